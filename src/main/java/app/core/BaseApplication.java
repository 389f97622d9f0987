package app.core;

import com.dorrifen.banking.android.commons.base.ApplicationBase;

/**
 * The app's Application base: ApplicationBase's foreground tracking, under the type that
 * ApplicationBase2 extends and the start helpers hold.
 */
public abstract class BaseApplication extends ApplicationBase {
}
