package com.altanex.droidbox.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.altanex.droidbox.stubs.RouterStub;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the router stand-in on 127.0.0.1 for each test and drives the app the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class RouterTestBase {
    static final String USER = "admin";
    static final String PASSWORD = "secret";
    protected RouterStub router;

    @Before
    public void startRouter() throws Exception {
        // Port 0 takes any free port, so tests never clash over one.
        router = new RouterStub(0, USER, PASSWORD).start();
    }

    @After
    public void stopRouter() throws Exception {
        // session is static and outlives the test. Closing and clearing it keeps the next test's
        // login from seeing it.
        if (MainActivity.session != null) {
            if (MainActivity.session.isConnected()) MainActivity.session.close();
            MainActivity.session = null;
        }
        router.stop();
    }

    /** Idles the main looper until the condition holds, letting background tasks run meanwhile. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Robolectric pauses the app's clocks, so the wait counts its own rounds.
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A null from the condition counts as not met.
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /**
     * Re-creates the main screen, as turning the device does. The old screen's closing of the
     * session waits until the new one is up, then the session ends.
     */
    static void recreate(ActivityController<MainActivity> main) throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // Occupies the serial executor, so the old screen's close of the session, queued behind
        // it, cannot run during recreate.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
            }
        });
        try {
            main.recreate();
        } finally {
            // Released in finally: a blocked serial executor would stall every later task in this
            // JVM.
            hold.countDown();
        }
        waitFor(() -> !MainActivity.session.isConnected());
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The login screen, as the launcher starts it. */
    static LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the router's address and the user into the login form and presses Connect. */
    void connect(LoginActivity login, String password) {
        View root = login.getWindow().getDecorView();
        type(root, R.id.edit_connect_to, "127.0.0.1:" + router.port());
        type(root, R.id.edit_username, USER);
        type(root, R.id.edit_password, password);
        root.findViewById(R.id.button_connect).performClick();
    }

    /** Logs in from the login screen and starts the main screen with the intent the app sent. */
    ActivityController<MainActivity> login() throws Exception {
        final LoginActivity login = startLogin();
        connect(login, PASSWORD);
        // peek leaves the intent in place for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs work the new screen posted during setup before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
