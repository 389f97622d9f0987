/*
 * Lists two splash prerequisites: downloading remote config and downloading products.
 */
package org.qualaro.bank.launch.utils;

public enum SplashPrerequisite {
    DOWNLOAD_REMOTE_CONFIG,

    DOWNLOAD_PRODUCTS,
}
