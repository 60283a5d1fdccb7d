/*
 * Finds the single fragment of a section in a FragmentContainer and reads its content or, for the
 * two button fragment types, its label. Each helper returns null when the container is null or the
 * lookup yields null.
 */
package analytics.events2;

import app.fragment.ButtonFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import app.fragment.ListItem;
import app.fragment.CallbackButtonFragment;
import app.fragment.FragmentContainer;

public class FragmentLabels {

    public static String getFragmentContent(FragmentContainer container, SectionKey section) {
        ListItem fragment = getFragment(container, section);
        return fragment == null ? null : fragment.getContent();
    }

    public static String getFragmentLabel(FragmentContainer container, SectionKey theme) {
        // getFragment would also return null for a null container, but this check returns before
        // the instanceof tests run.
        if (container == null) {
            return null;
        }
        String result = null;
        ListItem fragment = getFragment(container, theme);
        // instanceof is false for null, so a missing fragment or any other fragment type leaves
        // result null.
        if (fragment instanceof ButtonFragment) {
            result = ((ButtonFragment) fragment).getLabel();
        } else if (fragment instanceof CallbackButtonFragment) {
            result = ((CallbackButtonFragment) fragment).getLabel();
        }
        return result;
    }

    public static ListItem getFragment(FragmentContainer container, SectionKey theme) {
        return container == null ? null : container.getSingleFragmentFromSection(theme);
    }
}
