/*
 * Stores the result of a My Invitation offers request so that MyInvitationTileService.loadTile can
 * later build tiles from it. When the response has no error list, onComplete saves the token, the
 * offers serialized to JSON and the current user id under three secure preference keys; loadTile
 * reads them back and serves tiles only while the stored user id matches the current one. When an
 * error list is present, each error is logged and nothing is stored. A null response and onError
 * both leave the preferences untouched.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationError;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationOffersResponse;
import com.dorrifen.banking.services.event.ServiceEvent;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class MyInvitationOffersCallback implements ServiceCallback<MyInvitationOffersResponse> {

    private MyInvitationTileService tileService;

    public MyInvitationOffersCallback(MyInvitationTileService tileService) {
        this.tileService = tileService;
    }

    @Override
    public final void onComplete(ServiceEvent<MyInvitationOffersResponse> event) {
        final MyInvitationOffersResponse myInvitationOffersResponse = event.getObject();
        if (myInvitationOffersResponse != null) {
            List<MyInvitationError> errors = myInvitationOffersResponse.getErrors();
            // Only a null error list counts as success; an empty list takes the else branch, which
            // logs nothing and stores nothing.
            if (errors == null) {
                // PreferencesHolder is filled lazily from CommonsRegistry, so each access repeats
                // the null check before use.
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.preferences.putString(SBGSecurePreferenceConstants.KEY_MY_INVITATION_TOKEN, myInvitationOffersResponse.getToken());
                String offersJson = LoggingJsonUtil.toJson(myInvitationOffersResponse.getOffers());
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.preferences.putString(SBGSecurePreferenceConstants.KEY_MY_INVITATION_OFFERS, offersJson);
                final CountDownLatch latch = new CountDownLatch(1);
                // Holds the user id written by the callback; it stays empty if the bytes are null
                // or the wait is interrupted, and that empty string is then stored.
                final String[] result = {""};
                SsiApi.fetchKeyBytes(new ByteCallback() {
                    @Override
                    public Object invoke(Object value) {
                        byte[] tempUserId = (byte[]) value;
                        if (tempUserId != null) {
                            result[0] = new String(tempUserId, StandardCharsets.UTF_8);
                        }
                        latch.countDown();

                        return null;
                    }
                });
                try {
                    // Blocks with no timeout until the callback counts the latch down.
                    latch.await();
                } catch (InterruptedException e) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(MyInvitationTileService.TAG, e);
                }
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.preferences.putString(SBGSecurePreferenceConstants.KEY_MY_INVITATION_USER_ID, result[0]);
            } else {
                for (MyInvitationError error : errors) {
                    // Example: code 12 with message Expired is logged as 12,Expired.
                    String message = error.getCode() + "," + error.getMessage();
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(MyInvitationTileService.TAG, message);
                }
            }

        }
    }

    @Override
    public final void onError() {

    }
}
