/*
 * Holds a button fragment tagged CALLBACK_BUTTON that pairs a display label with a payload string;
 * both are plain fields that stay null until their setters run.
 */
package app.fragment;

public class CallbackButtonFragment extends ListItem {
  private String label;
  private String payload;
  
  public CallbackButtonFragment() {
     super(FragmentType.CALLBACK_BUTTON.asInt());
  }

  public String getLabel() {
    return label;
  }
  
  public String getPayload() {
    return payload;
  }

  public void setLabel(String label) {
    this.label = label;
  }
  
  public void setPayload(String payload) {
    this.payload = payload;
  }

  @Override
  public String toString() {
    // Unlike the other fragments here, this builds its text from the inherited getters instead of
    // appending super.toString(), so the output is a single flat brace block.
    return "CallbackButtonFragment{" +
        "content='" + getContent() + '\'' +
        ", contentType='" + getContentType() + '\'' +
        ", fragmentType=" + getFragmentType() +
        ", label='" + label + '\'' +
        ", payload='" + payload + '\'' +
        '}';
  }
}
