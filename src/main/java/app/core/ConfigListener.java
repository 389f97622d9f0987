package app.core;

import com.dorrifen.banking.commons.config.event.ConfigRemoteStatus;

import java.util.EventListener;

/**
 * Interface for receiving notifications of config status changes.
 */
public interface ConfigListener extends EventListener {

	/**
	 * Called when the status of a config provider changes.
	 *
	 * @param status
	 * 	the new remote status.
	 */
	void onStatusChanged(ConfigRemoteStatus status);
}
