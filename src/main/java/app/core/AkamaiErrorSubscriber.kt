package app.core

import android.content.Intent
import com.dorrifen.banking.android.commons.base.ApplicationBase
import com.dorrifen.banking.commons.http.akamai.AkamaiError
import org.qualaro.bank.akamai.AkamaiErrorActivity

/**
 * ApplicationBase2 subscribes it to the event bus: an edge-block (Akamai) error opens AkamaiErrorActivity,
 * which reads the error under "akamai.error.key".
 */
object AkamaiErrorSubscriber : EventCallback<AkamaiError> {

    override fun onEvent(event: AkamaiError) {
        val context = ApplicationBase.getInstance()
        val intent = Intent(context, AkamaiErrorActivity::class.java)
        intent.putExtra("akamai.error.key", event)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
