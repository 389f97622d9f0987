package app.core;

import java.util.List;

import org.qualaro.bank.tile.model.CaasperResponse;

/**
 * Captures the generic list element type for the converter's adapter lookup.
 */
public final class CtaListTypeToken
  extends TypeReference<List<CaasperResponse.Cta>>
{}
