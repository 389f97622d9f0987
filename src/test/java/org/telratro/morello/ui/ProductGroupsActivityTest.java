package org.telratro.morello.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import org.bom.bank.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.PreferencesStore;
import app.core.ProductsManager;
import stubs.server.BankServer;

/**
 * Browse products (job 26): with the products environment set to CUSTOM on the stand-in (as the
 * environment selection screen sets it), the products load from the stand-in's feed, and a family's
 * screen lists its groups and products from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductGroupsActivityTest {
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = BankServer.withDefaultData().start().startTls();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trust().getSocketFactory());
        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        preferences.putString(DefaultSharedPrefConstants.KEY_PRODUCT_ENV, "CUSTOM");
        preferences.putString(DefaultSharedPrefConstants.KEY_PRODUCTS_SERVICES_CUSTOM_HOST, server.tlsHost());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theFirstFamilyListsItsGroupsAndProductsFromTheFeed() throws Exception {
        if (ProductsManager.instance == null) {
            ProductsManager.instance = new ProductsManager();
        }
        ProductsManager.instance.environment.setEnv("CUSTOM");
        // Ready is told once for the bundled products and again when the feed has arrived.
        AtomicInteger ready = new AtomicInteger();
        ProductsManager.instance.buildProducts(RuntimeEnvironment.getApplication(), done -> ready.incrementAndGet());
        for (long end = System.currentTimeMillis() + 10000; ready.get() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(2, ready.get());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductGroupsActivity.class)
                .putExtra("baseItemIndex", 0).putExtra("productGroup", "Bank accounts");
        ProductGroupsActivity activity = Robolectric.buildActivity(ProductGroupsActivity.class, intent).setup().get();
        ViewGroup first = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.product_groups_container)).getChildAt(0);
        assertEquals("EVERYDAY ACCOUNTS", ((TextView) first.findViewById(R.id.product_group_name_tv)).getText().toString());
        assertEquals("Complete Freedom", ((TextView) first.findViewById(R.id.prod_title_tv)).getText().toString());
    }
}
