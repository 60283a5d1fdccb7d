package com.talrolio.mobile.bank.atm;

/**
 * Deferred call that expands or collapses the list item matching filterQuery. The adapter, query
 * and flag are fixed when it is created.
 */
class AtmMapFragment$25 implements Runnable {
    final AtmMapFragment outerFragment;
    final AtmListAdapter adapter;
    final String filterQuery;
    final boolean expand;

    AtmMapFragment$25(final AtmMapFragment fragment, final AtmListAdapter adapter, final String filterQuery, final boolean expand) {
        this.outerFragment = fragment;
        this.adapter = adapter;
        this.filterQuery = filterQuery;
        this.expand = expand;
    }

    @Override
    public void run() {
        this.adapter.expandItemById(this.filterQuery, this.expand);
    }
}
