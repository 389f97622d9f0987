/*
 * Creates DefaultCookie instances. The two-argument form uses BrandConstants.brandDomain as the
 * domain, and the three-argument form uses the domain given.
 */
package app.core;

public final class PersistentStoreFactory extends CookieFactory {
    @Override
    public final Cookie createCookie(String name, String value) {
        return new DefaultCookie(name, value, BrandConstants.brandDomain);
    }

    @Override
    public final Cookie createCookie(String name, String value, String domain) {
        return new DefaultCookie(name, value, domain);
    }
}
