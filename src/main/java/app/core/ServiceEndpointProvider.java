/*
 * Builds a FileUriProvider whose authority is a fixed prefix followed directly by
 * AuthoritySuffix.get(), with no separator added between them.
 */
package app.core;

public final class ServiceEndpointProvider {
    public final FileUriProvider createEndpoint() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("org.bom.bank");
        AuthoritySuffix authoritySuffix = AuthoritySuffix.INSTANCE;
        stringBuilder.append(AuthoritySuffix.get());
        return new AuthorityFileUriProvider(stringBuilder.toString());
    }
}
