/*
 * Background task that POSTs an XML body to the given URL and streams the XML reply into
 * NpsResponseHandler, which reports the outcome through NpsResultListener. The request carries the
 * ReportingErrorModel session and the app's user agent when an application instance exists. It
 * also sends fixed Accept, Origin and Accept-Language headers and a text/xml UTF-8 content type.
 * HTTP and transform errors call onFailure and are logged.
 */
package app.core;

import android.os.AsyncTask;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;

import java.net.URI;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

public final class NpsFeedbackTask extends AsyncTask<Void, Void, Void> {
    private static final String LOG_TAG = "NPSServiceAsyncTask";
    private final String body;
    private final NpsResultListener listener;
    private final String url;

    @Override
    protected final Void doInBackground(Void[] args) {
        // The task result is always null. The outcome reaches the caller only through the listener
        // callbacks.
        return sendRequest();
    }

    public NpsFeedbackTask(NpsResultListener listener, String url, String body) {
        this.listener = listener;
        this.url = url;
        this.body = body;
    }

    private Void sendRequest() {
        HttpResponse httpResponse = null;
        try {
            HttpRequest.Builder requestBuilder = new HttpRequest.Builder(URI.create(this.url));
            requestBuilder.context = SessionManager.getSession(ReportingErrorModel.class);
            ApplicationBase2 app = ApplicationBase2.getInstance();
            // userAgent stays null when no application instance is available, and it is assigned
            // to the builder either way.
            String userAgent = null;
            if (app != null) {
                userAgent = AppInfoUtils.getUserAgent(app);
            }
            requestBuilder.userAgent = userAgent;
            requestBuilder.headers.put("Accept", "application/json, text/plain, */*");
            requestBuilder.headers.put("Origin", "chrome-extension://hgmloofddffdnphfgcellkdfbfbjeloo");
            requestBuilder.headers.put("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6");
            requestBuilder.method = HttpRequest.Builder.HttpRequestMethod.POST;
            requestBuilder.body = this.body;
            requestBuilder.contentType = "text/xml; charset=utf-8";
            httpResponse = HttpClientFactory.getInstance().createExecutor().execute(requestBuilder.build());
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // The secure-processing feature makes the XML processor apply its processing limits
            // while the server reply is transformed.
            transformerFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            // Streams the XML response into the SAX handler that reports the result
            transformerFactory.newTransformer().transform(new StreamSource(httpResponse.getStream()), new SAXResult(new NpsResponseHandler(this.listener)));
            return null;
        } catch (HttpClientException | TransformerException ex) {
            if (this.listener != null) {
                this.listener.onFailure();
            }
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, ex.getMessage(), ex);
            return null;
        } finally {
            // The finally block closes the response on every path, including when the request
            // failed and httpResponse is still null.
            StreamUtils.closeResponse(httpResponse);
        }
    }
}
