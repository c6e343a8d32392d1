package com.dorrivio.android.airscales;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the activation code to 6 digits: a digit typed into a full field is taken out again, from
 * the field and from the activity's code buffer.
 */
class CodeInputTextWatcher implements TextWatcher {
    final LoginActivity activity;
    private int start;
    private int count;

    CodeInputTextWatcher(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 6) {
            int end = Math.min(start + count, s.length());
            int from = Math.max(0, end - (s.length() - 6));
            activity.codeBuffer.delete(from, end);
            s.delete(from, end);
        }
    }
}
