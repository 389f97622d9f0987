/*
 * Decides whether the device shows signs of root access or runtime hooking, and reports four
 * booleans to a weakly held callback. detect first scans the current call stack for hooking
 * frames. It then runs the remaining probes either on the calling thread or on a single-thread
 * executor through RootCheckTask, which calls back into the same runChecks. The probes are
 * installed packages, files under system paths, mount options and the su command. Each probe that
 * hits records a code and the index of the matching indicator through addEntry, and the callback
 * receives toJsonString("RootDetection") after the result array.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;


import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RootDetector extends DebugLogBuffer {
    /**
     * Set by detect before any other check runs; when true, runChecks skips every other probe.
     */
    private boolean hooked;
    /**
     * Held weakly so the detector does not keep the receiver alive; if it has been collected,
     * results are dropped without notice.
     */
    private WeakReference<ResultCallback> callback;
    private boolean syncMode;
    private ExecutorService executor;
    private final Context context;
    /**
     * A LinkedHashSet keeps the insertion order of the three source lists and drops duplicates, so
     * the index reported by checkRootPackages is a position in this merged order, not in any one
     * source list.
     */
    private static Set<String> rootPackages = new LinkedHashSet();

    RootDetector(Context context, boolean sync, boolean log, ResultCallback callback) {
        super(log);
        this.context = context;
        this.callback = new WeakReference(callback);
        this.syncMode = sync;
    }

    /**
     * The hook check always runs on the caller's thread, even in asynchronous mode, so the task
     * submitted below sees the value already set.
     */
    final void detect() {
        this.hooked = this.checkHooks();
        if (this.syncMode) {
            Boolean[] results = this.runChecks();
            if (this.callback != null && this.callback.get() != null) {
                this.callback.get().onResult(results);
                this.callback.get().onError(this.toJsonString("RootDetection"));
            }
        } else {
            // A new executor is created on every asynchronous call, and stop shuts down only the
            // most recent one.
            this.executor = Executors.newSingleThreadExecutor();
            // The task gets isEnabled() as its flag and calls onError only while that value can
            // still be read from its weak reference.
            this.executor.submit(new RootCheckTask(this.callback, this.isEnabled()));
        }
    }

    /**
     * The checks short-circuit: each runs only when every earlier one found nothing, so at most
     * one of the first three entries is true. The order is packages, system apps, files/mounts/su,
     * then hook; for example, hooked=true gives {false,false,false,true} without any probing.
     */
    private Boolean[] runChecks() {
        boolean pa = !this.hooked && this.checkRootPackages();
        boolean sa = !this.hooked && !pa && this.checkSystemApps();
        boolean su = !this.hooked && !pa && !sa && this.checkSuFiles();
        return new Boolean[]{pa, sa, su, this.hooked};
    }

    /**
     * Unlike the other probes this one does not stop at the first hit, so every installed package
     * from the set gets its own 1001 entry with its set position; NameNotFoundException just means
     * that package is absent.
     */
    private boolean checkRootPackages() {
        PackageManager pm = this.context.getPackageManager();
        boolean found = false;
        int index = 0;
        for (String packageName : rootPackages) {
            try {
                pm.getPackageInfo(packageName, 0);
                this.addEntry("1001", String.valueOf(index));
                found = true;
            }
            catch (PackageManager.NameNotFoundException e) {
                // empty catch block
            }
            ++index;
        }
        return found;
    }

    /**
     * Stops at the first existing entry under /system/app and records 1002 with its index in
     * systemApps; any exception, including a null list, yields false.
     */
    private boolean checkSystemApps() {
        int index;
        try {
            String[] systemApps;
            index = 0;
            for (String systemApp : systemApps = RootIndicators.systemApps) {
                if (new File("/system/app/" + systemApp).exists()) {
                    this.addEntry("1002", String.valueOf(index));
                    return true;
                }
                ++index;
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
     * Runs three stages in order: fixed file paths (1008), a named file under each search
     * directory (1003), then a read-write protected mount (1005) or the su command (1006). Each
     * later stage runs only if the earlier ones found nothing, and any hit returns true.
     */
    private boolean checkSuFiles() {
        int index;
        boolean found = false;
        String[] rootFiles = RootIndicators.rootFiles;
        int rootFileCount = rootFiles.length;
        // n2 advances in step with index and is the position written to the entry.
        int n2 = 0;
        index = 0;
        while (index < rootFileCount) {
            String rootFile = rootFiles[index];
            if (new File(rootFile).exists()) {
                this.addEntry("1008", String.valueOf(n2));
                found = true;
                break;
            }
            ++n2;
            ++index;
        }
        if (!found) {
            String[] magiskPaths = RootIndicators.magiskSearchPaths;
            // n2 is reused here as the length of the search path list.
            n2 = magiskPaths.length;
            int magiskPosition = 0;
            int magiskIndex = 0;
            while (magiskIndex < n2) {
                String magiskDir = magiskPaths[magiskIndex];
                // Each directory is concatenated without a separator, so every search path must
                // end with one.
                if (new File(magiskDir + "magisk").exists()) {
                    this.addEntry("1003", String.valueOf(magiskPosition));
                    found = true;
                    break;
                }
                ++magiskPosition;
                ++magiskIndex;
            }
        }
        boolean rw = false;
        if (!found) {
            // Look for protected mount points that are mounted read-write
            String[] mountLines = RootDetector.readMountOutput();
            // A null from readMountOutput skips the mount scan but still falls through to the su
            // command check below.
            if (mountLines == null) {
                rw = false;
            } else {
                // Above API 23 a line such as "a on /system type ext4 (ro,seclabel)" has its mount
                // point at field 2 and options at field 5. At or below it, "/dev/x /system ext4
                // ro,seclabel 0 0" has them at fields 1 and 3.
                int currentAPIVersion = Build.VERSION.SDK_INT;
                String[] mountEntries = mountLines;
                int mountLineCount = mountEntries.length;
                index = 0;
                while (index < mountLineCount) {
                    String mountLine = mountEntries[index];
                    String[] fields = mountLine.split(" ");
                    // Requires at least six fields above API 23 and at least four otherwise, so
                    // shorter lines are skipped before any index is read.
                    if ((currentAPIVersion > 23 || fields.length >= 4) && (currentAPIVersion <= 23 || fields.length >= 6)) {
                        String mountPoint;
                        String mountDevice;
                        if (currentAPIVersion > 23) {
                            mountPoint = fields[2];
                            mountDevice = fields[5];
                        } else {
                            mountPoint = fields[1];
                            mountDevice = fields[3];
                        }
                        String[] protectedMounts = RootIndicators.protectedMountPoints;
                        int protectedMountCount = protectedMounts.length;
                        int protectedMountPosition = 0;
                        int protectedIndex = 0;
                        while (protectedIndex < protectedMountCount) {
                            String protectedMount = protectedMounts[protectedIndex];
                            // The comparison ignores case, and mountDevice holds the options
                            // field, not a device.
                            if (mountPoint.equalsIgnoreCase(protectedMount)) {
                                String[] mountOptions;
                                if (Build.VERSION.SDK_INT > 23) {
                                    // Stripping the parentheses turns "(rw,seclabel)" into
                                    // "rw,seclabel" so the split yields the bare option "rw".
                                    mountDevice = mountDevice.replace("(", "").replace(")", "");
                                }
                                int optionCount = (mountOptions = mountDevice.split(",")).length;
                                int optionIndex = 0;
                                while (optionIndex < optionCount) {
                                    String option;
                                    if ((option = mountOptions[optionIndex]).equalsIgnoreCase("rw")) {
                                        // The break leaves only the option loop, so scanning
                                        // continues over the other protected points and lines, and
                                        // several 1005 entries can be recorded.
                                        this.addEntry("1005", String.valueOf(protectedMountPosition));
                                        rw = true;
                                        break;
                                    }
                                    ++optionIndex;
                                }
                            }
                            ++protectedMountPosition;
                            ++protectedIndex;
                        }
                    }
                    ++index;
                }
            }
            // Reaching this point means no file was found; the result is true only for a
            // read-write protected mount or a found su command.
            if (!rw && !this.checkSuCommand()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any line at all on the output of "which su" counts as found; any Throwable returns false,
     * and the process is destroyed on both paths.
     */
    private boolean checkSuCommand() {
        Process process = null;
        boolean found;
        try {
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) {
                this.addEntry("1006", "0");
                found = true;
                in.close();
            } else {
                found = false;
            }
        }
        catch (Throwable t) {
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        if (process != null) {
            process.destroy();
        }
        return found;
    }

    // Inspects the current call stack for frames of known hooking frameworks
    private boolean checkHooks() {
        boolean hooksDetected = false;
        try {
            // Throwing and catching a local exception captures the current thread's stack trace;
            // the message is never read.
            throw new Exception("rfsrai");
        }
        catch (Throwable e) {
            int k;
            StackTraceElement[] stackTrace;
            int frameCount = (stackTrace = e.getStackTrace()).length;
            k = 0;
            // Frames are scanned from the innermost outward and the scan stops at the first match,
            // recording 1007 with 0 to 3 for the pattern that matched. The first three patterns
            // need both a class and a method substring; the fourth matches any frame of that
            // package.
            while (k < frameCount) {
                StackTraceElement stackTraceElement = stackTrace[k];
                String className = stackTraceElement.getClassName();
                String methodName = stackTraceElement.getMethodName();
                if (className != null && className.contains("com.saurik.substrate.MS$2") && methodName.contains("invoked")) {
                    this.addEntry("1007", "0");
                    hooksDetected = true;
                    break;
                }
                if (className != null && className.contains("de.robv.android.xposed.XposedBridge") && methodName.contains("main")) {
                    this.addEntry("1007", "1");
                    hooksDetected = true;
                    break;
                }
                if (className != null && className.contains("de.robv.android.xposed.XposedBridge") && methodName.contains("handleHookedMethod")) {
                    this.addEntry("1007", "2");
                    hooksDetected = true;
                    break;
                }
                if (className != null && className.contains("com.topjohnwu.magisk")) {
                    this.addEntry("1007", "3");
                    hooksDetected = true;
                    break;
                }
                ++k;
            }
            return hooksDetected;
        }
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole output of
     * mount, which is then split on newlines. An IOException or empty output returns null, and the
     * scanner and process are released in finally either way.
     */
    private static String[] readMountOutput() {
        String[] lines = null;
        Process process = null;
        Scanner scanner = null;
        try {
            process = Runtime.getRuntime().exec("mount");
            InputStream is = process.getInputStream();
            if (is == null) {
                return null;
            }
            scanner = new Scanner(is);
            lines = scanner.useDelimiter("\\A").next().split("\n");
        }
        catch (IOException | NoSuchElementException e) {
            // empty catch block
        }
        finally {
            if (scanner != null) {
                scanner.close();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return lines;
    }

    /**
     * Does nothing in sync mode, where no executor exists; shutdown lets a task already submitted
     * finish.
     */
    final void stop() {
        try {
            if (this.executor != null && !this.executor.isShutdown()) {
                this.executor.shutdown();
            }
        }
        catch (Exception e) {
        }
    }

    static {
        // Runs once per class load, so the package set is shared by all detectors.
        rootPackages.addAll(Arrays.asList(RootIndicators.primaryPackages));
        rootPackages.addAll(Arrays.asList(RootIndicators.secondaryPackages));
        rootPackages.addAll(Arrays.asList(RootIndicators.tertiaryPackages));
    }

    /**
     * Runs the checks on the executor thread; owner is the enclosing detector, so runChecks reuses
     * the hooked value set before submission.
     */
    final class RootCheckTask
    implements Runnable {
        private RootDetector owner;
        private WeakReference<ResultCallback> callback;
        private WeakReference<Boolean> flag;

        RootCheckTask(WeakReference<ResultCallback> callback, boolean log) {
            this.owner = RootDetector.this;
            this.callback = callback;
            this.flag = new WeakReference<>(log);
        }

        @Override
        public final void run() {
            // Both callbacks are invoked on the executor thread, not on the thread that called
            // detect.
            Boolean[] results = this.owner.runChecks();
            if (this.callback != null && this.callback.get() != null) {
                this.callback.get().onResult(results);
                if (this.flag != null && this.flag.get() != null) {
                    this.callback.get().onError(this.owner.toJsonString("RootDetection"));
                }
            }
        }
    }
}
