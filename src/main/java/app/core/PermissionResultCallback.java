package app.core;

import androidx.activity.result.ActivityResultCallback;

/**
 * An activity result callback whose result arrives in onResult.
 */
public interface PermissionResultCallback<O> extends ActivityResultCallback<O> {

    void onResult(O result);

    @Override
    default void onActivityResult(O result) {
        onResult(result);
    }
}
