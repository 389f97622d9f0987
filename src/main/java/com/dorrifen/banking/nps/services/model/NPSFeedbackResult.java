package com.dorrifen.banking.nps.services.model;

/**
 *  Result object for the NPS feedback method calls
 */
public class NPSFeedbackResult extends NPSFeedbackAbstractResult<NPSFeedbackResult> {

    /**
     * The result is its own content.
     */
    @Override
    public NPSFeedbackResult getContent() {
        return this;
    }
}
