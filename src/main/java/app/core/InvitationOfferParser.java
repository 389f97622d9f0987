package app.core;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationOffer;

import java.io.IOException;
import java.util.List;

/**
 * This class Contains all utility functions used by Tile
 */
public final class InvitationOfferParser {
    private static final String TAG = "TileUtil";
    /**
     * One mapper is shared by every call.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * This function parse json to list of myInvitationOffers
     *
     * @param json is json string
     * @return list of MyInvitationOffer parsed
     */
    public static List<MyInvitationOffer> parseOffers(final String json) {
        List<MyInvitationOffer> myInvitationOffers = null;
        // Null or empty input skips parsing and returns null.
        if (!TextUtils.isEmpty(json)) {
            try {
                // The anonymous TypeReference keeps the element type, so Jackson builds
                // MyInvitationOffer items rather than maps.
                myInvitationOffers = mapper.readValue(json, new TypeReference<List<MyInvitationOffer>>() {
                });
            } catch (IOException e) {
                // Parse failures are logged and return null, the same as empty input.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
            }
        }
        return myInvitationOffers;
    }
}
