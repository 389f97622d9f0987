package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.evdedex.infra.Infra;

import org.bom.bank.DeviceKeyStore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The chat SDK's start: Infra.init runs on the SDK's own queue, keeps the host's SDK version the
 * first time and reads it back when a later init gives none, and only then runs the caller's task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraInitTest {

    @Test
    public void initKeepsTheHostVersionThenRunsTheCallersTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Participant first = new Participant("consumer-1001", "Pat", new InterceptorConfig());
        first.hostVersion = "5.5.0";
        init(app, first);
        assertSame(app, Infra.instance.getApplicationContext());
        assertEquals("5.5.0", Infra.instance.getHostVersion());

        init(app, new Participant("consumer-1001", "Pat", new InterceptorConfig()));
        assertEquals("5.5.0", Infra.instance.getHostVersion());
    }

    /** What the SDK stored encrypted is read again in the app's next process: its key stays in the device's key store. */
    @Test
    public void storedValuesAreReadInTheNextProcess() {
        DeviceKeyStore.install();
        try {
            String stored = new DbEncryptionService().encrypt("lp-token-1");
            assertEquals("lp-token-1", new DbEncryptionService().decrypt(stored));
        } finally {
            DeviceKeyStore.uninstall();
        }
    }

    /** Starts the chat SDK for the tests' consumer, whose host app gives that SDK version. */
    static void init(Application app, String hostVersion) throws InterruptedException {
        Participant consumer = new Participant("consumer-1001", "Pat", new InterceptorConfig());
        consumer.hostVersion = hostVersion;
        init(app, consumer);
    }

    /** Starts the chat SDK for the consumer and waits (stepping the main looper) until the caller's task ran. */
    static void init(Application app, Participant config) throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        // The device's key store, which keeps the SDK's database key (DbEncryptionService).
        DeviceKeyStore.install();
        try {
            Infra.instance.init(app, config, new AbstractTask() {
                @Override
                public void execute() {
                    ran.countDown();
                }
            });
            for (int i = 0; i < 100 && !ran.await(50, TimeUnit.MILLISECONDS); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            DeviceKeyStore.uninstall();
        }
        assertTrue("the caller's task did not run", ran.getCount() == 0);
    }
}
