/*
 * Holds the brand domain string, read once from app resources when the class first loads.
 */
package app.core;

import org.bom.bank.R;

public final class BrandConstants {
    public final static String brandDomain;
    static {
        "ACME".toLowerCase();
        brandDomain = ApplicationBase2.getInstance().getString(R.string.BRAND_DOMAIN);
    }
}
