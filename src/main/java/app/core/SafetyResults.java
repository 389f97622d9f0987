package app.core;

import java.util.List;

/**
 * It has utility implementations for success listening results and handling success results.
 */
public interface SafetyResults {

    /**
     * Defines interface method to retrieve a successful operation.
     * @param <TResult> result.
     */
    interface SuccessListener<TResult> {
        /**
         * Called when the operation is completed successfully.
         * @param result the successful operation result.
         */
        void onSuccess(final TResult result);
    }

    /**
     * Contains the result of a get-Boolean (status and value) operation.
     */
    final class BooleanResult extends ResultHolder<BooleanStatus> {

        /**
         * Retrieves the boolean value.
         * @return boolean value.
         */
        public boolean getValue() {
            // Reads from result, so a holder whose result is null throws NullPointerException.
            return result.value;
        }
    }

    /**
     * Contains the result of a get known harmful apps (status and value) operation.
     */
    final class ListResult extends ResultHolder<HarmfulAppsStatus> {

        /**
         * Retrieves list of harmful apps.
         * @return list of harmfulAppsData.
         */
        public final List<HarmfulAppData> getApps() {
            // Returns the status's own list rather than a copy, so changes made by callers reach
            // the status.
            return result.apps;
        }
    }
}
