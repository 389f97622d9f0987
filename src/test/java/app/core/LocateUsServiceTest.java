/*
 * The test runs with InstalledApp in its own sandbox so that the app's start-up registrations are
 * in place. It calls the locate-us service asynchronously for a point in Melbourne and polls until
 * the callback delivers a result.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrifen.banking.location.model.DomesticLocationCollection;
import com.dorrifen.banking.services.event.ServiceEvent;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.bom.bank.InstalledApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The nearest branch (ContactUsBaseActivity's search): the locate-us service, through the proxy
 * the app registers at start, asks the CUSTOM environment's host (the stand-in) and gets the nearest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class LocateUsServiceTest {

    @Test
    public void theNearestBranchComesFromTheCustomHost() throws Exception {
        AtomicReference<DomesticLocationCollection> found = new AtomicReference<>();
        // The arguments are latitude -37.8170, longitude 144.9560, a brand and a location type.
        // onError does nothing, so a failed call shows up only as a null result once the deadline
        // passes.
        new LocateUsAsyncServiceImpl().locateAsync(-37.8170, 144.9560, "bom", "branch", new ServiceCallback<DomesticLocationCollection>() {
            @Override
            public void onComplete(ServiceEvent<DomesticLocationCollection> event) {
                found.set(event.getObject());
            }

            @Override
            public void onError() {
            }
        });
        long deadline = System.currentTimeMillis() + 5000;
        // Each pass steps the main looper by 50 ms so posted callbacks run, and the sleep gives
        // background work time to finish; the loop gives up after 5 s.
        while (found.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        // If nothing arrived, found.get() is null, and this line throws a NullPointerException
        // instead of failing an assertion.
        assertEquals("Melbourne Branch", found.get().getList().get(0).getName());
    }
}
