package com.evdedex.messaging.exception;

/**
 * A file transfer that cannot be made (UploadFileTask: no upload parameters).
 */
public final class FileSharingException extends Exception {
    public FileSharingException(String message) {
        super(message);
    }
}
