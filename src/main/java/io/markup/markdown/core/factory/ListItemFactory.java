/*
 * Chooses a bullet or an ordered list item span by the list item type in the props, passing the
 * context's theme to either; any type other than BULLET takes the ordered branch.
 */
package io.markup.markdown.core.factory;

import io.markup.markdown.RenderProps;
import io.markup.markdown.RenderContext;
import io.markup.markdown.SpanFactory;
import io.markup.markdown.core.spans.BulletListItemSpan;
import io.markup.markdown.core.spans.OrderedListItemSpan;
import io.markup.markdown.core.MarkdownProps;

public class ListItemFactory implements SpanFactory {

	@Override
	public Object getSpans(RenderContext renderContext, RenderProps props) {
		Object listItemSpan;
		if (MarkdownProps.ListItemType.BULLET == MarkdownProps.LIST_ITEM_TYPE.require(props)) {
			// Bullet items take the bullet level from the props instead of a number.
			listItemSpan = new BulletListItemSpan(renderContext.theme(), MarkdownProps.BULLET_LIST_ITEM_LEVEL.require(props));

		} else {
			// The number is followed by a period and a no-break space, so item 3 gets "3." plus
			// U+00A0 as its marker.
			String number = String.valueOf(MarkdownProps.ORDERED_LIST_ITEM_NUMBER.require(props)) + ".\u00A0";
			listItemSpan = new OrderedListItemSpan(renderContext.theme(), number);
		}

		return listItemSpan;
	}
}
