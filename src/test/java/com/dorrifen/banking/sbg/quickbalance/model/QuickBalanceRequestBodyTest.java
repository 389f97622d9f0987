/*
 * Builds request objects through their Builders and compares getPostBody() with exact strings, so
 * field order, the leaving out of empty values and percent-encoding are all fixed by these tests.
 * One balance builder is reused for two build() calls, showing that a later setter call replaces
 * the earlier value.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import static org.junit.Assert.assertEquals;

import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferRequest;

import org.junit.Test;

/**
 * The form bodies the quick balance and quick transfer calls post, as the stand-in server reads
 * them: empty values are left out, the account indexes of a transfer are always sent.
 */
public class QuickBalanceRequestBodyTest {

    @Test
    public void balanceRequestSendsTokenAndAsksForHiddenBalancesOnlyWhenToldTo() {
        QBGetBalanceRequest.Builder builder = new QBGetBalanceRequest.Builder();
        builder.deviceID("dev1").application("MOBILE:QZ_BALANCE").serviceName("GetBalance").clientApiVersion("02.31");
        assertEquals("clientApiVersion=02.31&serviceName=GetBalance&deviceID=dev1&application=MOBILE:QZ_BALANCE&token=t1",
                builder.token("t1").build().getPostBody());
        // The same builder with the token now empty: token drops out of the body and
        // showBalance=true is appended after application.
        assertEquals("clientApiVersion=02.31&serviceName=GetBalance&deviceID=dev1&application=MOBILE:QZ_BALANCE&showBalance=true",
                builder.token("").showBalance(true).build().getPostBody());
    }

    @Test
    public void aTokenWithPlusAndEqualsReachesTheServerIntact() {
        QBDeregisterRequest.Builder builder = new QBDeregisterRequest.Builder();
        builder.clientApiVersion("02.31").deviceID("dev1");
        // The plus and equals signs are percent-encoded as %2B and %3D, so a form decoder neither
        // reads the plus as a space nor splits the value at the equals.
        assertEquals("clientApiVersion=02.31&deviceID=dev1&token=a%2Bb%3D", builder.token("a+b=").build().getPostBody());
    }

    @Test
    public void transferSendsBothAccountIndexesEvenTheFirstAndOmitsAnEmptyOverride() {
        QuickTransferRequest request = new QuickTransferRequest.Builder()
                .clientApiVersion("01.00").serviceName("QuickPay").deviceID("dev1").quickPayToken("qp")
                .tranType("ACCT").fromAccountIndex(0).toAccountIndex(1).amt("25.00").warnOverride("")
                .build();
        // fromAccountIndex 0 is still sent while the empty warnOverride is left out; amt comes
        // before both indexes even though it was set after them.
        assertEquals("clientApiVersion=01.00&serviceName=QuickPay&deviceID=dev1&quickPayToken=qp&tranType=ACCT&amt=25.00"
                + "&fromAccountIndex=0&toAccountIndex=1", request.getPostBody());
    }
}
