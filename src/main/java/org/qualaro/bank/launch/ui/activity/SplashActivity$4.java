package org.qualaro.bank.launch.ui.activity;

import android.content.res.AssetManager;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.InputStream;

import app.core.AppStrings;
import app.core.InterestRatesBuilder;
import app.core.InterestRatesHolder;
import app.core.Logger;
import app.core.LoggerHolder;

import org.telratro.morello.util.EnvironmentSetting;

/**
 * Sets the interest rate environment and brand; only the STUB environment also loads rates from
 * bundled assets here.
 */
final class SplashActivity$4 implements Runnable {
    private SplashActivity activity;
    private String url;

    @Override
    public final void run() {
                            if(InterestRatesHolder.instance == null)
                                InterestRatesHolder.instance = new InterestRatesHolder();
                            InterestRatesHolder.instance.environment.setEnv(url);
                            InterestRatesHolder.instance.environment.setBrand(AppStrings.BRAND_NAME);
                            if(InterestRatesHolder.instance == null)
                                InterestRatesHolder.instance = new InterestRatesHolder();
                            // Other environments leave the rates unchanged here.
                            if (InterestRatesHolder.instance.environment.env == EnvironmentSetting.Env.STUB) {
                                AssetManager assets = activity.getAssets();
                                // Both streams are closed on exit, including when opening the
                                // second file or building the rates fails.
                                try (
                                        InputStream ratesStream = assets.open("InterestRates.txt");
                                        InputStream comparisonStream = assets.open("ComparisonRate.txt")
                                ) {
                                    if(InterestRatesHolder.instance == null)
                                        InterestRatesHolder.instance = new InterestRatesHolder();
                                    InterestRatesHolder.instance.rates = new InterestRatesBuilder(ratesStream, comparisonStream);
                                } catch (Exception e){
                                    if (LoggerHolder.logger == null) {
                                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                    }
                                    LoggerHolder.logger.error(SplashActivity.TAG,e);
                                }
                            }
                    }

    SplashActivity$4(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}
