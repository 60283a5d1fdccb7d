/*
 * Runs a paged authenticator choice. Each page offers the authenticators still allowed by the
 * policy groups, given what earlier pages picked, and the flow ends after as many pages as the
 * first group has members. selectAuthenticators opens page zero. Each onResponse records the pick
 * and closes that page's ASM requests, then either opens the next page or merges every page's
 * chosen request into one and posts it. currentStep reads steps at pageIndex, so a page's step
 * must be added before the chooser is asked.
 */
package uaf.client.auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.AsmRequest;
import callback.ItemListHolder;
import callbacks.UafError;
import fido.protocol.Authenticator;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import com.quanenix.fido.uaf.sdk.extensions.UafRegistry;
import dorteno.DorteNoValidator;

class PagedChoiceAuthFlow extends AuthFlow {

    /**
     * One step per opened page, in page order; while a page is open it holds pageIndex plus one
     * entries.
     */
    private List<PagedStep> steps = new ArrayList<>();
    /**
     * Stays null until combineHandlers runs; until then getCurrentHandler falls back to the
     * parent's handler.
     */
    private AsmRequest currentHandler = null;
    private int pageIndex;

    private class PagedStep extends AuthFlowStep {
        Authenticator[][] choices;

        // user selection
        Authenticator selected;
    }

    /**
     * Keys entries by AAID, so duplicates collapse. It keeps what is left of each group holding a
     * pick, or of every group when there are no picks yet; a group emptied by the picks adds the
     * "NULL" marker. For groups [[A,B],[C,D]], page zero yields A,B,C,D; after picking A only B
     * remains, because the second group holds no pick. "NULL" beside real entries throws
     * PROTOCOL_ERROR, and a lone "NULL" becomes an empty result. The order follows HashMap
     * iteration.
     */
    private Authenticator[] filterPolicies(final Authenticator[] candidateAuthenticators) {

        final Map<String, Authenticator> filtered = new HashMap<>();

        final Authenticator[][] groups = this.groups.getGroups();
        for (final Authenticator[] group : groups) {
            final Authenticator[] filteredGroup = filterOut(candidateAuthenticators, group);
            if (filteredGroup != null) {
                if (filteredGroup.length == 0) {
                    addToMap(null, filtered);
                } else {
                    for (final Authenticator authenticator : filteredGroup) {
                        addToMap(authenticator, filtered);
                    }
                }
            }
        }

        if (!isValidPolicy(filtered)) {
            FidoLogger.error("Invalid policy for paged multiple choice UI.");
            throw new UafException(UafError.PROTOCOL_ERROR);
        }

        if (isNullOnly(filtered)) {
            filtered.clear();
        }

        return filtered.values().toArray(new Authenticator[filtered.size()]);
    }

    private Authenticator[] getSelectedAuthenticators() {
        // Picks from the pages before the current one, in page order; this is empty on page zero.
        final Authenticator[] selected = new Authenticator[pageIndex];
        for (int i = 0; i < pageIndex; i++) {
            selected[i] = steps.get(i).selected;
        }
        return selected;
    }

    /**
     * Puts each remaining authenticator in its own single-member group, so the chooser offers them
     * one by one.
     */
    private Authenticator[][] buildChoiceGroups() {

        final Authenticator[] filteredAuthenticators = filterPolicies(getSelectedAuthenticators());

        final Authenticator[][] choiceGroups = new Authenticator[filteredAuthenticators.length][];

        for (int i = 0; i < filteredAuthenticators.length; i++) {
            final Authenticator[] filtered = new Authenticator[]{filteredAuthenticators[i]};
            choiceGroups[i] = filtered;
        }

        return choiceGroups;
    }

    /**
     * Starts from the request chosen on page zero and merges in each later page's chosen request
     * in page order; this needs every step's index to be set by onResponse.
     */
    private void combineHandlers() {

        final PagedStep firstStep = steps.get(0);

        currentHandler = firstStep.handlers[firstStep.index];

        for (int i = 1; i < steps.size(); i++) {
            final PagedStep current = steps.get(i);
            currentHandler.mergeAsmState(current.handlers[current.index]);
        }
    }

    /**
     * Returns false without adding a step or calling the chooser when nothing is left to offer.
     */
    private boolean startPage() {

        final Authenticator[][] choices = buildChoiceGroups();
        if (choices.length == 0) {
            return false;
        }

        final PagedStep step = new PagedStep();
        step.choices = choices;

        steps.add(step);

        context.chooser.chooseAuthenticator(getCurrentChoices(), this);

        return true;
    }

    @Override
    public void onResponse(final int resultCode, final ItemListHolder<AssertionHolder> f) {

        // ensure we only handle the first response
        if (currentStep().started) {
            return;
        }
        currentStep().started = true;

        try {
            // The index recorded here is what combineHandlers uses to pick this page's request,
            // and the first item's authenticator becomes this page's pick for later filtering.
            currentStep().index = findIndex(f.getItems().toArray(new AssertionHolder[f.getItems().size()]));
            currentStep().selected = f.getItems().get(0).holder.getAuthenticator().getAuthenticator();

            getCurrentHandler().responses.add(f);
            closeSession();

            // process more groups
            if (++this.pageIndex < this.groups.getGroups()[0].length) {
                // pageIndex is raised before startPage, so the new step lands at the new index.
                startPage();
                return;
            }

            // no more groups, finished with this auth flow
            combineHandlers();
            // After combineHandlers, getCurrentHandler returns the merged request, and that
            // request is what gets posted.
            UafRegistry.getInstance().postRequest(getCurrentHandler());
            onAuthenticationComplete();

        } catch (final UafException e) {
            FidoLogger.error("Exception thrown while attempting to process policy filter result. Error: [" + e.getError() + "]");
            notifyFailure(e.getError(), callback);
        } catch (final Exception e) {
            FidoLogger.error("Exception thrown while attempting to complete authentication.");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            onFailure(UafError.UNEXPECTED_ERROR);
        }
    }

    @Override
    protected void closeSession() {
        if (steps == null || currentStep().handlers == null) {
            return;
        }
        for (final AsmRequest asmRequest : currentStep().handlers) {
            asmRequest.finish();
        }
    }

    @Override
    protected void selectAuthenticators() {

        DorteNoValidator.validateGroupSizes(groups);

        // initiate page iteration
        pageIndex = 0;

        startPage();
    }

    @Override
    protected AsmRequest getCurrentHandler() {
        return currentHandler == null ? super.getCurrentHandler() : currentHandler;
    }

    @Override
    protected AuthFlowStep getCurrentStep() {
        return currentStep();
    }

    @Override
    protected Authenticator[][] getCurrentChoices() {
        return currentStep().choices;
    }

    @Override
    protected boolean isLastPage() {
        // True only on the final page by count, and only when the parent also reports its last
        // page.
        return pageIndex == this.groups.getGroups()[0].length - 1 && super.isLastPage();
    }

    protected PagedStep currentStep() {
        return steps.get(this.pageIndex);
    }

    @Override
    protected void notifySuccess(final String message, final ExternalAuthenticationListener callback) {
        callback.onUafAuthenticationComplete(message);
    }

    /**
     * Returns the group's members that match no candidate by AAID. It returns null when candidates
     * exist but none is in the group. With no candidates every group counts whole, and an empty
     * group then yields an empty array.
     */
    private Authenticator[] filterOut(final Authenticator[] candidateAuthenticators, final Authenticator[] group) {

        final List<Authenticator> filtered = new ArrayList<>();
        boolean recognisedGroup = false;

        for (final Authenticator authenticator : group) {
            if (matchesAny(authenticator, candidateAuthenticators)) {
                recognisedGroup = true;
            } else {
                filtered.add(authenticator);
            }
        }

        if (recognisedGroup || candidateAuthenticators.length == 0) {
            return filtered.toArray(new Authenticator[filtered.size()]);
        }
        // group not recognised
        return null;
    }

    private boolean isValidPolicy(final Map<String, Authenticator> filtered) {
        return filtered.size() <= 1 || !filtered.containsKey("NULL");
    }

    private boolean matchesAny(final Authenticator target, final Authenticator[] candidates) {
        for (final Authenticator candidate : candidates) {
            if (candidate.getAaid().equals(target.getAaid())) {
                return true;
            }
        }
        return false;
    }

    // an exhausted group is stored under the "NULL" key
    private void addToMap(final Authenticator auth, final Map<String, Authenticator> map) {
        if (auth == null) {
            putIfAbsent("NULL", null, map);
        } else {
            putIfAbsent(auth.getAaid(), auth, map);
        }
    }

    private void putIfAbsent(final String key, final Authenticator authenticator, final Map<String, Authenticator> map) {
        if (!map.containsKey(key)) {
            map.put(key, authenticator);
        }
    }

    private boolean isNullOnly(final Map<String, Authenticator> filteredMap) {
        return filteredMap.size() == 1 && filteredMap.containsKey("NULL");
    }
}
