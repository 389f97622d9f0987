package org.qualaro.bank.profile.cropper;

/**
 * An image the cropper could not read or crop.
 */
public final class CropImageException extends Exception {

    public CropImageException(String message) {
        super(message);
    }
}
