// Stand-in for play-services' PendingResultUtil.toResponseTask over SafetyNet's result (see
// AttestationClient): turns a TokenResult into a Google Play services Task.
package app.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

final class ResponseTasks {
    private ResponseTasks() {
    }

    static Task<TokenResult.TokenHolder> toTask(TokenResult result, TokenResult.TokenHolder holder) {
        if (result.failure != null) {
            return Tasks.forException(result.failure);
        }
        holder.jwsResult = result.jwsResult;
        return Tasks.forResult(holder);
    }
}
