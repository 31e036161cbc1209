package com.elrator.mengjiong.view;

import com.elrator.mengjiong.myextends.MyTextWatcher;

/**
 * 输入框的TextWatcher，只需重写onTextChanged
 */
public abstract class MyEditTextTextWatcher extends MyTextWatcher {
}
