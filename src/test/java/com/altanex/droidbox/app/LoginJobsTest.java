/*
 * Runs a full login through the shared router test base and checks that the main screen ends up
 * showing a MikroTik router, stores the version value 6400000 and titles itself "Interfaces".
 */
package com.altanex.droidbox.app;

import static org.junit.Assert.*;

import android.widget.TextView;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class LoginJobsTest extends RouterTestBase {

    @Test
    public void connectLogsInAndShowsTheRouter() throws Exception {
        ActivityController<MainActivity> main = login();
        final MainActivity a = main.get();
        waitFor(() -> ((TextView) a.findViewById(R.id.user_at_host_label)).getText().toString().contains("MikroTik"));
        assertEquals(6400000, MainActivity.rosVersion);
        assertEquals("Interfaces", a.getTitle().toString());
    }
}
