/*
 * Builds the My Invitation tile for one insertion point from the data MyInvitationOffersCallback
 * saved in secure preferences. loadTile first waits for the current user id bytes, then goes on
 * only if the stored user id matches it and a non-empty token is stored. It parses the stored
 * offers, takes the first unexpired one for this insertion point, and fetches its details through
 * a DetailTask on the parallel executor, blocking until it ends. A tile is built from the teaser
 * fields only when the detail response has no error list; every other path ends with a null tile.
 */
package app.core;

import android.text.TextUtils;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.commons.store.Key;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationDetailRequest;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationDetailResponse;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationError;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationOffer;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationRequest;
import com.dorrifen.banking.services.ServiceLocator;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.preference.TestSharedPrefConstants;
import org.qualaro.bank.tile.constant.TileInsertionPoint;
import org.qualaro.bank.tile.constant.TilePriority;
import org.qualaro.bank.tile.model.Tile;

/**
 * This service retrieve my invitation details based on saved offers
 */
public final class MyInvitationTileService extends AbstractTileProvider {

    /**
     * Also used by MyInvitationOffersCallback as its log tag.
     */
    static final String TAG = MyInvitationTileService.class.getSimpleName();
    public final MyInvitationAsyncServiceImpl invitationService = new MyInvitationAsyncServiceImpl();

    @Override
    public final Future<Tile> loadTile(final TileInsertionPoint insertionPoint) {
        Tile tile = null;

        // A null insertion point skips all work and yields a null tile.
        if (insertionPoint != null) {

            // wait for the current user id bytes
            CountDownLatch latch = new CountDownLatch(1);
            // Stays empty when the callback gets null bytes or the wait is interrupted, and that
            // empty id is then compared with the stored id.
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
                // No timeout: the calling thread waits until the callback runs.
                latch.await();
            } catch (InterruptedException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(TAG, e);
            }

            String user = result[0];
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            String userId = PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_MY_INVITATION_USER_ID);
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            String token = PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_MY_INVITATION_TOKEN);
            // The ids are compared with StringUtils.equalsIgnoreCase, and TextUtils.isEmpty
            // rejects a null or zero-length token, so a different user or a missing token ends
            // with no tile.
            if (StringUtils.equalsIgnoreCase(userId, user) && !TextUtils.isEmpty(token)) {
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // The offers JSON is the one MyInvitationOffersCallback wrote; a null parse result
                // leaves no offer selected.
                List<MyInvitationOffer> offers = InvitationOfferParser.parseOffers(
                        PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_MY_INVITATION_OFFERS));
                MyInvitationOffer selectedOffer = null;
                if (offers != null) {
                    for (MyInvitationOffer offer : offers) {
                        if (offer != null && insertionPoint.getInsertionPoint().equals(offer.getInsertionPoint())) {
                            // An offer with no expiry date never expires; otherwise now must be
                            // strictly before the expiry, so an offer expiring tomorrow is taken
                            // while one that expired yesterday is skipped and the loop moves to
                            // the next match.
                            final Date today = Calendar.getInstance().getTime();
                            final Date expiryDate = offer.getExpiryDate();

                            if (expiryDate == null || today.before(expiryDate)) {
                                selectedOffer = offer;
                                // The first valid match in stored order wins; later matches are
                                // ignored.
                                break;
                            }
                        }
                    }
                }
                if (selectedOffer != null) {
                    //Find offer for tile and call service to get my invitation offer details
                    MyInvitationRequest.Builder requestBuilder = new MyInvitationDetailRequest.Builder()
                            .clientApiVersion("01.00");
                    // AppInfoHolder keeps the AppInfo looked up from CommonsRegistry on first use;
                    // it supplies the device id.
                    if (AppInfoHolder.cookies == null) {
                        AppInfoHolder.cookies = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
                    }
                    MyInvitationDetailRequest myInvitationDetailRequest = ((MyInvitationDetailRequest.Builder) requestBuilder
                            .deviceID(AppInfoHolder.cookies.getDeviceId()))
                            .offerID(selectedOffer.getOfferID())
                            .token(token)
                            .insertionPoint(insertionPoint.getInsertionPoint())
                            .build();
                    final MyInvitationAsyncServiceImpl serviceImpl = ServiceLocator.INSTANCE.lookup(MyInvitationAsyncServiceImpl.class, invitationService);
                    // The get below has no timeout, unlike the sixty-second limit in
                    // AemBroadcastTileService, so the caller blocks until the task ends.
                    Future<MyInvitationDetailResponse> task = Concurrency.INSTANCE.getParallelExecutorService().submit(new DetailTask(serviceImpl, null, myInvitationDetailRequest));
                    try {
                        MyInvitationDetailResponse myInvitationDetailResponse = task.get();
                        if (myInvitationDetailResponse != null) {
                            List<MyInvitationError> errors = myInvitationDetailResponse.getErrors();
                            // Only a null error list yields a tile; a non-null list, even an empty
                            // one, is logged entry by entry and leaves the tile null.
                            if (errors == null) {
                                tile = new Tile.Builder()
                                        .title(myInvitationDetailResponse.getTeaserSubject())
                                        .message(myInvitationDetailResponse.getTeaserText())
                                        .endPoint(myInvitationDetailResponse.getTeaserLinkText())
                                        .priority(TilePriority.MY_INVITATION)
                                        .offerId(myInvitationDetailRequest.getOfferID())
                                        .build();
                            } else {
                                for (MyInvitationError error : errors) {
                                    String message = error.getCode() + "," + error.getMessage();
                                    if (LoggerHolder.logger == null) {
                                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                    }
                                    LoggerHolder.logger.debug(TAG, message);
                                }
                            }

                        }
                    } catch (InterruptedException | ExecutionException e) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(TAG, e);
                    }
                }
            }

        }

        // All work above runs on the caller's thread; the future only wraps the finished result.
        return new CompletedFuture<>(tile);
    }

    @Override
    public final TilePriority priority() {
        return TilePriority.MY_INVITATION;
    }

    @Override
    public final Key cacheKey() {
        return TestSharedPrefConstants.KEY_IS_MYINVITAION_TILE_ENABLED;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
