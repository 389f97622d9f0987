/*
 * Runs three checks in a fixed order and logs the first match of each into the inherited buffer: a
 * set flag in EmulatorSignatures.detectionFlags, an installed package from launcherPackages with a
 * launchable default activity, and an existing file from four path lists. A check runs only when
 * the earlier ones found nothing, so at most one element of the result is true. describe() passes
 * the label EmulatorDetection to the inherited toJsonString.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;


import java.io.File;

public final class EmulatorChecker extends DebugLogBuffer {
    private Context context;

    public EmulatorChecker(Context context, boolean verboseLogging) {
        super(verboseLogging);
        this.context = context;
    }

    public final Boolean[] runChecks() {
        boolean signatureFound = false;
        int i = 0;
        while (true) {
            if (i >= EmulatorSignatures.detectionFlags.length) {
                break;
            } else if (EmulatorSignatures.detectionFlags[i]) {
                // Logs code 2007 with the index of the first set flag, e.g. flag 3 gives ("2007",
                // "3").
                addEntry("2007", String.valueOf(i));
                signatureFound = true;
                break;
            } else {
                i++;
            }
        }
        boolean launcherFound = false;
        if (!signatureFound) {
            Context context = this.context;
            boolean found = false;
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                for (int packageIndex = 0; packageIndex < EmulatorSignatures.launcherPackages.length; packageIndex++) {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(EmulatorSignatures.launcherPackages[packageIndex]);
                    // A package counts only if its launch intent resolves to at least one default
                    // activity; a null context skips this check.
                    if (launchIntent != null && !packageManager.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                        addEntry("2001", String.valueOf(packageIndex));
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                launcherFound = true;
            }
        }
        // File checks only run when neither earlier check matched
        boolean fileFound = !signatureFound && !launcherFound
                && (checkPaths(EmulatorSignatures.files2003, 2003)
                        || checkPaths(EmulatorSignatures.files2002, 2002)
                        || checkPaths(EmulatorSignatures.files2004, 2004)
                        || checkPaths(EmulatorSignatures.files2005, 2005));
        // The result order is flag check, package check, file check.
        Boolean[] results = {Boolean.valueOf(signatureFound), Boolean.valueOf(launcherFound), Boolean.valueOf(fileFound)};
        return results;
    }

    public final String describe() {
        return toJsonString("EmulatorDetection");
    }

    /**
     * Logs the code with the index of the first existing path and stops there; an empty array
     * returns false.
     */
    private boolean checkPaths(String[] paths, int code) {
        for (int i = 0; i < paths.length; i++) {
            if (new File(paths[i]).exists()) {
                addEntry(String.valueOf(code), String.valueOf(i));
                return true;
            }
        }
        return false;
    }
}
