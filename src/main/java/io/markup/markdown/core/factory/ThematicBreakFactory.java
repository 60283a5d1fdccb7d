/*
 * Returns a fresh ThematicBreakSpan on every call; the context and props are not used.
 */
package io.markup.markdown.core.factory;

import io.markup.markdown.RenderProps;
import io.markup.markdown.RenderContext;
import io.markup.markdown.SpanFactory;
import io.markup.markdown.core.spans.ThematicBreakSpan;

public class ThematicBreakFactory implements SpanFactory {

	@Override
	public Object getSpans(RenderContext renderContext, RenderProps props) {
		return new ThematicBreakSpan();
	}
}
