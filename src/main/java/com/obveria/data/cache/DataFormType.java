/*
 * Names where request data comes from; HTTP is its only value.
 */
package com.obveria.data.cache;

/**
 * 数据来源类型：HTTP 表示直接请求网络
 */
public enum DataFormType {
	HTTP
}
