/*
 * Receives the outcome of a product load for ProductGroupsActivity. When
 * ActivityUtils.isActivityValid returns false, nothing happens. Otherwise the progress indicator
 * is hidden. A successful load that left product roots in the shared ProductsManager cache sends
 * control back to loadProductsFromCache. A failure, or a success with no roots, shows a time-out
 * error dialog whose positive button finishes the activity through ProductGroupsFinishListener.
 */
package org.telratro.morello.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

import app.core.ActivityUtils;
import app.core.ErrorDialogRunnable;
import app.core.ProductsManager;
import app.core.ProductsReadyListener;
import app.core.ProgressUpdater;
import app.core.SimpleDialogButtonListener;

import org.bom.bank.R;

final class ProductGroupsReadyListener implements ProductsReadyListener {
    final ProductGroupsActivity activity;

    ProductGroupsReadyListener(ProductGroupsActivity productGroupsActivity) {
        this.activity = productGroupsActivity;
    }

    @Override
    public final void onProductsReady(boolean success) {
        if (ActivityUtils.isActivityValid(this.activity)) {
            this.activity.runOnUiThread(new ProgressUpdater(this.activity, false, null));
            if (success) {
                if (ProductsManager.instance == null) {
                    ProductsManager.instance = new ProductsManager();
                }
                Collection<?> values = ProductsManager.instance.cache.productsRoots;
                // Requiring non-empty roots stops a loop: with an empty cache,
                // loadProductsFromCache would call loadProducts again, and in STUB mode that
                // reports success straight back here.
                if ((values == null || values.isEmpty() ? 0 : 1) != 0) {
                    this.activity.loadProductsFromCache();
                    return;
                }
            }
            this.activity.runOnUiThread(new ProgressUpdater(this.activity, false, null));
            SimpleDialogButtonListener finishListener = new ProductGroupsFinishListener(this);
            // The same time-out message covers both a failed load and a successful load that
            // produced no roots.
            String string = this.activity.getString(R.string.sl_err_03_time_out);
            new Handler(Looper.getMainLooper()).post(new ErrorDialogRunnable(this.activity, this.activity, finishListener, null, string));
        }
    }
}
