/*
 * Base for API requests that carry a brand id, which stays null until setBrandId runs.
 */
package app.core;

abstract class BrandAware implements ApiRequest {

    protected String brandId;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

}
