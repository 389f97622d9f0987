/*
 * Keeps the latest product CSS text in cssContent, along with the Context used to reach the
 * app-private CSS cache file. openCachedCss opens that file when it exists, and returns null when
 * the file is missing or cannot be opened.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.File;
import java.io.FileInputStream;

public final class CssCache
{
    static final String TAG = "MorelloContentCSSBuilder";

    public static CssCache instance;

    public String cssContent;

    /**
     * Must be set before openCachedCss runs, as ProductsManager.loadCss does; CssCacheListener
     * also uses it to write the cache file.
     */
    Context context;

    final FileInputStream openCachedCss()
    {
        FileInputStream result = null;
        try
        {
            File f = this.context.getFileStreamPath("products_css_cache_file.css");
            if ((f != null) && (f.exists()))
            {
                result = this.context.openFileInput("products_css_cache_file.css");
            }
        }
        catch (Exception e)
        {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e);
        }
        return result;
    }
}
