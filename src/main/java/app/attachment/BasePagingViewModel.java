/*
 * Drives page-by-page loading for a view model and tracks its load status as a ResultStatus held
 * in the inherited state. Callers ask for the next status through getNextState. requestPage checks
 * connectivity, asks the subclass's loadPage for page pageIndex + 1, and records INIT_LOADING,
 * LOADING_MORE or NO_INTERNET. Subclasses implement loadPage and hasMorePages, and they move
 * pageIndex with incrementPageIndex or resetPageIndex; requestPage reads pageIndex to choose the
 * loading status.
 */
package app.attachment;

import android.content.Context;

import analytics.events2.Logger;
import analytics.events2.ConnectivityUtils;
import app.freshchat.api.ResultStatus;

public abstract class BasePagingViewModel extends AuthenticatorManager {

    /**
     * Count of pages loaded so far, kept by subclasses; 0 means nothing has loaded yet, so the
     * next request asks for page 1.
     */
    private int pageIndex = 0;

    public BasePagingViewModel(Context context) {
        super(context);

    }

    public ResultStatus getNextState(boolean loadMore) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (loadMore) {
            return loadMore();
        }

        return requestPage();
    }

    protected abstract void loadPage(int nextPage);

    public boolean shouldDisplay(ResultStatus state) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // Shown while more pages remain or before the first page; after that only when exactly one
        // page loaded and succeeded, so pageIndex 2 with no more pages and SUCCESS gives false.
        if (hasMorePages() || pageIndex == 0) {
            return true;
        }
        return state == ResultStatus.SUCCESS && pageIndex == 1;

    }

    // Returns null when the state did not change.
    protected ResultStatus updateState(ResultStatus newState) {
        if (1 == 0) {
            int i = 1 & 1;
        }
        if (state == newState) {
            return null;

        }
        state = newState;
        return state;
    }

    @Override
    public ResultStatus requestPage() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        ResultStatus state;
        if (ConnectivityUtils.isConnected(getContext())) {
            loadPage(pageIndex + 1);
            // With pageIndex 0 this asks for page 1 and reports INIT_LOADING; with pageIndex 2 it
            // asks for page 3 and reports LOADING_MORE.
            state = pageIndex == 0 ? ResultStatus.INIT_LOADING : ResultStatus.LOADING_MORE;
        } else {
            state = ResultStatus.NO_INTERNET;
        }

        // A repeated request that lands in the same status, such as a second offline attempt,
        // returns null.
        return updateState(state);
    }

    public abstract boolean hasMorePages();

    protected ResultStatus loadMore() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // Loading more proceeds only after a success; any other status is returned as is, so a
        // load that is already under way is not requested again.
        if (state != ResultStatus.SUCCESS) {
            return state;

        }
        Logger.i("BasePagingViewModel", " Load more data called in View model ");
        return requestPage();
    }

    public ResultStatus retryIfOffline() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        // Retries only when the connection is back after an earlier NO_INTERNET; in every other
        // case it returns null.
        if (ConnectivityUtils.isConnected(getContext()) && state == ResultStatus.NO_INTERNET) {
            return requestPage();
        }

        return null;
    }

    protected void incrementPageIndex() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        pageIndex++;
    }

    protected void resetPageIndex() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        pageIndex = 0;
    }
}
