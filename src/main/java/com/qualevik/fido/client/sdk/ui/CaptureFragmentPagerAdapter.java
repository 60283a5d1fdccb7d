/*
 * Backs a ViewPager whose pages are capture fragments for authenticator entries, held in a map
 * keyed by page position. Entries are loaded by storeAuthenticators, through the two-argument
 * constructor or setAuthenticators. The activated and locked flags then decide what getCount and
 * getItem expose: one SpinnerFragment page until activated, one page showing lockedPosition while
 * locked, and otherwise one page per entry. The getPosition overloads find entries by aaid, factor
 * or whole set, and the setPosition overloads reorder the map through swapEntries. activate,
 * deactivate, setLocked and updateAuthenticator notify the pager; setPosition and
 * setAuthenticators do not, so their changes appear at the next notification.
 */
package com.qualevik.fido.client.sdk.ui;

import internal.fido.client.sdk.core.policy.AuthenticatorSet;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter that maps page positions to DorteNoAuthenticator entries. It shows one spinner
 * page until activated, and one page for lockedPosition while locked.
 */
public class CaptureFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps page position to entry and stays null until entries are stored; most readers then
     * return -1, false or null. Keys start as 0..n-1 in array order, and swapEntries can leave a
     * key empty when it moves an entry to an unused position.
     */
    public Map<Integer, DorteNoAuthenticator> authenticatorsByPosition;
    /**
     * While true, getCount reports one page and getItem fills it with the fragment at
     * lockedPosition.
     */
    public boolean locked = false;
    public int lockedPosition;
    /**
     * While false, the single page is a SpinnerFragment; activate and the two-argument constructor
     * set it true.
     */
    public boolean activated = false;

    /**
     * Leaves the map null, and activate does nothing until entries exist, so call
     * setAuthenticators before activate to leave the spinner page.
     */
    public CaptureFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the entries and activates at once, so the pager never shows a spinner page.
     */
    public CaptureFragmentPagerAdapter(FragmentManager fm, DorteNoAuthenticators authenticators) {
        super(fm);

        storeAuthenticators(authenticators.getDorteNoAuthenticators());

        authenticators.isAuthentication();
        activated = true;
    }

    /**
     * Returns the first entry, in map iteration order, whose single authenticator has the factor,
     * or null; callers have already checked the map for null.
     */
    private Map.Entry<Integer, DorteNoAuthenticator> findEntryByFactor(Authenticator.Factor factor) {
        for (Map.Entry<Integer, DorteNoAuthenticator> entry : authenticatorsByPosition.entrySet()) {
            if (UIHelper.getFactor(entry.getValue().authenticator) == factor) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Same search by aaid; each stored authenticator's aaid must be non-null because equals is
     * called on it.
     */
    private Map.Entry<Integer, DorteNoAuthenticator> findEntryByAaid(String aaid) {
        for (Map.Entry<Integer, DorteNoAuthenticator> entry : authenticatorsByPosition.entrySet()) {
            if (entry.getValue().authenticator.getAaid().equals(aaid)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Finds the first entry whose whole authenticator set matches the factors element by element,
     * or null.
     */
    private Map.Entry<Integer, DorteNoAuthenticator> findEntryByFactors(Authenticator.Factor[] factors) {
        for (Map.Entry<Integer, DorteNoAuthenticator> entry : authenticatorsByPosition.entrySet()) {
            if (matchesFactors(entry.getValue(), factors)) {
                return entry;
            }
        }
        return null;
    }

    private Map.Entry<Integer, DorteNoAuthenticator> findEntryByAaids(String[] aaids) {
        for (Map.Entry<Integer, DorteNoAuthenticator> entry : authenticatorsByPosition.entrySet()) {
            if (matchesAaids(entry.getValue(), aaids)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Moves entry's value to newPosition and puts the displaced entry, if any, at entry's old key.
     * Example: with {0:A, 1:B}, entry (1,B) and newPosition 0, both keys are removed, then 1 gets
     * A and 0 gets B, giving {0:B, 1:A}. With nothing at newPosition, moving B from {0:A, 1:B} to
     * 2 gives {0:A, 2:B}, and key 1 has no value.
     */
    private void swapEntries(DorteNoAuthenticator existingAuth, Map.Entry<Integer, DorteNoAuthenticator> entry, int newPosition) {
        if (existingAuth != null) {
            authenticatorsByPosition.remove(newPosition);
        }
        authenticatorsByPosition.remove(entry.getKey());
        if (existingAuth != null) {
            authenticatorsByPosition.put(entry.getKey(), existingAuth);
        }
        authenticatorsByPosition.put(newPosition, entry.getValue());
    }

    /**
     * Replaces the whole map, which discards any earlier reordering; keys follow array order.
     */
    private void storeAuthenticators(DorteNoAuthenticator[] authenticators) {
        authenticatorsByPosition = new HashMap<>();
        for (int i = 0; i < authenticators.length; i++) {
            authenticatorsByPosition.put(i, authenticators[i]);
        }
    }

    /**
     * Compares in order and requires equal lengths, so a set with factors [X, Y] does not match
     * [Y, X].
     */
    private boolean matchesFactors(DorteNoAuthenticator auth, Authenticator.Factor[] factors) {
        Authenticator.Factor[] authFactors = factorsOf(auth.authenticatorSet);
        if (authFactors.length != factors.length) {
            return false;
        }
        for (int i = 0; i < authFactors.length; i++) {
            if (authFactors[i] != factors[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares aaids position by position; every given aaid must be non-null because equals is
     * called on it.
     */
    private boolean matchesAaids(DorteNoAuthenticator auth, String[] aaids) {
        String[] authAaids = auth.authenticatorSet.getAaids();
        if (authAaids.length != aaids.length) {
            return false;
        }
        for (int i = 0; i < authAaids.length; i++) {
            if (!aaids[i].equals(authAaids[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one factor per aaid in the set's own aaid order, resolving each aaid through the
     * set's authenticator info map.
     */
    private Authenticator.Factor[] factorsOf(AuthenticatorSet authResponse) {
        Authenticator.Factor[] factors = new Authenticator.Factor[authResponse.getAaids().length];
        for (int i = 0; i < authResponse.getAaids().length; i++) {
            factors[i] = UIHelper.getFactor(authResponse.getAuthenticatorInfos().get(authResponse.getAaids()[i]).getInfo().getAuthenticator());
        }
        return factors;
    }

    /**
     * Turns authenticators into aaids in array order, so the Authenticator[] overloads can reuse
     * the String[] matching.
     */
    private String[] aaidsOf(com.qualevik.fido.client.sdk.model.Authenticator[] authenticators) {
        String[] aaids = new String[authenticators.length];
        for (int i = 0; i < authenticators.length; i++) {
            aaids[i] = authenticators[i].getAaid();
        }
        return aaids;
    }

    /**
     * Does nothing while no entries are stored, which keeps the spinner page showing.
     */
    public void activate() {
        if (authenticatorsByPosition != null) {
            activated = true;
            notifyDataSetChanged();
        }
    }

    public void deactivate() {
        if (authenticatorsByPosition != null) {
            activated = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the entry's single authenticator, or null when the map is null or the position has
     * no entry.
     */
    public com.qualevik.fido.client.sdk.model.Authenticator getAuthenticatorMetadata(int position) {
        com.qualevik.fido.client.sdk.model.Authenticator authenticator = null;
        DorteNoAuthenticator dorteNoAuthenticator = null;
        if (authenticatorsByPosition != null) {
            dorteNoAuthenticator = authenticatorsByPosition.get(position);
        }
        if (dorteNoAuthenticator != null) {
            authenticator = dorteNoAuthenticator.authenticator;
        }
        return authenticator;
    }

    /**
     * Returns the entry's whole set, resolved in the set's aaid order, or null in the same cases
     * as getAuthenticatorMetadata.
     */
    public com.qualevik.fido.client.sdk.model.Authenticator[] getAuthenticatorMetadataSet(int position) {
        com.qualevik.fido.client.sdk.model.Authenticator[] authenticators = null;
        DorteNoAuthenticator dorteNoAuthenticator = null;
        if (authenticatorsByPosition != null) {
            dorteNoAuthenticator = authenticatorsByPosition.get(position);
        }
        if (dorteNoAuthenticator != null) {
            List<com.qualevik.fido.client.sdk.model.Authenticator> list = new ArrayList<>();
            for (String aaid : dorteNoAuthenticator.authenticatorSet.getAaids()) {
                list.add(dorteNoAuthenticator.authenticatorSet.getAuthenticatorInfos().get(aaid).getInfo().getAuthenticator());
            }
            authenticators = list.toArray(new com.qualevik.fido.client.sdk.model.Authenticator[list.size()]);
        }
        return authenticators;
    }

    /**
     * The map must be non-null here because it is dereferenced without a check. An initialization
     * failure becomes an ErrorFragment page, and any other exception is logged and becomes an
     * ErrorFragment page carrying its message.
     */
    public Fragment getCaptureFragment(int position) {
        Fragment fragment = null;
        DorteNoAuthenticator authenticator = authenticatorsByPosition.get(position);
        try {
            // A position with no entry leaves the fragment null, and that null is returned.
            if (authenticator != null)
                fragment = authenticator.getFragment();
        } catch (FragmentInitializationException e) {
            fragment = getErrorFragment(e);
        } catch (Exception e) {
            Log.d("DAON", "Exception: " + e.getMessage());
            Bundle args = new Bundle();
            args.putString(ErrorFragment.EXTRA_MESSAGE, e.getMessage());
            fragment = new ErrorFragment();
            fragment.setArguments(args);
        }
        return fragment;
    }

    /* a single page is shown while the pager is locked or not yet activated */
    @Override
    public int getCount() {
        int itemCount = 0;
        if (!locked && activated) {
            if (authenticatorsByPosition != null) {
                // The count is the number of entries, not the largest key plus one, so pages
                // assume keys stay 0..size-1.
                itemCount = authenticatorsByPosition.size();
            }
        } else {
            itemCount = 1;
        }
        return itemCount;
    }

    /**
     * Puts the code, message and seconds into the bundle so ErrorFragment can choose its text. The
     * generic branch in getCaptureFragment omits the code, so ErrorFragment reads 0 and shows the
     * message.
     */
    public Fragment getErrorFragment(FragmentInitializationException e) {
        Bundle args = new Bundle();
        args.putInt(ErrorFragment.EXTRA_CODE, e.getCode());
        args.putString(ErrorFragment.EXTRA_MESSAGE, e.getMessage());
        args.putInt(ErrorFragment.EXTRA_SECONDS_UNTIL_UNLOCKED, e.getSecondsUntilUnlocked());
        Fragment fragment = new ErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (!activated) {
            /* show a spinner until the pager is activated */
            fragment = new SpinnerFragment();
        } else {
            // While locked there is one page, and it shows the entry at lockedPosition instead of
            // the entry at the requested position.
            position = locked ? lockedPosition : position;
            fragment = getCaptureFragment(position);
        }
        return fragment;
    }

    /* overriding this is required to make sure the fragment in an existing position is *always*
       refreshed when calling notifyDataSetChanged(). Otherwise, the cached fragment might not
       change */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Delegates to the aaid lookup, so only the given object's aaid is compared.
     */
    public int getPosition(com.qualevik.fido.client.sdk.model.Authenticator authenticator) {
        if (authenticator == null) return -1;
        return getPosition(authenticator.getAaid());
    }

    /**
     * Returns the key of the first entry, in map iteration order, whose single authenticator has
     * this factor, or -1 when none matches or either input is null.
     */
    public int getPosition(Authenticator.Factor factor) {
        if (authenticatorsByPosition == null) return -1;
        if (factor == null) return -1;
        int position = -1;
        for (Map.Entry<Integer, DorteNoAuthenticator> entry : authenticatorsByPosition.entrySet()) {
            if (UIHelper.getFactor(entry.getValue().authenticator) == factor) {
                position = entry.getKey();
                break;
            }
        }
        return position;
    }

    /**
     * Same lookup by aaid, with -1 for no match, a null map or a null aaid.
     */
    public int getPosition(String aaid) {
        if (authenticatorsByPosition == null) return -1;
        if (aaid == null) return -1;
        int position = -1;
        for (Map.Entry<Integer, DorteNoAuthenticator> entry : authenticatorsByPosition.entrySet()) {
            if (entry.getValue().authenticator.getAaid().equals(aaid)) {
                position = entry.getKey();
                break;
            }
        }
        return position;
    }

    public int getPosition(com.qualevik.fido.client.sdk.model.Authenticator[] authenticators) {
        if (authenticators == null) return -1;
        return getPosition(aaidsOf(authenticators));
    }

    /**
     * Matches whole sets by ordered factors and returns the first matching key or -1.
     */
    public int getPosition(Authenticator.Factor[] factors) {
        if (authenticatorsByPosition == null) return -1;
        if (factors == null) return -1;
        int position = -1;
        for (Map.Entry<Integer, DorteNoAuthenticator> entry : authenticatorsByPosition.entrySet()) {
            if (matchesFactors(entry.getValue(), factors)) {
                position = entry.getKey();
                break;
            }
        }
        return position;
    }

    /**
     * Matches whole sets by ordered aaids and returns the first matching key or -1.
     */
    public int getPosition(String[] aaids) {
        if (authenticatorsByPosition == null) return -1;
        if (aaids == null) return -1;
        int position = -1;
        for (Map.Entry<Integer, DorteNoAuthenticator> entry : authenticatorsByPosition.entrySet()) {
            if (matchesAaids(entry.getValue(), aaids)) {
                position = entry.getKey();
                break;
            }
        }
        return position;
    }


    public boolean isActivated() {
        return activated;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Replaces the entries without touching activated and without notifying, so the pager shows
     * the new map only after a notifying call such as activate.
     */
    public void setAuthenticators(DorteNoAuthenticators authenticators) {
        storeAuthenticators(authenticators.getDorteNoAuthenticators());
        authenticators.isAuthentication();
    }

    /**
     * Notifies so that getCount switches between one page and the full count, and getItemPosition
     * makes the shown pages rebuild.
     */
    public void setLocked(boolean locked, int lockedPosition) {
        this.locked = locked;
        this.lockedPosition = lockedPosition;
        notifyDataSetChanged();
    }

    /* return true if the authenticator is at the given position afterwards */
    public boolean setPosition(com.qualevik.fido.client.sdk.model.Authenticator authenticator, int position) {
        if (authenticator == null) return false;
        return setPosition(authenticator.getAaid(), position);
    }

    /* return true if the authenticator is at the given position afterwards */
    public boolean setPosition(Authenticator.Factor factor, int position) {
        // Returns true at once when the entry already at position has this factor. Otherwise it
        // swaps the first matching entry into position, or returns false when none matches. The
        // map changes without notifying the pager.
        if (authenticatorsByPosition == null) return false;
        if (factor == null) return false;
        DorteNoAuthenticator existingAuth = authenticatorsByPosition.get(position);
        if (existingAuth != null && UIHelper.getFactor(existingAuth.authenticator) == factor) {
            return true;
        }
        Map.Entry<Integer, DorteNoAuthenticator> entry = findEntryByFactor(factor);
        if (entry == null) return false;
        swapEntries(existingAuth, entry, position);
        return true;
    }

    /* return true if the authenticator is at the given position afterwards */
    public boolean setPosition(String aaid, int position) {
        // Same steps as the factor overload, matching on the single authenticator's aaid.
        if (authenticatorsByPosition == null) return false;
        if (aaid == null) return false;
        DorteNoAuthenticator existingAuth = authenticatorsByPosition.get(position);
        if (existingAuth != null && existingAuth.authenticator.getAaid().equals(aaid)) {
            return true;
        }
        Map.Entry<Integer, DorteNoAuthenticator> entry = findEntryByAaid(aaid);
        if (entry == null) return false;
        swapEntries(existingAuth, entry, position);
        return true;
    }

    /* return true if the authenticators are at the given position afterwards */
    public boolean setPosition(com.qualevik.fido.client.sdk.model.Authenticator[] authenticators, int position) {
        if (authenticators == null) return false;
        return setPosition(aaidsOf(authenticators), position);
    }

    /* return true if the authenticators are at the given position afterwards */
    public boolean setPosition(Authenticator.Factor[] factors, int position) {
        // Same steps for whole sets, matching ordered factors through matchesFactors.
        if (authenticatorsByPosition == null) return false;
        if (factors == null) return false;
        DorteNoAuthenticator existingAuth = authenticatorsByPosition.get(position);
        if (existingAuth != null && matchesFactors(existingAuth, factors)) {
            return true;
        }
        Map.Entry<Integer, DorteNoAuthenticator> entry = findEntryByFactors(factors);
        if (entry == null) return false;
        swapEntries(existingAuth, entry, position);
        return true;
    }

    /* return true if the authenticators are at the given position afterwards */
    public boolean setPosition(String[] aaids, int position) {
        // Same steps for whole sets, matching ordered aaids through matchesAaids.
        if (authenticatorsByPosition == null) return false;
        if (aaids == null) return false;
        DorteNoAuthenticator existingAuth = authenticatorsByPosition.get(position);
        if (existingAuth != null && matchesAaids(existingAuth, aaids)) {
            return true;
        }
        Map.Entry<Integer, DorteNoAuthenticator> entry = findEntryByAaids(aaids);
        if (entry == null) return false;
        swapEntries(existingAuth, entry, position);
        return true;
    }

    /**
     * Expects exactly one entry: more than one throws. An empty array reaches index 0 only when
     * the position exists, and there it throws ArrayIndexOutOfBoundsException. A position not in
     * the map is left unchanged, yet the pager is still notified.
     */
    public void updateAuthenticator(DorteNoAuthenticators authenticators, int position) {

        if (authenticators.getDorteNoAuthenticators().length > 1) {
            throw new IllegalArgumentException("Only one authenticator can be updated.");
        }

        if (authenticatorsByPosition != null && authenticatorsByPosition.containsKey(position)) {
            authenticatorsByPosition.remove(position);
            authenticatorsByPosition.put(position, authenticators.getDorteNoAuthenticators()[0]);
        }
        notifyDataSetChanged();
    }
}
