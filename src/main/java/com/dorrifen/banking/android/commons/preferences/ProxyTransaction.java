/*
 * Wraps another Transaction and forwards every put, remove, commit and apply call to it unchanged,
 * returning whatever the wrapped transaction returns.
 */
package com.dorrifen.banking.android.commons.preferences;

import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.util.Date;

public class ProxyTransaction implements Transaction {

    private Transaction delegate;

    public ProxyTransaction(final Transaction delegate) {
        this.delegate = delegate;
    }

    @Override
    public Transaction put(final Key key, final boolean b) {
        // The delegate's return value is passed back as-is, so in a chained call such as put(a,
        // true).put(b, 1) the second put goes to whatever the delegate returned, not through this
        // wrapper.
        return delegate.put(key, b);
    }

    @Override
    public Transaction put(final Key key, final int i) {
        return delegate.put(key, i);
    }

    @Override
    public Transaction put(final Key key, final long l) {
        return delegate.put(key, l);
    }

    @Override
    public Transaction put(final Key key, final String s) {
        return delegate.put(key, s);
    }

    @Override
    public Transaction put(final Key key, final Date date) {
        return delegate.put(key, date);
    }

    @Override
    public Transaction put(final Key key, final char[] chars) {
        return delegate.put(key, chars);
    }

    @Override
    public Transaction put(final Key key, final byte[] bytes) {
        return delegate.put(key, bytes);
    }

    @Override
    public Transaction remove(final Key key) {
        return delegate.remove(key);
    }

    @Override
    public boolean commit() {
        return delegate.commit();
    }

    @Override
    public void apply() {
        delegate.apply();
    }
}
