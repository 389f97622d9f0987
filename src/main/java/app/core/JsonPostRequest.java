/*
 * Sends a JSON string as a POST to a path resolved by the registered UriResolver and returns the
 * response wrapped for reading. The request carries the current session, marks it as required, and
 * sets both the connect and socket timeouts to 1500.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

public final class JsonPostRequest
{
  public static HttpResponseBody postJson(String path, String json)
    throws ProxyException
  {
    // Without a registered resolver no URL can be built, so the call fails with ProxyException
    // before any request is made.
    UriResolver resolver = CommonsRegistry.INSTANCE.lookup(UriResolver.class);
    if (resolver == null) {
      throw new ProxyException("UriResolver implementation could not be found.");
    }
    HttpRequest.Builder builder = new HttpRequest.Builder(resolver.resolve(path));
    builder.context = SessionManager.getSession(ReportingErrorModel.class);
    builder.sessionRequired = true;
    builder.method = HttpRequest.Builder.HttpRequestMethod.POST;
    builder.body = json;
    builder.contentType = "application/json";
    builder.connectTimeout = 1500;
    builder.socketTimeout = 1500;
    HttpRequest request = builder.build();
    HttpExecutor executor = HttpClientFactory.getInstance().createExecutor();
    HttpResponse response;
    try
    {
      try
      {
        response = executor.execute(request);
      }
      catch (HttpClientException e)
      {
        throw new ProxyException(e);
      }
    }
    catch (Throwable e)
    {
      StreamUtils.closeResponse(null);
      throw e;
    }
    // The caller's parse closes the body once it has read it.
    return new HttpResponseBody(response);
  }
}
