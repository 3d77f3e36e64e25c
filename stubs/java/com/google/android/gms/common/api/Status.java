// Stand-in for Google Play services' Status: the result code of an API call.
package com.google.android.gms.common.api;

public final class Status {
    /** The code is read by nothing here. */
    public Status(int statusCode) {
    }
}
