/*
 * One mutable class serves as both the nonce request and its reply. The six-argument constructor
 * fills the request fields that NonceTask sends. The one-argument constructor, used by
 * DefaultAttestationApi, sets only the nonce and leaves the request fields null. toString lists
 * every field except tenantId.
 */
package app.core;

import java.util.List;

/**
 * Class encapsulating request and response body for the nonce service
 */
public final class Nonce {

    public String url;
    public String accessKey;
    public String tenantId;
    public String androidId;
    public String packageName;
    public List<String> apkCertificateDigests;

    /**
     * Set only by the reply constructor, so it is null on request objects.
     */
    public String nonce;

    public Nonce(String url, String accessKey, String tenantId, String androidId, String packageName, List<String> apkCertificateDigests) {
        this.url = url;
        this.accessKey = accessKey;
        this.tenantId = tenantId;
        this.androidId = androidId;
        this.packageName = packageName;
        this.apkCertificateDigests = apkCertificateDigests;
    }

    public Nonce(String nonce) {
        this.nonce = nonce;
    }

    @Override
    public String toString() {
        return "Nonce{" +
                "url='" + url + '\'' +
                ", accessKey='" + accessKey + '\'' +
                ", androidId='" + androidId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", apkCertificateDigests=" + apkCertificateDigests +
                ", nonce='" + nonce + '\'' +
                '}';
    }
}
