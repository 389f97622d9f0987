/*
 * Value holder for a consumer identity: authentication params, brand, current and original
 * consumer ids, and a token. Equality uses consumerId alone, so two instances with different
 * tokens or brands but the same consumerId compare equal.
 */
package app.core;

public final class Consumer {

    public final AuthenticationParams lpAuthenticationParams;
    private final String brandId;
    public final String consumerId;
    public final String originalConsumerId;
    public final String lpToken;

    public Consumer(AuthenticationParams lpAuthenticationParams, String brandId, String consumerId, String originalConsumerId, String lpToken) {
        this.lpAuthenticationParams = lpAuthenticationParams;
        this.brandId = brandId;
        this.consumerId = consumerId;
        this.originalConsumerId = originalConsumerId;
        this.lpToken = lpToken;
    }

    @Override
    public final boolean equals(Object anObject) {
        // DebugLog.areEqual compares only the two consumerId values; the other four fields play no
        // part, which keeps equals consistent with hashCode.
        return anObject instanceof Consumer && DebugLog.areEqual((Object) consumerId, (Object) ((Consumer) anObject).consumerId);
    }

    @Override
    public final int hashCode() {
        // Returns the consumerId hash only, to match equals. A null consumerId counts as 0.
        return consumerId != null ? consumerId.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "Consumer(lpAuthenticationParams=" + lpAuthenticationParams + ", brandId=" + brandId + ", consumerId=" + consumerId + ", originalConsumerId=" + originalConsumerId + ", lpToken=" + lpToken + ")";
    }
}
