package com.altanex.droidbox.app;

import android.content.Context;
import android.util.Log;

/**
 * Default uncaught-exception handler: logs the crash, then hands it on to the handler that was
 * in place before it.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private final Thread.UncaughtExceptionHandler previous;

	private CrashHandler(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	/** The one handler, made on the first call. */
	static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			// The default handler in place at the first call is captured; later calls return the
			// same instance, whatever the default is by then.
			instance = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("DroidBox", "Uncaught exception in " + thread.getName(), ex);
		// With no earlier handler, the crash is only logged.
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
