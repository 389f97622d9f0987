package org.qualaro.bank.launch.ui.activity;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.AppStrings;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.ProductsManager;
import app.core.ProductsReadyListener;

import org.qualaro.bank.launch.utils.SplashPrerequisite;

/**
 * Builds the product list and loads its CSS for the chosen environment, then releases
 * DOWNLOAD_PRODUCTS on the latch.
 */
final class SplashActivity$3 implements Runnable {
    final SplashActivity activity;
    private String url;

                    @Override
                    public final void run() {
                        try {
                            if(ProductsManager.instance == null)
                                ProductsManager.instance = new ProductsManager();
                            // Environment and brand are set before the build and CSS load that
                            // follow.
                            ProductsManager.instance.environment.setEnv(url);
                            ProductsManager.instance.environment.setBrand(AppStrings.BRAND_NAME);
                            if(ProductsManager.instance == null)
                                ProductsManager.instance = new ProductsManager();
                            ProductsManager.instance.buildProducts(activity, new ProductsReadyListener() {
                                @Override
                                public void onProductsReady(boolean onProductsReady) {
                                    if (activity.prerequisites != null) {
                                        // Marked completed whatever boolean is passed, so the
                                        // latch is released even when the products are not ready.
                                        activity.prerequisites.markCompleted(SplashPrerequisite.DOWNLOAD_PRODUCTS);
                                        return;
                                    }
                                }
                            });
                            if(ProductsManager.instance == null)
                                ProductsManager.instance = new ProductsManager();
                            ProductsManager.instance.loadCss(activity);
                        }
                        catch (Exception e)
                        {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.error(SplashActivity.TAG, e);
                        }
                    }

    SplashActivity$3(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}
