/*
 * Keeps a list item of a caller-given integer type together with its raw JSON text, which is
 * stored as a plain string.
 */
package app.fragment;

public class UnsupportedFragment extends ListItem {
  
  private String rawJsonOfUnsupportedType;

  /**
   * Unlike the other list items, the type code is a constructor argument here, and any int is
   * accepted.
   */
  public UnsupportedFragment(int fragmentType) {
    super(fragmentType);
  }

  public String getRawJsonOfUnsupportedType() {
    return rawJsonOfUnsupportedType;
  }
  
  public void setRawJsonOfUnsupportedType(String rawJsonOfUnsupportedType) {
    this.rawJsonOfUnsupportedType = rawJsonOfUnsupportedType;
  }
}
