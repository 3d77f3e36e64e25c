// Stand-in for Google Cast's CastRemoteDisplayLocalService: only the members that
// RemoteDisplayStopListener (src/main/java, same package) uses. Nothing in the app starts a cast session.
package com.google.android.gms.cast;

import android.app.Service;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public abstract class CastRemoteDisplayLocalService extends Service {
    private static final String TAG = "CastRemoteDisplayLocalService";

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status errorReason);
    }

    /** The callbacks of the running session; empty while no session was started. */
    WeakReference<Callbacks> zzeuw = new WeakReference<>(null);

    /** Logs a message about the session. */
    final void zzeb(String message) {
        Log.d(TAG, message);
    }

    /** Sets the session's remote display (null once it is stopped); no session runs here, so none is kept. */
    static Display zza(CastRemoteDisplayLocalService service, Display display) {
        return display;
    }
}
