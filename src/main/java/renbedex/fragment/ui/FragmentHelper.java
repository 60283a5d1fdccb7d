package renbedex.fragment.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Static helpers that tag fragments by their class name and run each transaction before returning,
 * so a fragment can be looked up by tag right after these calls.
 */
public class FragmentHelper {

    /**
     * Replaces the fragment in the provided FragmentManager and executes the transaction immediately.
     * @param containerId The id of the layout element to place the fragment.
     * @param rootTag Fragments whose tag contains this text are removed first.
     * @param fm the fragment manager
     * @param fragment the fragment to place in the container
     * @return true if the fragment was replaced correctly
     */
    public static boolean replaceFragment(final int containerId,
                                         String rootTag,
                                         final FragmentManager fm,
                                         Fragment fragment) {
        boolean fragmentLoaded = false;

        if (fm != null && fragment != null) {
            // Removals are run before the replace, so old fragments matching rootTag are gone
            // before the new one is committed.
            removeFragmentsContaining(rootTag, fm);
            final FragmentTransaction ft = fm.beginTransaction();
            // The tag here is the class name alone, without rootTag.
            ft.replace(containerId, fragment, getTag(fragment.getClass()));
            ft.commit();
            // Running pending transactions attaches the fragment before this method returns.
            fm.executePendingTransactions();
            fragmentLoaded = true;
        }

        return fragmentLoaded;
    }

    /**
     * Adds the fragment in the provided FragmentManager unless a fragment with the same tag is already present.
     * @param containerId The id of the layout element to place the fragment.
     * @param rootTag Prefix of the tag given to the fragment.
     * @param fm the fragment manager
     * @param fragment the fragment to add
     * @return true if the fragment was added or is already present
     */
    public static boolean addFragmentIfAbsent(final int containerId,
                                          String rootTag,
                                          final FragmentManager fm,
                                          Fragment fragment) {
        boolean fragmentLoaded = false;

        if (fm != null && fragment != null) {
            // For example, rootTag "root_" and class a.b.C give the tag "root_a.b.C".
            String tag = rootTag + getTag(fragment.getClass());

            boolean absent = true;

            List<Fragment> fragList = fm.getFragments();
            if (fragList != null) {
                for (Fragment frag : fragList) {
                    if (frag != null) {
                        // Exact match, so the same class under a different rootTag counts as
                        // absent.
                        if (tag.equals(frag.getTag())) {
                            absent = false;
                            break;
                        }
                    }
                }
            }

            if (absent) {
                final FragmentTransaction ft = fm.beginTransaction();
                ft.add(containerId, fragment, tag);
                ft.commit();
                fm.executePendingTransactions();
                fragmentLoaded = true;
            } else {
                // An existing match counts as success, but the passed fragment is not added.
                fragmentLoaded = true;
            }
        }

        return fragmentLoaded;
    }

    public static void removeFragmentsContaining(String tag, FragmentManager fragmentManager) {
        if (fragmentManager == null) return;

        List<Fragment> fragList = fragmentManager.getFragments();
        if (fragList != null) {

            for (Fragment frag : fragList) {
                if (frag != null) {
                    // Substring match, so the text may appear anywhere in the tag, not only as a
                    // prefix.
                    if (frag.getTag() != null && frag.getTag().contains(tag)) {
                        // Each removal is its own commit, and all of them are run together below.
                        fragmentManager.beginTransaction().remove(frag).commit();
                    }
                }
            }
        }
        fragmentManager.executePendingTransactions();
    }

    /**
     * Two instances of one class share the same tag.
     */
    public static String getTag(Class<? extends Fragment> theClass) {
        return theClass.getName();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commit();
        fragmentManager.executePendingTransactions();
    }

    public static Fragment findFragmentByTag(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }
}
