/*
 * Turns a transfer request into a form-style body of six key=value pairs joined by &, in a fixed
 * order, and can URL-encode the result. The keys and separators are public constants.
 */
package com.dorrifen.banking.wbc.quicktransfer;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.wbc.quicktransfer.model.QuickTransferRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.core.Logger;
import app.core.LoggerHolder;

public class QTUtil implements Serializable {
    public static final String QUERY_SEPARATOR = "&";
    public static final String KEY_VAL_SEPARATOR = "=";
    public static final String KEY_FROM_ACCOUNT = "FromAccountGuid";
    public static final String KEY_TO_ACCOUNT = "ToAccountGuid";
    public static final String KEY_AMOUNT = "Amount";
    public static final String KEY_DEVICE_ID = "DeviceId";
    public static final String KEY_CUSTOMER_ID = "CamCustomerId";
    public static final String KEY_REQUEST_VERIFICATION_TOKEN = "__RequestVerificationToken";

    private static final String logTag = QTUtil.class.getSimpleName();


    /**
     * A null request gives an empty string. Values go in exactly as the getters return them, with
     * nothing escaped before the optional encoding, and a null field appears as the text null. For
     * example, from A, to B, amount 10.00, device D, customer 7 and token T give
     * FromAccountGuid=A&ToAccountGuid=B&Amount=10.00&DeviceId=D&CamCustomerId=7&__RequestVerificationToken=T.
     */
    public static String getFormUrlEncodedFormat(boolean doEncode, QuickTransferRequest request) {
        StringBuilder sb = new StringBuilder();
        if(request != null) {
            sb.append(KEY_FROM_ACCOUNT).append(KEY_VAL_SEPARATOR).append(request.getFromAccountGuid())
                    .append(QUERY_SEPARATOR)
                    .append(KEY_TO_ACCOUNT).append(KEY_VAL_SEPARATOR).append(request.getToAccountGuid())
                    .append(QUERY_SEPARATOR)
                    .append(KEY_AMOUNT).append(KEY_VAL_SEPARATOR).append(request.getAmount())
                    .append(QUERY_SEPARATOR)
                    .append(KEY_DEVICE_ID).append(KEY_VAL_SEPARATOR).append(request.getDeviceId())
                    .append(QUERY_SEPARATOR)
                    .append(KEY_CUSTOMER_ID).append(KEY_VAL_SEPARATOR).append(request.getCamCustomerId())
                    .append(QUERY_SEPARATOR)
                    .append(KEY_REQUEST_VERIFICATION_TOKEN).append(KEY_VAL_SEPARATOR).append(request.getRequestVerificationToken())
            ;
        }

        String result = sb.toString();
        if (doEncode) {
            try {
                result = URLEncoder.encode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the error is logged and the unencoded string is returned
                // instead, so the caller never sees the exception.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(logTag, "unable to encode, sending unencoded data",e);
                result = sb.toString();
            }
        }
        return result;
    }
}
