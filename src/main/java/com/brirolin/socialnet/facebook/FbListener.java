/*
 * Callbacks for a Facebook action that succeeds, fails or is cancelled.
 */
package com.brirolin.socialnet.facebook;

public interface FbListener {
    void onSuccess();
    void onError();
    void onCancel();
}
