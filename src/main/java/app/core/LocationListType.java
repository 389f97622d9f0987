/*
 * Gson type token that keeps the generic type List of CaasperRequest.LocationList.
 */
package app.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.qualaro.bank.tile.model.CaasperRequest;

public final class LocationListType extends TypeToken<List<CaasperRequest.LocationList>> {
}
