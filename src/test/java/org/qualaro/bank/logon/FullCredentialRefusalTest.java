/*
 * Plain JUnit tests, with no Robolectric runner, that start a fresh BankServer with its default
 * data for each test and stop it afterwards. logon posts a form to the server's
 * /services/mbapplogon endpoint and reads the JSON reply into a CompassAuthenticationResult with
 * Jackson. The refusal test then passes the reply's errors through CompassAuthError as the app
 * does.
 */
package org.qualaro.bank.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.session.stg.exception.CompassAuthenticationException;
import com.dorrifen.banking.session.stg.model.CompassAuthenticationResult;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.qualaro.bank.logon.model.CompassAuthError;

import app.core.FullCredentialAuth;
import stubs.server.BankServer;

/**
 * Full-credential logon against the stand-in's sign-in service: the full credentials as FullCredentialAuth posts
 * them open a session for a known customer; a wrong password or an unknown customer number is
 * refused, and the refusal maps to the invalid-credentials error the logon screens clear their
 * fields on. (CompassAuthenticator, which posts them in the app, waits on ReportingErrorModel.)
 */
public class FullCredentialRefusalTest {
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = BankServer.withDefaultData().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CompassAuthenticationResult logon(String accessNumber, String securityNumber, String password) throws Exception {
        FullCredentialAuth.Builder builder = new FullCredentialAuth.Builder();
        builder.securityNumber = securityNumber;
        builder.password = password;
        // The payload is added right after the access number with no separator here, so any
        // separation between the fields must come from getPayload's own bytes.
        String form = "serviceName=simplifiedLogon&accessNumber=" + accessNumber
                + new String(new FullCredentialAuth(builder).getPayload(), StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/services/mbapplogon").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream in try-with-resources finishes the request body before the response
        // is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status, so a refusal must arrive with a success
        // status and carry its errors in the body to be parsed here.
        try (InputStream in = connection.getInputStream()) {
            return new ObjectMapper().readValue(in, CompassAuthenticationResult.class);
        }
    }

    @Test
    public void aKnownCustomerGetsASession() throws Exception {
        CompassAuthenticationResult result = logon("12345678", "1234", "secret123");
        // A null session id and an empty one both fail this check.
        assertFalse(result.getSessionID() == null || result.getSessionID().isEmpty());
    }

    @Test
    public void aWrongPasswordOrAnUnknownCustomerIsInvalidCredentials() throws Exception {
        // Both logons are sent before any assertion runs; a wrong password and an unknown customer
        // number must give the same error.
        for (CompassAuthenticationResult result : new CompassAuthenticationResult[]{
                logon("12345678", "1234", "wrong-pass"), logon("99999999", "1234", "secret123")}) {
            assertNull(result.getSessionID());
            // parse takes an exception, so the reply's errors are wrapped in one first.
            SBGError error = CompassAuthError.parse(new CompassAuthenticationException(result.getErrors()));
            assertEquals(CompassAuthError.INVALID_USER_CREDENTIALS, error);
            assertEquals("The details you entered are incorrect", ((CompassAuthError) error).getMessage());
            // This is the check the logon screens use to decide whether to clear their fields.
            assertTrue(CompassAuthError.isInvalidCredentialError(error));
        }
    }
}
