/*
 * Holds a user's points total from the jifen reply, as a string.
 */
package com.obveria.onesendo2o.entity;

/**
 * 用户积分
 */
public class JifenEntity {

	private String integral;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
