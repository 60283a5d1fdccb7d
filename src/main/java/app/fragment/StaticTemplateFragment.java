/*
 * Holds a STATIC_TEMPLATE list item described by a label, its own reference id and a placeholder
 * reference id. All three are strings that start null and are set independently.
 */
package app.fragment;

public class StaticTemplateFragment extends ListItem {
  private String label;
  private String placeholderReferenceId;
  private String referenceId;
  
  /**
   * There is no toString override, so printing uses the inherited one and shows none of these
   * three fields.
   */
  public StaticTemplateFragment() {
     super(FragmentType.STATIC_TEMPLATE.asInt());
  }

  public String getLabel() {
    return label;
  }

  public String getPlaceholderReferenceId() {
    return placeholderReferenceId;
  }

  public String getReferenceId() {
    return referenceId;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setPlaceholderReferenceId(String placeholderReferenceId) {
    this.placeholderReferenceId = placeholderReferenceId;
  }

  public void setReferenceId(String referenceId) {
    this.referenceId = referenceId;
  }
}
