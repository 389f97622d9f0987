/*
 * Captures List<CaasperResponse.ContentList> as a runtime type so a converter can look up an
 * adapter for it.
 */
package app.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.qualaro.bank.tile.model.CaasperResponse;

public final class ContentListTypeToken
  extends TypeToken<List<CaasperResponse.ContentList>>
{}
