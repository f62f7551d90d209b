package com.valvitor.mall.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBordUtils {

    /** The shared instance; a caller may clear it, and getInstance makes a new one. */
    public static KeyBordUtils keyBordUtils;

    public static KeyBordUtils getInstance() {
        if (keyBordUtils == null) {
            keyBordUtils = new KeyBordUtils();
        }
        return keyBordUtils;
    }

    public void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
