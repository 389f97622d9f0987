package com.dorrifen.banking.sgb.connect.services.model;

import static org.junit.Assert.assertEquals;

import app.core.FormRequestBody;

import okio.Buffer;

import org.junit.Test;
import org.qualaro.bank.felix.enums.CallRegion;

/**
 * The forms the Connect call booking posts (place call, cancel call), as the stand-in server reads
 * them: every field in order, the call region as its ordinal, a missing session sent as "null".
 */
public class ConnectCallRequestTest {

    @Test
    public void placeCallSendsEveryFieldInOrderWithTheRegionOrdinal() throws Exception {
        PlaceCallRequest request = new PlaceCallRequest.Builder().deviceID("dev 1").sessionID("s1")
                .callIntent("LOSTCARD").isOverseas(String.valueOf(CallRegion.OVERSEAS.ordinal())).build();
        FormRequestBody body = request.getFormBody();
        assertEquals("application/x-www-form-urlencoded", body.contentType().toString());
        assertEquals("clientApiVersion=01.00&serviceName=phoneToken&deviceID=dev+1&sessionID=s1&callIntent=LOSTCARD&isOverseas=1",
                text(body));
    }

    @Test
    public void cancelWithoutSessionStillSendsTheField() throws Exception {
        assertEquals("clientApiVersion=01.00&serviceName=phoneCancel&sessionID=null",
                text(new PhoneCancelRequest.Builder().build().getFormBody()));
    }

    private static String text(FormRequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals(buffer.size(), body.contentLength());
        return buffer.readUtf8();
    }
}
