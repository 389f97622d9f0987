/*
 * Contract for native plugins: their supported method names and availability.
 */
package app.core;

import java.util.List;

public interface JsNativePlugin
{
  List<String> getSupportedMethods();

  boolean isAvailable();
}
