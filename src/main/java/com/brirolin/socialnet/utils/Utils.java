/*
 * Reads the package's signatures from the package manager and logs a Base64 digest of each under
 * the KeyHash tag. Failures are printed and swallowed, so the caller gets no value and no
 * exception back.
 */
package com.brirolin.socialnet.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    private static final String TAG = "KeyHash";

    /**
     * Logs the key hash of each signature of the package (SHA-1 in Base64), the value the
     * Facebook app settings ask for.
     */
    public static void generateHashCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // A package with no signature array logs one line and stops before the loop.
            if (info.signatures == null) {
                Log.d(TAG, "Sin firmas: " + packageName);
                return;
            }
            for (Signature signature : info.signatures) {
                // A fresh digest for each signature keeps each logged hash over that signature's
                // bytes alone.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // NO_WRAP keeps each hash on one log line with no trailing newline.
                Log.d(TAG, Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
