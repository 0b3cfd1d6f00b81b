/*
 * Callback for a check change that also says whether the user made it.
 */
package com.altanex.droidbox.app;

import android.widget.CompoundButton;

public interface CheckStateListener {
	public void onCheckedStateChanged(CompoundButton button, boolean checked, boolean fromUser);
}
