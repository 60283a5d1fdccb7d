/*
 * Pairs a reference id with a placeholder reference id, both fixed at construction because no
 * setters exist; the class is typed as a FinalResponseProcessor.
 */
package app.message.model;

import brinoria.r960c017c.m21339b33.k95b3d496.model.FinalResponseProcessor;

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
