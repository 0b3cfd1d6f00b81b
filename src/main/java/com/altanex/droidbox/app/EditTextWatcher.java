/*
 * Text watcher for one editor row. After every change it stores the EditText's whole current text
 * in the adapter's values map under its key, then passes that stored value to the adapter's
 * callback, so the editor learns of each keystroke.
 */
package com.altanex.droidbox.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

    /**
     * Saves the typed text under key and reports it to the callback.
     */
    class EditTextWatcher implements TextWatcher {

      final PropertyRowAdapter adapter;
      final EditText editText;
      final String key;

      EditTextWatcher(PropertyRowAdapter adapter, EditText editText, String key) {
        this.adapter = adapter;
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
        // The full text is read from the view, not the changed span, so the stored value always
        // matches what the field shows.
        adapter.values.put(key, editText.getText().toString());
        adapter.callback.onValueChanged(key, adapter.values.get(key));
      }
    }
