/*
 * Turns a broadcast into queued work for a service named in its extras. It checks that extras
 * exist, that the class named under service_class loads and extends JobIntentService, and that
 * job_id is present. It then readdresses the same intent to that class and enqueues it with that
 * job ID. Any failure along the way, including a class that cannot be loaded, is caught and logged
 * as a warning, not rethrown.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.commons.CommonsRegistry;

import androidx.core.app.JobIntentService;

/**
 * Base receiver that starts the travel service named in the intent extras.
 *
 * The intent must carry the service class name under "service_class" and the job ID under "job_id".
 * The service class must be a {@link JobIntentService}.
 * */
public class TravelServiceReceiver extends BaseReceiver {

    /**
     * Every subclass shares this static, so the most recent newIntent call on any subclass decides
     * the tag logged here.
     */
    protected static String receiverTag = "BaseTravelReceiver";

    @Override
    public final void handleReceive(Context context, Intent intent) {
        try {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(receiverTag, "travel notification received");
            if (intent.getExtras() == null) {
                throw new Exception("No extras found");
            }
            String serviceClassName = intent.getStringExtra("service_class");
            if (serviceClassName == null) {
                throw new Exception("No service class found in extras");
            }

            Class<JobIntentService> baseServiceClass = JobIntentService.class;

            Class<?> serviceClass = Class.forName(serviceClassName);

            if (!baseServiceClass.isAssignableFrom(serviceClass)) {
                throw new Exception("Service class found is not a JobIntentService: " + serviceClass.getName());
            }
            // The received intent itself is readdressed, so the service gets the original extras.
            intent.setClass(context, serviceClass);
            if (!intent.getExtras().containsKey("job_id")) {
                throw new Exception("No job ID found in extras");
            }
            // The default of 0 is never used, because the presence of job_id was checked just
            // above.
            JobIntentService.enqueueWork(context, serviceClass, intent.getIntExtra("job_id", 0), intent);
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn("Error starting service from receiver: ", e);
        }
    }

}
