/*
 * Represents a selectable checked button whose identity for equals and hashCode is the content of
 * its DISPLAY_ORDER section, read through FragmentLabels. The isSelected flag is plain mutable
 * state outside that identity, so toggling it leaves equality and hashing unchanged. Changing the
 * DISPLAY_ORDER content does change both, which would strand an instance already stored in a hash
 * set or map.
 */
package app.fragment;

import analytics.events2.FragmentLabels;
import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;

public class MultiSelectCheckedButtonFragment extends FragmentContainer {
  
  private boolean isSelected;
  
  public MultiSelectCheckedButtonFragment() {
    super(StringFragmentType.MULTI_SELECT_CHECKED_BUTTON.asString());
  }
  
  @Override
  public boolean equals(Object other) {
    // instanceof also lets subclass instances match; two fragments with matching DISPLAY_ORDER
    // content under StringUtils.equal are equal even when their other content differs.
    if (other instanceof MultiSelectCheckedButtonFragment) {
      MultiSelectCheckedButtonFragment that = (MultiSelectCheckedButtonFragment) other;

      String thisId = FragmentLabels.getFragmentContent(this, SectionKey.DISPLAY_ORDER);
      String thatId = FragmentLabels.getFragmentContent(that, SectionKey.DISPLAY_ORDER);
      if (StringUtils.equal(thisId, thatId)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Only the display order takes part, as in equals
    String displayOrderContent = FragmentLabels.getFragmentContent(this, SectionKey.DISPLAY_ORDER);

    // Starting at 0 makes the multiply by 31 a no-op, so the result is simply the content's
    // hashCode, or 0 when the content is null.
    int result = 0;
    result *= 31;
    result += displayOrderContent != null ? displayOrderContent.hashCode() : 0;
    return result;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }
}
