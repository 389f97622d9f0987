package com.dorrifen.banking.nps.services.model;

import com.dorrifen.banking.services.repository.RepositoryResult;

/**
 * Base of the NPS feedback results: a repository result whose content each subclass supplies.
 *
 * @param <C> type of the content
 */
public abstract class NPSFeedbackAbstractResult<C> extends RepositoryResult<C> {

    @Override
    public abstract C getContent();
}
