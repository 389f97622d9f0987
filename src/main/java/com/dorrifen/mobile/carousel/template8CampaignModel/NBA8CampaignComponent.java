/*
 * Parses the campaign's inherited contents string into an NBA8CampaignContent with Jackson,
 * skipping keys it does not know. Each call to getNBA8Contents parses again. If parsing fails, the
 * error message goes to the shared debug logger and the caller receives null instead of an
 * exception.
 */
package com.dorrifen.mobile.carousel.template8CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.mobile.carousel.campaignModel.NBACampaignComponent;

import java.io.IOException;

import app.core.Logger;
import app.core.LoggerHolder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NBA8CampaignComponent extends NBACampaignComponent{
    private static final String className = NBA8CampaignComponent.class.getName();
    public NBA8CampaignComponent(NBACampaignComponent cp) {
        super(cp);
    }
    /**
     * Builds a new ObjectMapper on each call and returns a new content object each time, so a
     * caller that wants to reuse the result has to keep it.
     */
    public NBA8CampaignContent getNBA8Contents(){
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            return objectMapper.readValue(this.contents,NBA8CampaignContent.class);
        } catch (IOException e) {
            String message = e.getMessage();
            // The logger is looked up lazily from the registry on first use
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Logs at debug level with the class name as the tag, so a parse failure is easy to
            // miss at higher log levels.
            LoggerHolder.logger.debug(className, message);
            // Callers must null-check the result, because malformed contents end here.
            return null;
        }

    }
}
