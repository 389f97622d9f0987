package org.qualaro.bank.search;

import android.os.Bundle;

import app.core.BaseActivity2;

import org.bom.bank.R;

public class SearchActivity extends BaseActivity2 {
    @Override
    public final void initContent(Bundle bundle) {
        // Sets the search layout and adds nothing else to BaseActivity2.
        setContentView(R.layout.activity_search);
    }
}
