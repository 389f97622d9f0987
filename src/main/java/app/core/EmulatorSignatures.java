package app.core;

import android.os.Build;

/**
 * Signs of an emulator that EmulatorChecker looks for: build properties of the common emulators,
 * their launcher packages and the files their images carry.
 */
final class EmulatorSignatures {

    private EmulatorSignatures() {
    }

    /** One flag per build-property sign, read once when the class loads. */
    static final boolean[] detectionFlags = {
            Build.FINGERPRINT != null && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")),
            Build.MODEL != null && (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")),
            Build.MANUFACTURER != null && Build.MANUFACTURER.contains("Genymotion"),
            Build.BRAND != null && Build.DEVICE != null && Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"),
            "google_sdk".equals(Build.PRODUCT) || "sdk_gphone_x86".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT),
            Build.HARDWARE != null && (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu") || Build.HARDWARE.contains("vbox86")),
    };

    /** Launchers and helpers that ship with emulators. */
    static final String[] launcherPackages = {
            "com.bluestacks.home",
            "com.bluestacks.appmart",
            "com.bignox.app",
            "com.vphone.launcher",
            "com.microvirt.launcher",
            "com.mumu.launcher",
            "com.genymotion.superuser",
    };

    /** QEMU pipes. */
    static final String[] files2003 = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
    };

    /** QEMU drivers and properties. */
    static final String[] files2002 = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
    };

    /** Genymotion. */
    static final String[] files2004 = {
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd",
    };

    /** x86 emulators (Andy, Nox, BlueStacks). */
    static final String[] files2005 = {
            "fstab.andy",
            "ueventd.andy.rc",
            "fstab.nox",
            "init.nox.rc",
            "ueventd.nox.rc",
            "/data/bluestacks.prop",
    };
}
