/*
 * Ignores the render props and returns a new BlockQuoteSpan styled by the render context's theme
 * on each call.
 */
package io.markup.markdown.core.factory;

import io.markup.markdown.RenderProps;
import io.markup.markdown.RenderContext;
import io.markup.markdown.SpanFactory;
import io.markup.markdown.core.spans.BlockQuoteSpan;

public class BlockQuoteFactory implements SpanFactory {

	@Override
	public Object getSpans(RenderContext renderContext, RenderProps props) {
		return new BlockQuoteSpan(renderContext.theme());
	}
}
