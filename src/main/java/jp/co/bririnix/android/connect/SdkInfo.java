/*
 * Exposes the SDK's fixed version name and version code as strings through two static getters.
 */
package jp.co.bririnix.android.connect;

public class SdkInfo {
    private static final String VERSION_CODE = "28";
    private static final String VERSION_NAME = "2.0.4";

    public static String getSdkVerionName() {
        return VERSION_NAME;
    }

    public static String getSdkVerionCode() {
        return VERSION_CODE;
    }
}
