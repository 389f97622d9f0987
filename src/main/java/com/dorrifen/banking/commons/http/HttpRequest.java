/*
 * Interface for an outgoing HTTP request, with a nested Builder that collects settings and
 * produces a concrete request. The Builder constructor fills defaults: the GET method, connect and
 * socket timeouts read from the ConfigStore with 30000 as the fallback passed to getInt, the user
 * agent from AppInfo's platform, and cookiesEnabled from a registered FeatureFlag. It fills the
 * static ConfigHolder.store and AppInfoHolder.store from CommonsRegistry only when they are null,
 * so every builder shares them after the first lookup. build() picks the request class from the
 * method and then copies the builder's settings onto that request.
 */
package com.dorrifen.banking.commons.http;

import app.core.AppInfoHolder;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.cookies.CookieMap;

import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;

import app.core.AppInfo;
import app.core.CheckedRequest;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.ContentRequest;
import app.core.FeatureFlag;
import app.core.GetRequest;
import app.core.HttpRequestBase;
import app.core.RequestContext;

public interface HttpRequest 
{
	public final static class Builder 
	{
		public static enum HttpRequestMethod
		{
			POST,
			GET,
			DELETE
		}

		private URI	uri;
		
		public HttpRequestMethod	method;
		
		public	RequestContext	context;

		public String body, defaultBody;
		
		public String contentType, userAgent;
		
		public int	connectTimeout;
		
		public int	socketTimeout;
		
		public	boolean	useCache;
		
		public	boolean	followRedirects, sessionRequired, reportingEnabled, acceptGzipEncoding;

		public	boolean	cookiesEnabled;

		private	CookieMap	cookies;

		public	HttpHeaders	headers;
		
    	private	CookieStore	cookieStore;

    	private	CookiePolicy	cookiePolicy;

		private	int	retryCount;

		public	boolean	secure;

		public Builder(URI uri)
		{		
	    	this.uri = uri;

	    	this.method = HttpRequestMethod.GET;

	    	// The static holder is filled only when empty, so later builders reuse the same store
	    	// without another registry lookup.
	    	if (ConfigHolder.store == null) {
                ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }

	    	this.connectTimeout = ConfigHolder.store.getInt("network.timeout.connect", 30000);
            if (ConfigHolder.store == null) {
                ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
	    	this.socketTimeout = ConfigHolder.store.getInt("network.timeout.socket", 30000);

	    	if (AppInfoHolder.store == null) {
                AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            }
	    	this.userAgent = AppInfoHolder.store.getPlatform();

	    	this.useCache = false;

	    	this.followRedirects = false;

	    	// When no FeatureFlag is registered, cookiesEnabled keeps its default value of false.
	    	FeatureFlag featureFlag = CommonsRegistry.INSTANCE.lookup(FeatureFlag.class);

	    	if (featureFlag != null)
	    	{
    			this.cookiesEnabled = featureFlag.isEnabled();
	    	}

	    	this.cookies = new CookieMap();
	    	
	    	this.headers = new HttpHeaders();
		}
		
		public final HttpRequest build()
		{
			HttpRequestBase result;
			
			// A null method throws NullPointerException at the switch; the default branch falls
			// back to GET.
			switch (this.method)
			{
				case GET:
				{
					result = new GetRequest(this.uri);

					break;
				}
				
				case POST:
				{
					// Without a body, POST sends defaultBody and passes no content type; with a
					// body, contentType is passed along as well.
					if (this.body == null)
					{
						result = new ContentRequest(this.uri, this.defaultBody);
					}
					else
					{
						result = new ContentRequest(this.uri, this.body, this.contentType);
					}

					break;
				}
				
				case DELETE:
				{
					result = new CheckedRequest(this.uri);

					break;
				}

				default:
				{
					result = new GetRequest(this.uri);

					break;
				}
			}
			
			result.useCache = this.useCache;
			
			result.followRedirects = false;
			
			result.timeout = this.connectTimeout;
			
			result.socketTimeout = this.socketTimeout;
			
			result.contentType = this.userAgent;

			result.cookieStore = this.cookieStore;

			result.cookiePolicy = this.cookiePolicy;

			if (this.cookies != null)
			{
				// Copies the builder's cookies into the request's own cookie map, keyed by name.
				result.cookies.addAll(this.cookies.values());
			}
			
			if (this.headers != null)
			{
				// Passes on the builder's HttpHeaders instance itself, so later changes made
				// through the builder affect this request.
				result.headers = this.headers;
			}
			
			// The context becomes the body, and its headers are merged into the request's headers.
			// When the builder's headers were used, HttpHeaders.putAll upper-cases the names and
			// replaces lists with the same name, and the merged entries also show up in the
			// builder's map.
			if (this.context != null)
			{
				result.body = this.context;
				
				result.headers.putAll(this.context.headers());
			}
			
			result.cookiesEnabled = this.cookiesEnabled;

			return result;
		}
    }

	/**
	 * Read-only view of the settings a built request carries.
	 */
	public boolean	isDebug();
	
	public HttpHeaders	getHeaders();
	
	public RequestContext	getBody();
	
	public CookiePolicy getCookiePolicy();
	
	public CookieStore getCookieStore();
	
	public CookieMap	getCookies();
	
	public boolean isRetainCookies();
	
	public URI	getUrl();
	
	public boolean isFollowRedirects();
	
	public String	getUserAgent();
	
	public int	getRetryCount();
	
	public int	getSocketTimeout();

	public int	getConnectTimeout();
	
	boolean isSecure();
	
	boolean isCaching();
}
