package app.core;

import android.content.Context;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a stream as text and writes text to a private file of the app (the products and CSS caches).
 */
public final class Utils {

    private static final String TAG = "Utils";

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        StringBuilder out = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                out.append(buffer, 0, read);
            }
        } finally {
            reader.close();
        }
        return out.toString();
    }

    /**
     * Replaces the app's private file of that name with the data; a failed write is only logged.
     */
    public static void writeFile(Context context, String fileName, String data) {
        FileOutputStream stream = null;
        try {
            stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            stream.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
