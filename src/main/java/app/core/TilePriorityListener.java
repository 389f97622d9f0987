/*
 * Callback that receives a changed TilePriority.
 */
package app.core;

import org.qualaro.bank.tile.constant.TilePriority;

public abstract interface TilePriorityListener
{
  public abstract void onPriorityChanged(TilePriority priority);
}
