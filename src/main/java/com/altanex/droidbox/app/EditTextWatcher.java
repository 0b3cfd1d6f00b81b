package com.altanex.droidbox.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

    /**
     * Saves the typed text under key and reports it to the callback.
     */
    class EditTextWatcher implements TextWatcher {

      final PropertyRowAdapter dialog;
      final EditText editText;
      final String key;

      EditTextWatcher(PropertyRowAdapter dialog, EditText editText, String key) {
        this.dialog = dialog;
        this.editText = editText;
        this.key = key;
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        dialog.values.put(key, editText.getText().toString());
        dialog.callback.onValueChanged(key, dialog.values.get(key));
      }
    };
