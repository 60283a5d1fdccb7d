/*
 * A ParamStringFragment that forwards its string unchanged; it differs from its parent only by
 * class.
 */
package app.fragment;

public class TextFragment2 extends ParamStringFragment {
  
  public TextFragment2(String value) {
    super(value);
  }
}
