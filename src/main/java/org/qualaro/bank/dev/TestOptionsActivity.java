package org.qualaro.bank.dev;

import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.BaseActivity2;

public final class TestOptionsActivity extends BaseActivity2 {
    private Map<Integer, View> viewCache;

    public TestOptionsActivity() {
        super();
        viewCache = (Map) new LinkedHashMap<>();
    }

    /**
     * Intentionally empty, so this activity adds no content of its own.
     */
    @Override
    public final void initContent(Bundle savedInstanceState) { }

}
