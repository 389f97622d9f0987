/*
 * Shared state for an authentication prompt. configure stores the executor, negative-button
 * listener and callback, then passes them to whichever helper exists. reset clears every field and
 * the static instance unless pendingState says to keep the state or to skip one reset.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Build;

import java.util.concurrent.Executor;

public final class AuthPromptState {

    public static AuthPromptState instance;
    public int errorCode;
    public int stateFlag = 0;
    public int pendingState = 0;
    public boolean cancelable;
    public Executor executor;
    public AuthPrompt.Callback callback;
    PromptHelper promptHelper;
    PromptController promptController;
    AuthenticatorHelper authenticatorHelper;
    private DialogInterface.OnClickListener negativeListener;

    final void configure(Executor executor,
                         DialogInterface.OnClickListener negativeListener,
                         AuthPrompt.Callback callback) {
        this.executor = executor;
        this.negativeListener = negativeListener;
        this.callback = callback;

        // The authenticator helper is used only on API 28 and up. Below that, or when it is null,
        // the values go to the prompt helper and controller, and only if both are set.
        if (this.authenticatorHelper != null && Build.VERSION.SDK_INT >= 28) {
            AuthenticatorHelper _tmp = authenticatorHelper;
            _tmp.executor = executor;
            _tmp.negativeListener = negativeListener;
            _tmp.callback = callback;
        } else if (this.promptHelper != null && this.promptController != null) {
            PromptHelper _tmp = promptHelper;
            _tmp.negativeListener = negativeListener;

            PromptController controller = this.promptController;
            controller.executor = executor;
            controller.callback = callback;
            controller.handler = this.promptHelper.handler;
            // The router is built from the handler copied on the line above, so that copy must
            // happen first.
            controller.router = new PromptController.Router(controller.handler);
        }
    }

    public final void reset() {
        // 2: keep the current state, 1: skip this reset once
        if (pendingState == 2) {
            return;
        }

        if (pendingState == 1) {
            pendingState = 0;
            return;
        }

        // Example: with pendingState 1, the first reset only sets it to 0 and the second reset
        // clears everything. After a full clear, configure must run again with helpers in place
        // before the callback is reachable.
        errorCode = 0;
        authenticatorHelper = null;
        promptHelper = null;
        promptController = null;
        executor = null;
        negativeListener = null;
        callback = null;
        stateFlag = 0;
        cancelable = false;
        instance = null;
    }

}
