/*
 * Envelope that every server reply is parsed into. Callers check status, show message, and parse
 * obj further.
 */
package com.obveria.network.entity;

/**
 * 服务器返回：status 为 1 表示成功，message 为提示，obj 为数据
 */
public class BaseJsonEntity {

	private int status;
	private String message;
	private Object obj;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 数据部分的 JSON 文本
	 */
	public String getObj() {
		// obj stays whatever the JSON parser produced, so toString yields its JSON text, such as
		// an array of records.
		return obj == null ? null : obj.toString();
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
