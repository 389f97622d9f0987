/*
 * Dialog button listener whose positive button closes the feedback activity.
 */
package org.qualaro.bank.nps

import app.core.SimpleDialogButtonListener

internal class FinishAction(private val activity: FeedbackActivity) : SimpleDialogButtonListener() {
    override fun onPositiveButtonClick() {
        activity.finish()
    }
}
