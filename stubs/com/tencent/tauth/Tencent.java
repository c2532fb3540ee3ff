/*
 * Stand-in for the QQ SDK (com.tencent.tauth, not served): the app only tells it that the user granted the
 * permissions it needs.
 */
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
