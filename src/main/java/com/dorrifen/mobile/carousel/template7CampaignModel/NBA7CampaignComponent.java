/*
 * Wraps an NBACampaignComponent and parses its inherited contents JSON into an
 * UnknownFieldTolerantModel. Unlike the template-6 component, it keeps no cache: every call builds
 * a new ObjectMapper and returns a newly parsed object. On an IOException it logs the message at
 * debug level through the registry-provided shared logger and returns null.
 */
package com.dorrifen.mobile.carousel.template7CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.mobile.carousel.campaignModel.NBACampaignComponent;

import java.io.IOException;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.UnknownFieldTolerantModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NBA7CampaignComponent extends NBACampaignComponent {
    private static final String logTag3 = NBA7CampaignComponent.class.getName();

    public NBA7CampaignComponent() {
    }

    public NBA7CampaignComponent(NBACampaignComponent nbaCampaignComponent) {
        super(nbaCampaignComponent);
    }

    public UnknownFieldTolerantModel getNBA7Contents() {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            // Callers get a separate object on each call, so changes made to one result do not
            // show up in the next.
            return objectMapper.readValue(contents, UnknownFieldTolerantModel.class);
        } catch (IOException e) {
            String message = e.getMessage();
            // Logger is looked up lazily from the registry
            if (LoggerHolder.logger == null) {
                // This fills the static holder only when it is still null, which is the same check
                // the template-6 component makes.
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(logTag3, message);
            // Null is the only failure signal, so callers must check for it before use.
            return null;
        }
    }
}
