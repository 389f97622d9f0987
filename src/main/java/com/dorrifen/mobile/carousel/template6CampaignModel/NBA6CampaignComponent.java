/*
 * Wraps an NBACampaignComponent and parses its inherited contents JSON into an NBA6CampaignContent
 * the first time the getter is called, caching the result in an instance field. A parse failure is
 * logged at debug level through a logger that is fetched from the commons registry on first need,
 * and the getter then returns null. Because the cache stays null after a failure, the next call
 * tries to parse again. The setter replaces the cached value, so setting a non-null value before
 * the first get means no parsing happens.
 */
package com.dorrifen.mobile.carousel.template6CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.mobile.carousel.campaignModel.NBACampaignComponent;

import java.io.IOException;

import app.core.Logger;
import app.core.LoggerHolder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NBA6CampaignComponent extends NBACampaignComponent  {

    private static final String logTag2 = NBA6CampaignComponent.class.getName();
    private NBA6CampaignContent nba6Contents = null;

    public NBA6CampaignComponent() {
    }

    public NBA6CampaignComponent(NBACampaignComponent nbaCampaignComponent) {
        super(nbaCampaignComponent);
    }

    public NBA6CampaignContent getNBA6Contents() {
        if (null == nba6Contents) {
            ObjectMapper objectMapper = new ObjectMapper();
            // Unknown JSON keys are skipped instead of making the read fail.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                // On an IOException this assignment never happens, so the field stays null and the
                // method falls through to return null.
                nba6Contents = objectMapper.readValue(contents, NBA6CampaignContent.class);
            } catch (IOException e) {
                String message = e.getMessage();
                // Logger is looked up lazily from the registry
                if (LoggerHolder.logger == null) {
                    // The logger is stored in a static holder shared by all classes, so one lookup
                    // serves later callers everywhere.
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(logTag2, message);
            }
        }
        return nba6Contents;
    }

    public void setNba6Contents(NBA6CampaignContent nba6Contents) {
        this.nba6Contents = nba6Contents;
    }


}
