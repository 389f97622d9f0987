/*
 * Reads the optional "csat" object of a JSON response into a satisfaction rating, a resolution
 * confirmation and a status. It then derives whether the survey result counts as shown.
 */
package com.evdedex.api.response.types;

import org.json.JSONObject;

public final class CSAT {
    /**
     * Each constant carries a fixed integer, and parse maps an integer back to its constant.
     */
    public enum CSAT_SHOW_STATUS {
        NO_VALUE(-1),
        NOT_SHOWN(0),
        SHOWN(1),
        NO_NEED_TO_SHOW(2);

        private final int csatValue;

        CSAT_SHOW_STATUS(int csatVal) {
            csatValue = csatVal;
        }

        public final int getValue() {
            return csatValue;
        }

        /**
         * Scans all constants in turn. An integer with no match, such as 5, falls back to NO_VALUE
         * rather than throwing.
         */
        public static CSAT_SHOW_STATUS parse(int csatValue) {
            CSAT_SHOW_STATUS[] values = values();
            for (CSAT_SHOW_STATUS value : values) {
                if (value.csatValue == csatValue) {
                    return value;
                }
            }

            return NO_VALUE;
        }
    }

    /**
     * Stays -1 when the "csat" object or its rate is absent or JSON null.
     */
    private int csatRate = -1;
    private String resolutionConfirmation;
    private CsatStatus csatStatus;
    public CSAT_SHOW_STATUS showStatus = CSAT_SHOW_STATUS.NO_VALUE;

    /**
     * With no usable "csat" object, all three fields keep their defaults and showStatus ends as
     * NOT_SHOWN. The constructor only ever assigns SHOWN or NOT_SHOWN.
     */
    public CSAT(JSONObject json) {
        JSONObject csat = json.optJSONObject("csat");
        if (csat != null && !json.isNull("csat")) {
            // isNull is checked first, so an explicit JSON null also becomes -1. A rate of 0 still
            // counts as unrated and leaves NOT_SHOWN unless a status or confirmation applies,
            // while a rate of 4 gives SHOWN.
            csatRate = csat.isNull("csatRate") ? -1 : csat.optInt("csatRate", -1);
            resolutionConfirmation = csat.isNull("csatResolutionConfirmation") ? null : csat.optString("csatResolutionConfirmation", null);
            String status = csat.isNull("status") ? null : csat.optString("status", null);
            csatStatus = CsatStatus.get(status);
        }

        // if the CSAT has rate OR in skipped mode OR has resolution confirmation we should show it
        showStatus =
                (csatRate > 0 || csatStatus == CsatStatus.SKIPPED || resolutionConfirmation != null) ? CSAT_SHOW_STATUS.SHOWN :
                        CSAT_SHOW_STATUS.NOT_SHOWN;
    }
}
