/*
 * Chooses a tile for an insertion point from the providers held by TileRepository, trying them in
 * list order and returning the first non-null tile. loadTileAsync runs that search on the shared
 * parallel executor and passes the result, which may be null, to the callback. findTileByPriority
 * returns the first provider whose priority equals the given one.
 */
package app.core;

import android.os.AsyncTask;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.qualaro.bank.tile.constant.TileInsertionPoint;
import org.qualaro.bank.tile.constant.TilePriority;
import org.qualaro.bank.tile.model.Tile;

public final class TileLoader
{
  private static final String TAG = "Tiles";
  /**
   * The provider list is read once, when the class is initialised, so a later setTiles call that
   * replaces the list is not seen here.
   */
  private static List<TileProvider> tileProviders = TileRepository.getTiles();
  
  public static abstract interface TileCallback
  {
    public abstract void onTileLoaded(Tile tile);
  }
  
  public static void loadTileAsync(final TileInsertionPoint insertionPoint, final TileCallback callback)
  {
    new AsyncTask()
    {
      @Override
      protected final Object doInBackground(Object[] params)
      {
        return TileLoader.loadTile(insertionPoint);
      }
      
      // onPostExecute runs on the Android main thread after the background search; when the
      // callback is null the result is dropped.
      @Override
      protected final void onPostExecute(Object result)
      {
        Tile tile = (Tile)result;
        if (callback != null) {
          callback.onTileLoaded(tile);
        }
      }
    }.executeOnExecutor(Concurrency.INSTANCE.getParallelExecutorService(), new Void[0]);
  }
  
  public static TileProvider findTileByPriority(TilePriority priority)
  {
    if ((tileProviders != null) && (!tileProviders.isEmpty()))
    {
      for (TileProvider provider : tileProviders)
      {
        // A null priority never matches, so it always yields null.
        if ((priority != null) && (priority.equals(provider.priority()))) {
          return provider;
        }
      }
    }
    return null;
  }
  
  static Tile loadTile(TileInsertionPoint insertionPoint)
  {
    Tile tile = null;
    if ((tileProviders != null) && (!tileProviders.isEmpty()))
    {
      for (TileProvider provider : tileProviders)
      {
        // A provider is tried only if it has a cached value, its priority accepts the insertion
        // point, and it is either disabled or the device is connected; a disabled provider
        // therefore does not need the network.
        if ((provider.hasCachedValue()) && ((!provider.isEnabled()) || (NetworkCheck.isConnected(ApplicationBase2.getInstance()))) && (provider.priority().handleInsertionPoint(insertionPoint)))
        {
          Future<Tile> future = provider.loadTile(insertionPoint);
          try
          {
            // future.get blocks until the provider finishes, so loadTile blocks its caller;
            // loadTileAsync keeps that wait on a background executor.
            tile = future.get();
          }
          catch (InterruptedException|ExecutionException e)
          {
            if (LoggerHolder.logger == null) {
              LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
          }
          // An interrupted or failed load is logged and leaves tile null, so the search moves on
          // to the next provider.
          if (tile != null) {
            return tile;
          }
        }
      }
    }
    return tile;
  }
}
