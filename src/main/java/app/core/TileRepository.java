/*
 * Holds the static provider list that TileLoader reads through getTiles, and keeps an injected
 * FilteredBroadcastService on each instance.
 */
package app.core;

import javax.inject.Inject;
import java.util.List;

public final class TileRepository
{
  public static final Companion Companion = new Companion((byte)0);
  /**
   * Shared by all instances and null until setTiles is called.
   */
  private static List<? extends TileProvider> tiles;
  public FilteredBroadcastService provider;
  
  @Inject
  public TileRepository(FilteredBroadcastService provider)
  {
    this.provider = provider;
  }
  
  public static final List getTiles()
  {
    return tiles;
  }
  
  public static final void setTiles(List newTiles)
  {
    tiles = newTiles;
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte marker)
    {
      this();
    }
  }
}
