package app.core;

import com.dorrifen.banking.android.commons.base.ApplicationBase;
import org.bom.bank.R;

/**
 * Holds app strings read from the string resources.
 */
public final class AppStrings {

    /**
     * These are resolved when the class loads, so ApplicationBase must already have an instance
     * before anything first touches AppStrings.
     */
    public static final String BRAND_NAME = ApplicationBase.getInstance().getResources().getString(R.string.BRAND_NAME, new Object[0]);

    public static final String CHANNEL = ApplicationBase.getInstance().getResources().getString(R.string.kOMChannel, new Object[0]);

    public static final String EXPERIENCE = ApplicationBase.getInstance().getResources().getString(R.string.kOMExperience, new Object[0]);

    public static final String appName = ApplicationBase.getInstance().getResources().getString(R.string.app_name, new Object[0]);

    static {
        // The databases path is formatted with the package name but not kept.
        ApplicationBase.getInstance().getResources().getString(R.string.DATABASES_PATH, ApplicationBase.getInstance().getPackageName());
    }

}
