/*
 * Contract for handlers that say which category strings they accept and process typed categories
 * and messages with a Context.
 */
package org.qualaro.bank.notification.fcm.plugin;

import android.content.Context;

public interface PushNotificationPlugin<T, M> {

    void handleCategory(Context context, T category);

    void handleMessage(Context context, M message);

    boolean canHandleCategory(String category);

}
