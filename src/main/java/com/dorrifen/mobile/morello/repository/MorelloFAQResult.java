package com.dorrifen.mobile.morello.repository;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.dorrifen.banking.services.repository.RepositoryResult;
import com.dorrifen.mobile.morello.model.MorelloContainer;
import com.dorrifen.mobile.morello.model.MorelloEntry;

import java.io.Serializable;

/**
 * A representation of the Content Repository result.
 */
public class MorelloFAQResult extends RepositoryResult implements Serializable {

  /** Entry that represents the FAQ content. */
  private MorelloContainer<MorelloEntry> faq = new MorelloContainer<>();

  /**
   * Stays 0 until setLastUpdated is called.
   */
  private long lastUpdated;

  public MorelloFAQResult() {
    super();
  }

  /**
   * @return faq
   */
  @JsonGetter("mpp-faq")
  public MorelloContainer<MorelloEntry> getFaq() {
    return faq;
  }

  /**
   * Set the faq container.
   *
   * @param faq
   *          the faq to set
   */
  @JsonSetter("mpp-faq")
  public void setFaq(final MorelloContainer<MorelloEntry> faq) {
    // A null argument is ignored, so getFaq never returns null and keeps the empty starting
    // container.
    if (faq != null) {
      this.faq = faq;
    }
  }

  /**
   * @return the lastUpdated
   */
  public long getLastUpdated() {
    return lastUpdated;
  }

  /**
   * sets the lastUpdated
   *
   * @param lastUpdated
   */
  public void setLastUpdated(final long lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

}
