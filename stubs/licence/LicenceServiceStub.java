// Stand-in for the licence service (action com.altanex.droidbox.AuthorizationService), written for this project's tests.
// It always refuses: each request gets a reply whose `what` is not 92 (licensed) and whose arg1 is 291.
// Nothing in the app points at it; a test binds it through Robolectric, e.g.
// shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, new LicenceServiceStub().onBind(intent)).
package com.altanex.droidbox.stubs;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class LicenceServiceStub extends Service {
    /** The error code the refusal carries (the app shows its error screen with retry for it). */
    public static final int REFUSED = 291;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message request) {
            if (request.replyTo == null) return;
            try {
                request.replyTo.send(Message.obtain(null, 1, REFUSED, 0));
            } catch (RemoteException gone) {
                // the app went away
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
