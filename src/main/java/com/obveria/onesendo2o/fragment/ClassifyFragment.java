package com.obveria.onesendo2o.fragment;

/**
 * 分类页不在本部分之内；SendFragment 只用这个类做创建单例时的锁
 */
public class ClassifyFragment {
}
