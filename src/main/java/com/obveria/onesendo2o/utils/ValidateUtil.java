/*
 * Checks EditText input after trimming. When a check fails it shows a toast message and returns
 * false.
 */
package com.obveria.onesendo2o.utils;

import android.widget.EditText;

import cn.zcx.android.widget.util.ToastUtil;

/**
 * 输入校验：不通过时提示并返回 false
 */
public class ValidateUtil {

	private static boolean check(EditText editText, boolean ok, String message) {
		if (!ok) {
			ToastUtil.Show(editText.getContext(), message);
		}
		return ok;
	}

	private static String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	public static boolean inNotNull(EditText editText, String name) {
		// Input made only of whitespace counts as empty. The message appends 不能为空 to the given
		// field name.
		return check(editText, text(editText).length() > 0, name + "不能为空");
	}

	public static boolean isSFZNum(EditText editText) {
		// Requires eighteen characters: 17 digits, then a digit or an X in either case. Only this
		// form is checked.
		return check(editText, text(editText).matches("\\d{17}[\\dXx]"), "请输入正确的身份证号");
	}

	public static boolean isPhoneNum(EditText editText) {
		// Requires eleven digits starting with 1. A country-code prefix, spaces or dashes make it
		// fail.
		return check(editText, text(editText).matches("1\\d{10}"), "请输入正确的手机号");
	}
}
