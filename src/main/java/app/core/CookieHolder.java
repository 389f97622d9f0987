/*
 * Cookie value store whose operations CookieProvider forwards calls to by operation name.
 */
package app.core;

import com.dorrifen.banking.commons.store.Key;

public interface CookieHolder {

    boolean add(Key key, String v);

    String getValue();

    boolean contains(String v);

    void addOldValue(String v);

    void clear();

}
