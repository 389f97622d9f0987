package org.qualaro.bank.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.BaseAppCompatActivity;
import app.core.Logger;
import app.core.LoggerHolder;

import androidx.appcompat.app.ActionBar;

import org.bom.bank.R;

/**
 * Base for all Activities that require an ActionBar.
 */
public abstract class BaseActionBarActivity extends BaseAppCompatActivity {

    private Toolbar toolbar;

    /**
     * Final, so every subclass gets the same shell. A subclass supplies its content through
     * getLayoutId and must not call setContentView.
     */
    @Override
    public final void onPrepare() {
        // monitor any activity being created with this base activity
        String className = this.getClass().getName();
        // The logger is fetched from the registry on first use and then reused.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info("ACTIVITY_TRACE", className);
        // The base layout must be set before the toolbar and content container below can be found.
        setContentView(R.layout.activity_base_view);
        RelativeLayout activityContent = this.findViewById(R.id.activity_content);

        // setup toolbar
        toolbar = this.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }

        int layoutId = getLayoutId();
        // A layout id of zero or less leaves the content area empty. The layout is inflated
        // against the container but not attached, then added once.
        if (layoutId > 0) {
            View activityLayout = this.getLayoutInflater().inflate(layoutId, activityContent, false);
            activityContent.addView(activityLayout);
        }
    }

    /**
     * Empty by default for subclasses to override.
     */
    @Override
    public void initContent(Bundle content) {
    }

    /**
     * Provide the layout id for this activity instead of setContentView.
     *
     * @return the layout resource id.
     */
    protected abstract int getLayoutId();
}
