/*
 * Fetches personalised tiles from a remote content service and hands them to a
 * CaasperResponseListener. When a network is available, fetchTiles stores the brand domain in a
 * static field. It then uses a fresh single-thread executor to build the JSON request for the
 * signed-in or signed-out page, gather session and analytics cookies into an x-params-api header,
 * POST the body and read the reply. Parsing and listener calls are posted to BackgroundExecutors
 * for the given context; a null response or a caught exception gives the listener null. logCookies
 * depends on the domain field set earlier.
 */
package app.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.constant.Brand;
import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.banking.commons.http.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import org.telratro.morello.util.CaasperEnvironmentSetting;
import org.telratro.morello.util.PList;
import org.json.JSONException;
import org.json.JSONObject;
import org.qualaro.bank.tile.constant.TileLocation;
import org.qualaro.bank.tile.constant.TilePageName;
import org.qualaro.bank.tile.model.CaasperRequest;
import org.qualaro.bank.tile.model.CaasperResponse;

public final class CaasperTileLoader {
    private static final String TAG = "CaasperTiles";

    private static CaasperTileLoader instance = new CaasperTileLoader();

    /**
     * Shared across calls: each fetchTiles overwrites it before starting its task, and the task
     * and logCookies read it only when they run.
     */
    private static String domain;

    private CaasperTileLoader() {

    }

    /**
     * Lower-cases the Brand constant's string form with the default locale; the result prefixes
     * the compass location id, fills the Wmi brand field and names the s_..._ti and s_..._auth
     * cookies.
     */
    private static String getBrandName() {
        return Brand.valueOf("BOM").toString().toLowerCase(Locale.getDefault());
    }

    /**
     * Returns at once. The listener is called later on a BackgroundExecutors thread, and never
     * when the network check fails at the start.
     */
    public static void fetchTiles(final CaasperResponseListener listener, final Context context, boolean signedIn) {
        if (NetworkCheck.isNetworkAvailable(ApplicationBase2.getInstance())) {
            domain = context.getString(org.bom.bank.R.string.BRAND_DOMAIN);

            // A new executor is made per call; calling shutdown right after execute lets the
            // queued task finish and then releases the thread.
            final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

            scheduler.execute(() -> {
                String compassLocationId = getBrandName() + "-compass";

                String urls;
                String providerTileLoc;
                String bottomTileLoc;
                ArrayList<CaasperRequest.LocationList> locationList = new ArrayList<>();

                // Signed in asks for one location, SIGN_IN_TOP; signed out asks for two,
                // SIGN_OUT_TOP then SIGN_OUT_BOTTOM. Each LocationList uses its location both as
                // its context and as its name, with the shared compass id.
                if (signedIn) {
                    urls = TilePageName.SIGN_IN.getPageName();

                    providerTileLoc = TileLocation.SIGN_IN_TOP.getLocation();
                    locationList.add(new CaasperRequest.LocationList(new CaasperRequest.Context(providerTileLoc), providerTileLoc, compassLocationId));

                } else {
                    urls = TilePageName.SIGN_OUT.getPageName();

                    providerTileLoc = TileLocation.SIGN_OUT_TOP.getLocation();
                    bottomTileLoc = TileLocation.SIGN_OUT_BOTTOM.getLocation();
                    locationList.add(new CaasperRequest.LocationList(new CaasperRequest.Context(providerTileLoc), providerTileLoc, compassLocationId));
                    locationList.add(new CaasperRequest.LocationList(new CaasperRequest.Context(bottomTileLoc), bottomTileLoc, compassLocationId));
                }

                // Params is built with a null argument; a null field is left out of the JSON
                // because the writer below does not serialize nulls.
                CaasperRequest.Data data = new CaasperRequest.Data(
                        new CaasperRequest.Wmi("compass", getBrandName(), urls),
                        new CaasperRequest.Params(null),
                        locationList
                );

                // Serialize the request body with the writer settings Gson applies
                Gson gson = new Gson();
                CaasperRequest.CaasperRequestData requestData = new CaasperRequest.CaasperRequestData(data);
                Class typeOfData = requestData.getClass();
                StringWriter stringWriter = new StringWriter();
                JsonWriter jsonWriter = new JsonWriter(stringWriter);
                jsonWriter.setSerializeNulls(false);
                TypeAdapter adapter = gson.getAdapter(TypeToken.get(typeOfData));
                // Each writer flag is saved before it changes and restored in finally, so the
                // writer ends as it started even if writing fails.
                boolean oldLenient = jsonWriter.isLenient();
                jsonWriter.setLenient(true);
                boolean oldHtmlSafe = jsonWriter.isHtmlSafe();
                jsonWriter.setHtmlSafe(gson.htmlSafe());
                boolean oldSerializeNulls = jsonWriter.getSerializeNulls();
                jsonWriter.setSerializeNulls(false);
                try {
                    adapter.write(jsonWriter, requestData);
                } catch (IOException ex) {
                    throw new JsonIOException(ex);
                } finally {
                    jsonWriter.setLenient(oldLenient);
                    jsonWriter.setHtmlSafe(oldHtmlSafe);
                    jsonWriter.setSerializeNulls(oldSerializeNulls);
                }
                String json = stringWriter.toString();

                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, "CaaSPer Request JSON: " + json);

                JSONObject bodyJson;
                // This step and the Gson write above sit outside the try below, so a
                // JsonIOException or this IllegalStateException ends the task without calling the
                // listener.
                try {
                    bodyJson = new JSONObject(json);
                } catch (JSONException ex) {
                    throw new IllegalStateException(ex);
                }
                // Declared outside the try so the finally block can hand it to
                // StreamUtils.closeResponse whether or not execute was reached.
                HttpResponse response = null;

                try {
                    HttpExecutor executor = HttpClientFactory.getInstance().createExecutor();

                    String tileUrl = PList.getPersonalisedContentUrl(CaasperEnvironmentSetting.getCaasperEnvironment());

                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "CaaSPer URL: " + tileUrl);

                    HttpRequest.Builder builder = new HttpRequest.Builder(URI.create(tileUrl));

                    // The request runs in the context of the ReportingErrorModel session, the same
                    // session whose cookies are read below.
                    builder.context = SessionManager.getSession(ReportingErrorModel.class);

                    ApplicationBase2 app = ApplicationBase2.getInstance();
                    // The user agent is set both as a builder field and as an explicit header;
                    // both are null when ApplicationBase2 has no instance.
                    builder.userAgent = app != null ? AppInfoUtils.getUserAgent(app) : null;
                    builder.headers.put("accept", "application/json");
                    ApplicationBase2 application = ApplicationBase2.getInstance();
                    builder.headers.put("user-agent", application != null ? AppInfoUtils.getUserAgent(application) : null);

                    // Logs the domain's session cookies before the request; the same log runs
                    // again once a response arrives, so the two can be compared.
                    logCookies();

                    // The header value is built from scratch on each request.
                    String cookies = "";

                    // The header joins, in order: the s_<brand>_ti session cookie, the two
                    // analytics AMCV cookies, a constant s_<brand>_auth=2, then
                    // adobeResourceId=<id>. Each present cookie is added as its string form plus
                    // ";", and absent ones are skipped.
                    String key = "s_" + getBrandName() + "_ti";

                    Cookie cookieTi = SessionManager.getSession(ReportingErrorModel.class).session.parseCookie(domain, key);

                    if (cookieTi != null) {
                        cookies += cookieTi + ";";
                    }

                    Cookie cookieAmcv = AdobeAnalytics.getAmcvCookie(domain);

                    if (cookieAmcv != null) {
                        cookies += cookieAmcv + ";";
                    }

                    Cookie cookieAmcvs = AdobeAnalytics.getAmcvsCookie(domain);

                    if (cookieAmcvs != null) {
                        cookies += cookieAmcvs + ";";
                    }

                    String adobeAuth = "s_" + getBrandName() + "_auth";
                    cookies += adobeAuth + "=2;";

                    Cookie cookieApiSess = SessionManager.getSession(ReportingErrorModel.class).session.parseCookie(domain, "api_sess");
                    String adobeResourceId;

                    // A non-empty api_sess value becomes the resource id and is stored with the
                    // default expiry. If the cookie is missing or its value is null or empty, an
                    // id is taken from AdobeAnalytics.INSTANCE and written as the api_sess cookie
                    // through AppVersionCookieUtil.
                    if (cookieApiSess != null) {
                        adobeResourceId = cookieApiSess.getValue();
                    } else {
                        adobeResourceId = "";
                    }
                    if (adobeResourceId != null && !adobeResourceId.isEmpty()) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(TAG, "CaaSPer AdobeResourceId taken from api_sess");

                        AdobeAnalytics.storeAdobeResourceId(adobeResourceId, AdobeAnalytics.getDefaultExpiry());

                    } else {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(TAG, "CaaSPer api_sess is unavailable");
                        String generatedResourceId = AdobeAnalytics.INSTANCE.getAdobeResourceId();

                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(TAG, "Saving CaaSPer api_sess to session");
                        AppVersionCookieUtil.setApiSessionCookie(context, generatedResourceId);
                        adobeResourceId = generatedResourceId;
                    }

                    String adobeResource = "adobeResourceId=" + adobeResourceId;
                    cookies += adobeResource + ";";
                    builder.headers.put("x-params-api", cookies);

                    // The body is the JSONObject serialized again, so its escaping follows
                    // org.json rather than the Gson writer settings.
                    String bodyJsonTemp = bodyJson.toString();

                    builder.method = HttpRequest.Builder.HttpRequestMethod.POST;
                    builder.body = bodyJsonTemp;
                    builder.contentType = "application/json";

                    HttpRequest request = builder.build();

                    HttpHeaders headers = request.getHeaders();
                    String headersLog = "CaaSPer request headers:\n"
                            + (headers != null ? "accept: " + headers.getValue("accept") + "\n"
                            + "user-agent: " + headers.getValue("user-agent") + "\n" + "x-params-api: "
                            + headers.getValue("x-params-api") : null);
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, headersLog);

                    response = executor.execute(request);

                    // A null response goes straight to notifyEmptyResponse. A non-null one is read
                    // fully as UTF-8 on this worker thread before parsing is handed off.
                    if (response != null) {
                        InputStream inputStream = response.getStream();

                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(TAG, "###Cookies from Caasper Response###");
                        logCookies();

                        final String responseBody = TextStreamsKt.readText(
                                new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192));

                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(TAG, "CaaSPer Response: " + responseBody);

                        // Malformed JSON is caught and becomes null tiles; an empty body also
                        // gives null from Gson. Either way the listener receives null rather than
                        // an exception.
                        BackgroundExecutors.forContext(context).execute(() -> {
                            CaasperResponse.CaasperResponseData tiles;
                            try {
                                tiles = new Gson().fromJson(responseBody, CaasperResponse.CaasperResponseData.class);
                            } catch (JsonParseException ex) {
                                tiles = null;
                            }

                            listener.onResponse(tiles);
                        });
                    } else {
                        notifyEmptyResponse(context, listener);
                    }
                } catch (Exception ex) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "CaaSPer exception - " + ex);

                    notifyEmptyResponse(context, listener);

                } finally {
                    StreamUtils.closeResponse(response);
                }
            });
            scheduler.shutdown();
        }
    }

    /**
     * Logs a warning and calls the listener with null on the context's BackgroundExecutors thread,
     * the same place successful results are delivered.
     */
    private static void notifyEmptyResponse(final Context context,
                                            final CaasperResponseListener listener) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(TAG, "CaaSPer response is empty!");

        BackgroundExecutors.forContext(context).execute(
                () -> {
                    listener.onResponse(null);
                });
    }

    /**
     * Logs each cookie the ReportingErrorModel session holds for the current domain field. A
     * missing session, a missing cookie store or a null collection logs nothing.
     */
    private static void logCookies() {
        Collection<Cookie> cookies = null;

        ReportingErrorModel session = SessionManager.getSession(ReportingErrorModel.class);

        if (session != null) {
            SessionCookies sessionCookies = session.session;
            if (sessionCookies != null) {
                cookies = sessionCookies.getCookies(domain);
            }
        }
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, "CaaSPer Cookies: " + cookie);
            }
        }
    }
}
