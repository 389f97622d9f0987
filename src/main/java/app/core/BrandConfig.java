/*
 * Brand settings copied once from a Builder into final fields, so later builder edits don't reach
 * an existing config.
 */
package app.core;

import com.dorrifen.banking.commons.constant.Brand;

public class BrandConfig {

    public final boolean enabled;

    public final String name;

    public final Brand brand;

    public BrandConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.name = builder.name;
        this.brand = builder.brand;
    }

    public static final class Builder {

        public boolean enabled;

        public String name;

        /**
         * Package-private, so only app.core code can set the brand.
         */
        Brand brand;
    }
}
