/*
 * Content provider that lets other processes reach the cookie holder through call, with the
 * operation name as the method and the arguments in the extras Bundle. Each call resolves the
 * holder lazily, reads the arguments, runs one operation and returns its result under the value
 * key. The query, insert, delete and update entry points all throw UnsupportedOperationException.
 */
package app.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dorrifen.banking.android.commons.cookies.persistent.MultiProcessCookieHolderProvider;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import org.bom.bank.R;

// CHECKSTYLE:OFF
public class CookieProvider extends ContentProvider {

  private String authority;
  private CookieHolder cookieHolder;

  public CookieProvider() {
    super();
  }

  @Override
  public boolean onCreate() {
    authority = AuthorityMetadataReader.getMetadataAuthority(getContext(), R.string.wbc_cookies_authority, "");
    return true;
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {

    // Enum.valueOf throws IllegalArgumentException for a method name that is not an Operation
    // constant.
    MultiProcessCookieHolderProvider.Operation operation = MultiProcessCookieHolderProvider
        .Operation.valueOf(method);

    // The holder is cached only when the registered one is a MultiProcessCookieHolderProvider,
    // whose delegate is used; otherwise the lookup repeats on the next call.
    if (cookieHolder == null) {
      CookieHolder holder = CommonsRegistry.INSTANCE.lookup(CookieHolder.class);
      if (holder != null && holder instanceof MultiProcessCookieHolderProvider) {
        MultiProcessCookieHolderProvider mp = (MultiProcessCookieHolderProvider) holder;
        cookieHolder = mp.delegate;
      }
    }

    CookieHolder holder = cookieHolder;

    // extras must not be null, since the key is read for every operation although only ADD uses
    // it.
    Key key = (Key) extras.getSerializable("key");

    Bundle result = new Bundle();

    switch (operation) {
      // Without a holder, ADD and CONTAINS report false and GET_VALUE returns an empty string;
      // ADD_OLD_VALUE and CLEAR do nothing and return an empty Bundle.
      case ADD:
        result.putBoolean("value", holder != null ? holder.add(key,
            extras.getString("value")) : false);
        break;

      case GET_VALUE:
        result.putString("value", holder != null ? holder.getValue() : "");
        break;

      case CONTAINS:
        result.putBoolean("value", holder != null ? holder.contains(extras.getString("value")) : false);
        break;

      case ADD_OLD_VALUE:
        if (holder != null)
          holder.addOldValue(extras.getString("value"));
        break;

      case CLEAR:
        if (holder != null)
          holder.clear();
        break;


    }

    return result;
  }

  @Override
  public String getType(Uri uri) {
    return "vnd.android.cursor.item/vnd." + authority + ".item";
  }

  @Override
  public Cursor query(Uri uri, String[] projection,
                      String selection,
                      String[] selectionArgs,
                      String sortOrder) {

    throw new UnsupportedOperationException();
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {

    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection,
                    String[] selectionArgs) {

    throw new UnsupportedOperationException();
  }

  @Override
  public int update(Uri uri, ContentValues values,
                    String selection,
                    String[] selectionArgs) {

    throw new UnsupportedOperationException();
  }
}
// CHECKSTYLE:ON
