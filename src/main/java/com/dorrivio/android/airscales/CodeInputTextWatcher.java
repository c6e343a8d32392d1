package com.dorrivio.android.airscales;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the activation code to 6 digits: whatever stands past the sixth is cut, from the field and
 * from the activity's code buffer.
 */
class CodeInputTextWatcher implements TextWatcher {
    final LoginActivity activity;

    CodeInputTextWatcher(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 6) {
            activity.codeBuffer.setLength(6);
            s.delete(6, s.length());
        }
    }
}
