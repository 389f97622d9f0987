package com.evdedex.infra.utils;

import androidx.core.content.FileProvider;

/**
 * The chat SDK's file provider (authority Infra.getFileProviderAuthorityPrefix() + the package):
 * the camera writes photos through it and shared or opened chat files go out through it. A class
 * of its own because the app's documents have their own FileProvider entry.
 */
public class InfraFileProvider extends FileProvider {
}
