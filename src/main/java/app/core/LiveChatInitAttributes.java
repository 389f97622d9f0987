/*
 * Immutable value holding a brand id, an app id and an install id, with equals, hashCode and
 * toString computed over all three fields.
 */
package app.core;

public final class LiveChatInitAttributes implements LiveChatAttributes {
    public final String appId;
    public final String brandId;
    public final String appInstallId;

    /**
     * The argument order is brand, app, install, which differs from the field declaration order
     * above.
     */
    public LiveChatInitAttributes(String brandId, String appId, String appInstallId) {
        DebugLog.checkNotNullParameter(brandId, "");
        DebugLog.checkNotNullParameter(appId, "");
        DebugLog.checkNotNullParameter(appInstallId, "");
        this.brandId = brandId;
        this.appId = appId;
        this.appInstallId = appInstallId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LiveChatInitAttributes)) {
            return false;
        }
        LiveChatInitAttributes liveChatInitAttributes = (LiveChatInitAttributes) other;
        if (!DebugLog.areEqual(this.brandId, liveChatInitAttributes.brandId)) {
            return false;
        }
        if (!DebugLog.areEqual(this.appId, liveChatInitAttributes.appId)) {
            return false;
        }
        if (!DebugLog.areEqual(this.appInstallId, liveChatInitAttributes.appInstallId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This agrees with equals: the same three strings always give the same hash, combined as
        // (brand*31 + app)*31 + install.
        return (((this.brandId.hashCode() * 31) + this.appId.hashCode()) * 31) + this.appInstallId.hashCode();
    }

    @Override
    public final String toString() {
        // The labels read brandID and appID, which differ in case from the field names.
        return "LiveChatInitAttributes(brandID=" + this.brandId + ", appID=" + this.appId + ", appInstallId=" + this.appInstallId + ')';
    }
}
