/*
 * Logs on with full credentials and reads the session id and the device id from the app's
 * registries. It then drives the registered TokenService through four calls, all reporting to one
 * listener. Each call's future is waited on with get(), so verdicts are appended in call order and
 * the final list can be compared exactly.
 */
package org.qualaro.bank.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.List;

import org.bom.bank.InstalledApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.qualaro.bank.token.service.RequestTokenListener;
import org.qualaro.bank.token.service.TokenService;
import org.qualaro.bank.token.service.VerifyTokenListener;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.AppInfo;
import app.core.ReportingErrorModel;
import app.core.SessionManager;

/**
 * The token service the Application registers: after a logon it fetches a token for the session from the
 * stand-in (gettoken, on the config's kCompassServiceDomain) and verifies it for this device (the brand's
 * verifytoken, on kDorrifenIntegrationDomain); another device's check of the same token fails, and a
 * session the server doesn't know gets no token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class TokenServiceTest {

    @Test
    public void aTokenFetchedForALiveSessionIsValidForThisDeviceOnly() throws Exception {
        // The session id read on the next line comes from this logon, so it must come first.
        FullCredentialLogonTest.logOn("12345678", "1234", "secret123");
        // The session id is held as bytes; it is decoded with the model's charset into the String
        // form that requestToken takes.
        String sessionId = new String(SessionManager.getSession(ReportingErrorModel.class).sessionId, ReportingErrorModel.CHARSET);
        String deviceId = CommonsRegistry.INSTANCE.lookup(AppInfo.class).getDeviceId();
        TokenService service = CommonsRegistry.INSTANCE.lookup(TokenService.class);
        Heard heard = new Heard();

        service.requestToken(deviceId, sessionId, heard).get();
        // The message is the verdict list so far, so a failed fetch shows any error that error()
        // recorded.
        assertNotNull(heard.verdicts.toString(), heard.token);
        service.verifyToken(deviceId, heard.token, heard).get();
        service.verifyToken("another-device", heard.token, heard).get();
        // An unknown session must end in tokenUnavailable, which adds "no token" as the third
        // verdict.
        service.requestToken(deviceId, "not-a-session", heard).get();

        assertEquals(List.of("valid", "invalid", "no token"), heard.verdicts);
    }

    /**
     * Listener for both services. tokenAvailable only stores the token and adds no verdict, so the
     * list holds just verify outcomes, unavailability and any error's string.
     */
    private static final class Heard implements RequestTokenListener, VerifyTokenListener {
        String token;
        final List<String> verdicts = new ArrayList<>();

        @Override
        public void tokenAvailable(String token) {
            this.token = token;
        }

        @Override
        public void tokenUnavailable() {
            verdicts.add("no token");
        }

        @Override
        public void tokenValid(String token) {
            verdicts.add("valid");
        }

        @Override
        public void tokenInvalid(String token) {
            verdicts.add("invalid");
        }

        @Override
        public void error(Exception error) {
            // The error's string goes into the list, so an unexpected failure shows up in the
            // final comparison.
            verdicts.add(String.valueOf(error));
        }
    }
}
