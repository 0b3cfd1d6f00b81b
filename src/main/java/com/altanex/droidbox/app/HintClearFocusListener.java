/*
 * Clears an EditText's hint on any focus change, whether the field gains or loses focus.
 */
package com.altanex.droidbox.app;

import android.view.View;
import android.widget.EditText;

    class HintClearFocusListener implements View.OnFocusChangeListener {

      final PropertyRowAdapter adapter;
      final EditText editText;

      HintClearFocusListener(PropertyRowAdapter adapter, EditText editText) {
        this.adapter = adapter;
        this.editText = editText;
      }

      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        editText.setHint("");
      }
    }
