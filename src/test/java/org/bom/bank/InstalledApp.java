package org.bom.bank;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.core.ApplicationBase2;
import app.core.ConfigHolder;
import app.core.LocationCheckRegistry;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.TrackerHolder;

import org.qualaro.bank.config.EnvironmentConfig;
import org.robolectric.TestLifecycleApplication;

import stubs.server.BankServer;

/**
 * The app's Application as on a device where it has run before: the stand-in server is started here, the
 * app's CUSTOM environment (the setting the environment selection screen writes) points at it (its https-only
 * hosts at its TLS listener, as are the custom CAASPER and MeltaTec hosts), and the config the app fetched from it is in its files. A fresh install reads
 * its bundled config through a class that the code names only in hidden form, which is not resolved here
 * (README), so the start begins behind that first read.
 * This is a release build: its start (SplashActivity) stores the PROD environment over that setting, so an app started
 * from its launcher calls PROD's own hosts, which the test JVM resolves to loopback (stubs/server/hosts), where a
 * stand-in's TLS listener on port 443 answers them: prodHosts, up before the app starts, as a bank's servers are.
 * Tests that start their screens behind the splash keep the CUSTOM setting and this server.
 * The device's key store (DeviceKeyStore) is there while the app runs, and goes with the test's sandbox.
 */
public class InstalledApp extends ApplicationBase2 implements TestLifecycleApplication {
    public static BankServer server;
    public static BankServer prodHosts;

    @Override
    public void onCreate() {
        forgetPreferences();
        DeviceKeyStore.install();
        // AppInitializer adds its trust sources again; an earlier test's would answer with that app's device data.
        LocationCheckRegistry.getListeners().clear();
        try {
            if (server == null) {
                server = BankServer.withDefaultData().start().startTls();
                prodHosts = BankServer.withDefaultData();
            }
            // The JVM's one listener on 443 (BankServer.startTls), answering with this sandbox's stand-in.
            prodHosts.startTls(443);
            // The hosts the app reaches by https only are the stand-in's TLS listener; the device trusts its
            // certificate.
            HttpsURLConnection.setDefaultSSLSocketFactory(server.trust().getSocketFactory());
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            preferences.edit()
                    .putBoolean("initLocalConfig" + versionCode, true)
                    .putString("KEY_BANKING_SERVICES_CUSTOM_HOST", server.url())
                    .putString("kEnvironment", Integer.toString(EnvironmentConfig.CUSTOM.ordinal()))
                    // The custom CAASPER host, which the app puts in front of ".<flavour domain>.example/service/v2/
                    // personalised-content": the stand-in's address and path, then "?", leave the rest a query it ignores.
                    .putString("kCaasperEnv", server.tlsHost() + "/service/v2/personalised-content?")
                    // The custom MeltaTec host (its PROD host is made from a flavour domain that names the bank):
                    // the stand-in's TLS listener, which answers the SDK's root paths.
                    .putString("kMeltaTecEnv", "CUSTOM")
                    .putString("KEY_MELTATEC_SERVICES_CUSTOM_HOST", server.tlsHost())
                    .commit();
            // Under each environment's name: the splash screen switches to the stored one.
            for (EnvironmentConfig environment : EnvironmentConfig.values()) {
                URL config = new URL(server.url() + "/mobile/config/android/" + getPackageName() + ".xml");
                try (InputStream in = config.openStream();
                     OutputStream out = new FileOutputStream(new File(getFilesDir(), environment.getConfigFile()))) {
                    in.transferTo(out);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        forgetPreferences();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        DeviceKeyStore.uninstall();
    }

    /**
     * As in a new process: the app fills these holders from the registry on first use; the tests of one sandbox
     * (and the work a test left running) would otherwise read an earlier test's preferences.
     */
    private static void forgetPreferences() {
        try {
            for (Class<?> holder : new Class<?>[] {PreferencesHolder.class, ConfigHolder.class, LoggerHolder.class, TrackerHolder.class}) {
                for (Field field : holder.getFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tests that start this app name this (otherwise unused) package in their @Config, which gives
     * them a Robolectric sandbox of their own: the services the app registers at start stay out of
     * the tests that run on the plain Application.
     */
    public static final String OWN_SANDBOX = "org.bom.bank.installed";
}
