/*
 * Callback run when a tag is picked, receiving two string values.
 */
package com.talrolio.mobile.card.transationtags.services;

public interface SelectedTagsClickListener
{
    void onTagSelected(final String p0, final String p1);
}
