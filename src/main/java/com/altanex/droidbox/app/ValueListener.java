/*
 * Receives each key with its new value once it is stored; a value may be null.
 */
package com.altanex.droidbox.app;

public interface ValueListener {
	public void onValueChanged(String key, String value);
}
