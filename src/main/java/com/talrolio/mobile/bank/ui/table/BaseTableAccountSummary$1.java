package com.talrolio.mobile.bank.ui.table;

class BaseTableAccountSummary$1 implements Runnable {
    final BaseTableAccountSummary summary;

    BaseTableAccountSummary$1(final BaseTableAccountSummary summary) {
        this.summary = summary;
    }

    @Override
    public void run() {
        // Both checks happen at run time, so a run after onPause or onDestroyView does nothing.
        final boolean runTask = summary.canLoadMore() && summary.isActive();
        if (runTask) {
            summary.loadMore();
        }
    }
}
