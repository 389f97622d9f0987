/*
 * Activity whose initContent is empty, so it sets up no content of its own. It only holds an
 * empty, insertion-ordered view cache.
 */
package org.qualaro.bank.dev;

import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.BaseAppCompatActivity;

public final class TestOptionsActivity extends BaseAppCompatActivity {
    private Map<Integer, View> viewCache;

    public TestOptionsActivity() {
        super();
        // The raw Map cast lets the untyped LinkedHashMap be assigned to the Integer-to-View
        // field.
        viewCache = (Map) new LinkedHashMap<>();
    }

    @Override
    public final void initContent(Bundle savedInstanceState) { }

}
