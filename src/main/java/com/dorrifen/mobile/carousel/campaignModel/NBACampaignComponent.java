/*
 * Holds one campaign as read from a JSON payload with capitalised keys: its placeholder slot,
 * display flags, tracking data and a target URL. Its content arrives as an embedded JSON string
 * and is parsed only when getContents is called. Each call builds a new CampaignContent and
 * replaces its primary action link with the target URL when one is set. The copy constructor
 * duplicates a campaign field by field.
 */
package com.dorrifen.mobile.carousel.campaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.io.Serializable;

import app.core.Logger;
import app.core.LoggerHolder;

/**
 * Holder object to get deserialize campaign component
 *
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class NBACampaignComponent implements Serializable
{

    // Log tag used when parsing the embedded content fails.
    private static final String logTag = NBACampaignComponent.class.getName();
    @JsonProperty ("Id")
    protected String campaignId;

    // Bound from AdSpacName; the incoming string has to equal an insertion key in
    // CampaignPlaceholder to map to a constant.
    @JsonProperty ("AdSpacName")
    protected CampaignPlaceholder insertionPlaceholder;

    @JsonProperty ("Name")
    protected String name;

    // The three display flags are primitives, so each reads false when its key is absent.
    @JsonProperty ("ShowLearnMore")
    protected boolean showLearnMore;

    @JsonProperty ("ShowRemindMeLater")
    protected boolean showRemindLater;

    @JsonProperty ("ShowNeverAgain")
    protected boolean showNeverAgain;

    // Public and held as raw JSON text; getContents parses it on demand instead of returning it.
    @JsonProperty ("Contents")
    public String contents;

    @JsonProperty ("WebanalyticstrackingId")
    protected String webanalyticsTrackingId;

    @JsonProperty ("PromoCode")
    protected String promoCode;

    @JsonProperty ("TargetUrl")
    protected String targetUrl;

    public NBACampaignComponent()
    {

    }

    /**
     * Copy constructor
     *
     * @param other The campaign to copy
     */
    public NBACampaignComponent(NBACampaignComponent other)
    {
        // Reads contents straight from the field, because its getter returns parsed content rather
        // than the string.
        this.campaignId = other.getCampaignId();
        this.insertionPlaceholder = other.getInsertionPlaceholder();
        this.name = other.getName();
        this.showLearnMore = other.isShowLearnMore();
        this.showRemindLater = other.isShowRemindLater();
        this.showNeverAgain = other.isShowNeverAgain();
        this.contents = other.contents;
        this.webanalyticsTrackingId = other.getWebanalyticsTrackingId();
        this.promoCode = other.getPromoCode();
        this.targetUrl = other.getTargetUrl();

    }

    public String getTargetUrl()
    {
        return targetUrl;
    }

    public String getCampaignId()
    {
        return this.campaignId;
    }


    public CampaignPlaceholder getInsertionPlaceholder()
    {
        return this.insertionPlaceholder;
    }

    public String getName()
    {
        return this.name;
    }

    public boolean isShowLearnMore()
    {
        return this.showLearnMore;
    }

    public boolean isShowRemindLater()
    {
        return this.showRemindLater;
    }

    public boolean isShowNeverAgain()
    {
        return this.showNeverAgain;
    }

    public CampaignContent getContents()
    {
        // Contents is parsed again on every call, so changes made to a returned object are not
        // kept between calls.
        final ObjectMapper objectMapper = new ObjectMapper();
        // Lets the content JSON carry keys that CampaignContent lacks, in line with its
        // ignoreUnknown annotation.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try
        {
            final CampaignContent deserializedContent = objectMapper.readValue(contents, CampaignContent.class);
            // The link is set only when parsing gave an object, the target URL is non-empty and an
            // action exists. For example, with targetUrl "x" the returned action's link becomes
            // "x"; with a null or empty targetUrl the link from the JSON is kept.
            if (deserializedContent != null && getTargetUrl() != null && !getTargetUrl().isEmpty()
                    && deserializedContent.getAction() != null)
                deserializedContent.getAction().setLink(this.getTargetUrl());
            return deserializedContent;
        }
        catch (IOException ioException)
        {
            // The logger is looked up lazily and cached
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Malformed content is logged at debug level with the parser's message and yields
            // null, so callers must handle a null result.
            LoggerHolder.logger.debug(logTag, ioException.getMessage());
            return null;
        }
    }

    public String getWebanalyticsTrackingId()
    {
        return webanalyticsTrackingId;
    }

    public String getPromoCode()
    {
        return promoCode;
    }
}
