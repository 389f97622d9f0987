/*
 * Each CookieHolder method packs its argument under "value" in a fresh Bundle. callProvider then
 * adds the Key under "key" and invokes ContentResolver.call on the cookies content URI, using the
 * Operation constant's name as the method string. Results come back from the provider's Bundle
 * under "value". Only add sends a Key; the other operations send null.
 */
package com.dorrifen.banking.android.commons.cookies.persistent;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dorrifen.banking.commons.store.Key;

import app.core.AuthorityMetadataReader;
import app.core.CookieHolder;

import org.bom.bank.R;

/**
 * Forwards cookie holder operations to a content provider so that they work across processes.
 */
public final class MultiProcessCookieHolderProvider implements CookieHolder {
    public CookieHolder delegate;
    private Uri authorityUri;
    private ContentResolver contentResolver;

    public MultiProcessCookieHolderProvider(final CookieHolder delegate, final Context context) {
        this.delegate = delegate;
        this.contentResolver = context.getContentResolver();
        // The authority comes from AuthorityMetadataReader for the cookies authority resource, so
        // it must name the provider that answers these calls.
        this.authorityUri = Uri.parse("content://" + AuthorityMetadataReader.getMetadataAuthority(context, R.string.wbc_cookies_authority, ""));
    }

    @Override
    public final boolean add(final Key key, final String data) {
        final Bundle args = new Bundle();
        args.putString("value", data);
        return callProvider(Operation.ADD, key, args).getBoolean("value");
    }

    @Override
    public final String getValue() {
        return callProvider(Operation.GET_VALUE, null, new Bundle()).getString("value");
    }

    @Override
    public final boolean contains(final String data) {
        final Bundle args = new Bundle();
        args.putString("value", data);
        return callProvider(Operation.CONTAINS, null, args).getBoolean("value");
    }

    @Override
    public final void clear() {
        callProvider(Operation.CLEAR, null, new Bundle());
    }

    @Override
    public final void addOldValue(final String oldValue) {
        final Bundle args = new Bundle();
        args.putString("value", oldValue);
        callProvider(Operation.ADD_OLD_VALUE, null, args);
    }

    private Bundle callProvider(final Operation operation, final Key key, final Bundle args) {
        // This writes into the caller's Bundle, which is why each operation passes a new one
        // rather than a shared instance.
        args.putSerializable("key", key);

        final String operationEnumName = operation != null ? operation.name() : null;
        return contentResolver.call(authorityUri, operationEnumName, null, args);
    }

    /**
     * The provider receives these names as method strings, so renaming a constant changes what the
     * provider is asked to do.
     */
    public enum Operation {
        ADD, GET_VALUE, CONTAINS, CLEAR, ADD_OLD_VALUE
    }
}
