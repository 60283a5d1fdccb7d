package app.message.model;

import app.message.api.base.FinalResponseProcessor;

/**
 * Both ids are set only by the constructor, and no setters exist. Either may be null if passed so.
 */
public class PlaceholderReference implements FinalResponseProcessor {
  private String referenceId;
  private String placeholderReferenceId;

  public String getPlaceholderReferenceId() {
    return placeholderReferenceId;
  }

  public String getReferenceId() {
    return referenceId;
  }

  public PlaceholderReference(String referenceId, String placeholderReferenceId) {
    this.referenceId = referenceId;
    this.placeholderReferenceId = placeholderReferenceId;
  }
}
