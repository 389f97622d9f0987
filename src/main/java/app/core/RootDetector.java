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
    private boolean hooked;
    private WeakReference<ResultCallback> callback;
    private boolean syncMode;
    private ExecutorService executor;
    private final Context context;
    private static Set<String> rootPackages = new LinkedHashSet();

    RootDetector(Context c, boolean sync, boolean log, ResultCallback cb) {
        super(log);
        this.context = c;
        this.callback = new WeakReference(cb);
        this.syncMode = sync;
    }

    final void detect() {
        this.hooked = this.checkHooks();
        if (this.syncMode) {
            Boolean[] results = this.runChecks();
            if (this.callback != null && this.callback.get() != null) {
                this.callback.get().onResult(results);
                this.callback.get().onError(this.toJsonString("RootDetection"));
            }
        } else {
            this.executor = Executors.newSingleThreadExecutor();
            this.executor.submit(new RootCheckTask(this.callback, this.isEnabled()));
        }
    }

    private Boolean[] runChecks() {
        boolean pa = !this.hooked && this.checkRootPackages();
        boolean sa = !this.hooked && !pa && this.checkSystemApps();
        boolean su = !this.hooked && !pa && !sa && this.checkSuFiles();
        return new Boolean[]{pa, sa, su, this.hooked};
    }

    private boolean checkRootPackages() {
        PackageManager pm = this.context.getPackageManager();
        boolean found = false;
        int index = 0;
        for (String p : rootPackages) {
            try {
                pm.getPackageInfo(p, 0);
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

    private boolean checkSystemApps() {
        int index;
        try {
            String[] strings;
            index = 0;
            for (String sm : strings = RootIndicators.systemApps) {
                if (new File("/system/app/" + sm).exists()) {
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

    private boolean checkSuFiles() {
        int index;
        boolean found = false;
        String[] strings = RootIndicators.rootFiles;
        int n = strings.length;
        int n2 = 0;
        index = 0;
        while (index < n) {
            String sf = strings[index];
            if (new File(sf).exists()) {
                this.addEntry("1008", String.valueOf(n2));
                found = true;
                break;
            }
            ++n2;
            ++index;
        }
        if (!found) {
            String[] strings2 = RootIndicators.magiskSearchPaths;
            n2 = strings2.length;
            int n3 = 0;
            int index2 = 0;
            while (index2 < n2) {
                String d = strings2[index2];
                if (new File(d + "magisk").exists()) {
                    this.addEntry("1003", String.valueOf(n3));
                    found = true;
                    break;
                }
                ++n3;
                ++index2;
            }
        }
        boolean rw = false;
        if (!found) {
            // Look for protected mount points that are mounted read-write
            String[] strings3 = RootDetector.readMountOutput();
            if (strings3 == null) {
                rw = false;
            } else {
                int currentAPIVersion = Build.VERSION.SDK_INT;
                String[] arrstring = strings3;
                int n4 = arrstring.length;
                index = 0;
                while (index < n4) {
                    String s = arrstring[index];
                    String[] array = s.split(" ");
                    if ((currentAPIVersion > 23 || array.length >= 4) && (currentAPIVersion <= 23 || array.length >= 6)) {
                        String mountPoint;
                        String mountDevice;
                        if (currentAPIVersion > 23) {
                            mountPoint = array[2];
                            mountDevice = array[5];
                        } else {
                            mountPoint = array[1];
                            mountDevice = array[3];
                        }
                        String[] strings4 = RootIndicators.protectedMountPoints;
                        int n5 = strings4.length;
                        int n6 = 0;
                        int index3 = 0;
                        while (index3 < n5) {
                            String m = strings4[index3];
                            if (mountPoint.equalsIgnoreCase(m)) {
                                String[] strings5;
                                if (Build.VERSION.SDK_INT > 23) {
                                    mountDevice = mountDevice.replace("(", "").replace(")", "");
                                }
                                int n7 = (strings5 = mountDevice.split(",")).length;
                                int index4 = 0;
                                while (index4 < n7) {
                                    String d;
                                    if ((d = strings5[index4]).equalsIgnoreCase("rw")) {
                                        this.addEntry("1005", String.valueOf(n6));
                                        rw = true;
                                        break;
                                    }
                                    ++index4;
                                }
                            }
                            ++n6;
                            ++index3;
                        }
                    }
                    ++index;
                }
            }
            if (!rw && !this.checkSuCommand()) {
                return false;
            }
        }
        return true;
    }

    private boolean checkSuCommand() {
        Process process = null;
        boolean bl;
        try {
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) {
                this.addEntry("1006", "0");
                bl = true;
                in.close();
            } else {
                bl = false;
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
        return bl;
    }

    // Inspects the current call stack for frames of known hooking frameworks
    private boolean checkHooks() {
        boolean hooksDetected = false;
        try {
            throw new Exception("rfsrai");
        }
        catch (Throwable e) {
            int k;
            StackTraceElement[] stackTrace;
            int n = (stackTrace = e.getStackTrace()).length;
            k = 0;
            while (k < n) {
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
        rootPackages.addAll(Arrays.asList(RootIndicators.primaryPackages));
        rootPackages.addAll(Arrays.asList(RootIndicators.secondaryPackages));
        rootPackages.addAll(Arrays.asList(RootIndicators.tertiaryPackages));
    }

    final class RootCheckTask
    implements Runnable {
        private RootDetector owner;
        private WeakReference<ResultCallback> callback;
        private WeakReference<Boolean> flag;

        RootCheckTask(WeakReference<ResultCallback> cb, boolean log) {
            this.owner = RootDetector.this;
            this.callback = cb;
            this.flag = new WeakReference<>(log);
        }

        @Override
        public final void run() {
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
