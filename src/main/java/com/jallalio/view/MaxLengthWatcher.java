/*
 * Cuts the EditText's text back to maxLen characters after any change that makes it longer; it
 * edits the EditText given to the constructor, not the Editable, so it belongs on that same field.
 */
package com.jallalio.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入长度：超过 maxLen 个字符时截掉多出的部分，光标留在末尾
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLen;
    private final EditText editText;

    public MaxLengthWatcher(int maxLen, EditText editText) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            // Setting the shorter text calls this watcher once more, with nothing left to cut.
            editText.setText(s.subSequence(0, maxLen));
            // The cursor goes after the last kept character, position 10 when maxLen is 10.
            editText.setSelection(maxLen);
        }
    }
}
