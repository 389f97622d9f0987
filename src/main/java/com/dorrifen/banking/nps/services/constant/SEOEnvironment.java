/*
 * Fixed feedback-form settings per brand: an origin code, test and production hosts, a tracking ID
 * and a domain. getEnvironment maps a Brand to its constant, and SEOFeedbackResult joins host,
 * path and origin from it into a form URL.
 */
package com.dorrifen.banking.nps.services.constant;

import com.dorrifen.banking.commons.constant.Brand;

import app.core.Session;
import app.core.SessionManager;

/**
 * SEO feedback environment settings per brand.
 */
public enum SEOEnvironment {
    /**
     * WBC's domain is null, so getDomain yields null for it when no session is active.
     */
    WBC(Brand.WBC, "WLV", "https://test1.brand-a.example/", "https://brand-a.example/", "s_wbc-ti", null),
    STG(Brand.STG, "CSG", "https://forms-test.brand-b.example/", "https://forms.brand-b.example/",
            "s_stg_ti", ".brand-b.example"),
    BOM(Brand.BOM, "CBM", "https://forms-test.brand-c.example/", "https://forms.brand-c.example/",
            "s_bom_ti", ".brand-c.example"),
    BSA(Brand.BSA, "CSA", "https://forms-test.brand-d.example/", "https://forms.brand-d.example/",
            "s_bsa_ti", ".brand-d.example");

    final Brand brand;
    final String origin;
    final String sitHost;
    final String prodHost;
    final String trackId;
    final String domain;

    private SEOEnvironment(Brand brand, String originPrefix, String sitHost, String prodHost, String trackId, String domain) {
        this.brand = brand;
        // Prefix plus a fixed suffix, so STG's origin becomes CSG-M-O-05.
        this.origin = originPrefix + "-M-O-05";
        this.sitHost = sitHost;
        this.prodHost = prodHost;
        this.trackId = trackId;
        this.domain = domain;
    }

    /**
     * Scans every constant for one whose brand equals the argument; a null or unlisted brand falls
     * through to WBC.
     */
    public static SEOEnvironment getEnvironment(Brand brand) {
        for (SEOEnvironment env : SEOEnvironment.values()) {
            if (brand != null && brand.equals(env.brand)) {
                return env;
            }
        }
        return WBC;
    }

    public final Brand getBrand() {
        return this.brand;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getHost(boolean isProduction) {
        return isProduction ? this.prodHost : this.sitHost;
    }

    public final String getTrackId() {
        return this.trackId;
    }

    /**
     * Get the domain for the app. For WBC it is taken from the active session
     * when there is one; otherwise the brand's fixed domain is returned.
     */
    public final String getDomain() {
        Session session = SessionManager.getActiveSession();
        // Only WBC reads the session's domain; the other brands return their fixed domain whether
        // or not a session exists.
        if (session != null) {
            switch (this) {
                case WBC:
                    return session.getDomain().toString();
                default:
                    break;
            }
        }
        return this.domain;
    }

    /**
     * STG, BOM and BSA share a plain query path, while WBC's puts the appFeedback route after a
     * hash; each ends in ?origin= so the origin can follow.
     */
    public final String getSeoPath() {
        switch (this) {
            case STG:
            case BOM:
            case BSA:
                return "olfmu/eforms/appnps/?origin=";
            case WBC:
            default:
                return "olfmu/eforms/appnps/#/appFeedback/?origin=";
        }
    }
}
