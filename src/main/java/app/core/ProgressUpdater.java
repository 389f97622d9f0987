package app.core;

/**
 * Shows (true) or hides (false) a screen's progress dialog; post it to the UI thread. The same as
 * BaseActivity2.ProgressUpdater.
 */
public class ProgressUpdater extends BaseActivity2.ProgressUpdater {

    public ProgressUpdater(BaseActivity2 activity, boolean show, String message) {
        super(activity, show, message);
    }
}
