/*
 * Ignores the render props and returns a new StrongEmphasisSpan styled by the context's theme on
 * each call.
 */
package io.markup.markdown.core.factory;

import io.markup.markdown.RenderProps;
import io.markup.markdown.RenderContext;
import io.markup.markdown.SpanFactory;
import io.markup.markdown.core.spans.StrongEmphasisSpan;

public class StrongEmphasisFactory implements SpanFactory {

	@Override
	public Object getSpans(RenderContext renderContext, RenderProps props) {
		return new StrongEmphasisSpan(renderContext.theme());
	}
}
