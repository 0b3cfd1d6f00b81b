package com.altanex.droidbox.app;

import android.content.Context;

/**
 * Assigns the default crash handler
 */
public final class CrashHandlerInstaller {
	/** Installs crash handler from current context */
	public static void installCrashHandler(Context context) {
		// This is process-wide: it replaces any earlier default handler and covers every thread
		// that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(context));
	}
}
