/*
 * Stand-in for the emulator check (com.snail.antifake, not served; its native part cannot load here): a plain check
 * of the device's build fields.
 */
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

public class EmulatorDetectUtil {
    /** Whether the build fields name an emulator. */
    public static boolean isEmulator(Context context) {
        String all = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.MANUFACTURER + " " + Build.PRODUCT + " " + Build.HARDWARE).toLowerCase();
        return all.contains("generic") || all.contains("emulator") || all.contains("goldfish") || all.contains("ranchu")
                || all.contains("sdk_gphone");
    }
}
