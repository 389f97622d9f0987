package com.evdedex.api.sdk;

/**
 * The feature a runtime permission is asked for: camera for photos, microphone for voice, storage
 * for documents.
 */
public enum PermissionType {
    PHOTO_SHARING, VOICE_RECORDING, DOCUMENT_SHARING
}
