package com.talrolio.mobile.common.nav.section;

import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A section of the navigation menu: its title and either the components (screens and actions)
 * that stand under it or the action of a click on the title itself.
 */
public class GroupComponentInfo extends ComponentInfo {

	private final List<ComponentInfo> components;

	private final View.OnClickListener groupClickListener;

	/** A section whose title opens its components. */
	public GroupComponentInfo(final int resourceId, final ComponentInfo... components) {
		super(resourceId, true);
		this.components = components == null ? Collections.<ComponentInfo>emptyList()
				: Collections.unmodifiableList(Arrays.asList(components));
		this.groupClickListener = null;
	}

	/** A section with no components, whose title does the action. */
	public GroupComponentInfo(final int resourceId, final View.OnClickListener groupClickListener) {
		super(resourceId, true);
		this.components = Collections.emptyList();
		this.groupClickListener = groupClickListener;
	}

	/** @return the components that stand under the section, in order */
	public List<ComponentInfo> getComponents() {
		return components;
	}

	/** @return the action of a click on the section's title, null when it opens its components */
	public View.OnClickListener getGroupClickListener() {
		return groupClickListener;
	}
}
