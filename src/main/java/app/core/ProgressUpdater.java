package app.core;

/**
 * Shows (true) or hides (false) a screen's progress dialog; post it to the UI thread. The same as
 * BaseAppCompatActivity.ProgressUpdater.
 */
public class ProgressUpdater extends BaseAppCompatActivity.ProgressUpdater {

    public ProgressUpdater(BaseAppCompatActivity activity, boolean show, String message) {
        super(activity, show, message);
    }
}
