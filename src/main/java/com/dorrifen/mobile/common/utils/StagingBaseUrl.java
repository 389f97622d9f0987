/*
 * Staging environment base URLs, each stored with a trailing slash; getStagingUrl ignores the
 * other constants and always returns SIT_02.
 */
package com.dorrifen.mobile.common.utils;

public enum StagingBaseUrl {
    SIT_02("https://sit02.www.bank.example/"), UAT_01(
            "https://uat01.www.bank.example/"), UAT_03(
            "https://uat03.www.bank.example/");

    final String baseUrl;

    StagingBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public static StagingBaseUrl getStagingUrl(){
        return SIT_02;
    }
}
