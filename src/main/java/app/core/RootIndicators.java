package app.core;

/**
 * Signs of a rooted device that RootDetector looks for: packages of root managers and of apps
 * that need or hide root, su binaries, Magisk folders and system mounts that must be read-only.
 */
final class RootIndicators {

    private RootIndicators() {
    }

    /** Root managers. */
    static final String[] primaryPackages = {
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.topjohnwu.magisk",
            "me.weishu.kernelsu",
    };

    /** Apps that only work on a rooted device. */
    static final String[] secondaryPackages = {
            "com.koushikdutta.rommanager",
            "com.koushikdutta.rommanager.license",
            "com.dimonvideo.luckypatcher",
            "com.chelpus.lackypatch",
            "com.ramdroid.appquarantine",
            "com.ramdroid.appquarantinepro",
    };

    /** Apps that hide root from other apps. */
    static final String[] tertiaryPackages = {
            "com.devadvance.rootcloak",
            "com.devadvance.rootcloakplus",
            "de.robv.android.xposed.installer",
            "com.saurik.substrate",
            "com.zachspong.temprootremovejb",
            "com.amphoras.hidemyroot",
            "com.amphoras.hidemyrootadfree",
            "com.formyhm.hiderootPremium",
            "com.formyhm.hideroot",
    };

    /** Root manager apks left in /system/app. */
    static final String[] systemApps = {
            "Superuser.apk",
            "SuperSU.apk",
            "SuperSU",
    };

    /** su binaries. */
    static final String[] rootFiles = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/su",
            "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su-backup",
            "/system/xbin/mu",
            "/data/local/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/su/bin/su",
            "/cache/su",
            "/dev/su",
    };

    /** Folders a "magisk" entry is looked for in. */
    static final String[] magiskSearchPaths = {
            "/sbin/",
            "/data/adb/",
            "/cache/",
            "/data/",
            "/dev/",
    };

    /** Mount points that are read-only on a device that has not been rooted. */
    static final String[] protectedMountPoints = {
            "/system",
            "/system/bin",
            "/system/sbin",
            "/system/xbin",
            "/vendor/bin",
            "/sbin",
            "/etc",
    };
}
