/*
 * One points history record, filled by JSON parsing from the keys integral, content and add_time.
 * All values are kept as the text that was sent.
 */
package com.obveria.onesendo2o.entity;

/**
 * 积分记录：变动的积分、原因、时间
 */
public class PointEntity {

	private String integral;
	private String content;
	private String add_time;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
