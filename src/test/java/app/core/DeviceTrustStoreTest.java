package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorrifen.banking.android.wbc.trust.response.DeviceTrustLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * The device trust level a trust check reports: a new level is stored and reported as changed,
 * the stored one again is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTrustStoreTest {

    @Test
    public void onlyANewTrustLevelIsStoredAndReported() {
        List<Boolean> changed = new ArrayList<>();
        DeviceTrustLevelCallback callback = new DeviceTrustLevelCallback(c -> {
            changed.add(c);
            return Unit.INSTANCE;
        });

        callback.invoke(new DeviceTrustLevel(null, "hash-1"));
        callback.invoke(new DeviceTrustLevel(null, "hash-1"));
        callback.invoke(new DeviceTrustLevel(null, "hash-2"));

        assertEquals(Arrays.asList(true, false, true), changed);
    }
}
