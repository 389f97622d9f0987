package org.qualaro.bank.search;

import android.os.Bundle;

import app.core.BaseAppCompatActivity;

import org.bom.bank.R;

public class SearchActivity extends BaseAppCompatActivity {
    @Override
    public final void initContent(Bundle bundle) {
        // Sets the search layout and adds nothing else to BaseAppCompatActivity.
        setContentView(R.layout.activity_search);
    }
}
