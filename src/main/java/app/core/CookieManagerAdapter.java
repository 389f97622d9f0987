/*
 * Exposes one object that is both a CookieManager and a CookieStore2 through the CookieJar
 * interface. getCookieManager returns the delegate itself, and each other method passes its
 * argument straight to a CookieStore2 method, adding no checks or state.
 */
package app.core;

import java.net.CookieManager;
import java.util.Collection;

// CHECKSTYLE:OFF
public final class CookieManagerAdapter<T extends CookieManager & CookieStore2> implements CookieJar {

  private T delegate;

  public CookieManagerAdapter(T delegate) {
    super();
    this.delegate = delegate;
  }

  @Override
  public final CookieManager getCookieManager() {
    return delegate;
  }

  @Override
  public final void clear(boolean persistent) {
    delegate.setPersistent(persistent);
  }

  @Override
  public final void add(Cookie cookie) {
    delegate.addCookie(cookie);
  }

  @Override
  public final void addAll(Collection<Cookie> cookieCollection) {
    delegate.setCookies(cookieCollection);
  }

  @Override
  public final Collection<Cookie> getCookies(String domain) {
    return delegate.getCookies(domain);
  }
}
// CHECKSTYLE:ON
