/*
 * Holds one activity and one text, so that showNearestBranch can be posted with runOnUiThread and
 * later run with that text.
 */
package org.qualaro.bank.base;

/**
 * Runnable class to 'showNearestBranch'.
 */
final class ShowNearestBranchRunnable implements Runnable {

    private ContactUsBaseActivity activity;
    private String text;

    ShowNearestBranchRunnable(ContactUsBaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        this.activity.showNearestBranch(text);
    }
}
