package app.core;

import java.util.Arrays;

/**
 * It holds the harmful app data for identifying the harmful app.
 */
public final class HarmfulAppData {

    private String apkPackageName;
    /**
     * Stored as passed; toString prints it element by element through Arrays.toString.
     */
    private byte[] apkSha256;
    private int apkCategory;

    /**
     * HarmfulAppData constructor.
     * @param apkPackageName Package Name
     * @param apkSha256 SHA256 of harmful application
     * @param apkCategory Category
     */
    HarmfulAppData(String apkPackageName, byte[] apkSha256, int apkCategory) {
        this.apkPackageName = apkPackageName;
        this.apkSha256 = apkSha256;
        this.apkCategory = apkCategory;
    }


    @Override
    public String toString() {
        // The label in the output reads HarmfulAppsData, not the class name.
        return "HarmfulAppsData{" +
                "apkPackageName='" + apkPackageName + '\'' +
                ", apkSha256=" + Arrays.toString(apkSha256) +
                ", apkCategory=" + apkCategory +
                '}';
    }
}
