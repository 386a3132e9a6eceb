/*
 * Helpers for the login-style screens: a length cap on an input box that shows a toast whenever
 * typing would pass it, and hiding the soft keyboard.
 */
package com.bellalin.activity;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 登录、注册、找回密码界面的父类
 */
public class BaseLoginActivity extends BaseActivity {

	/**
	 * 限制输入长度，超过时提示
	 */
	public void inputLengthFilter(EditText edit, int maxLength, final String tip) {
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// LengthFilter returns null when the edit fits and a cut-down replacement
				// otherwise, so a non-null value means input was dropped; e.g. with maxLength 11
				// and 11 characters present, one more key gives "" and the tip appears.
				CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
				if (kept != null) {
					Toast.makeText(BaseLoginActivity.this, tip, Toast.LENGTH_SHORT).show();
				}
				return kept;
			}
		} });
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token so the keyboard hides whichever view has focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
}
