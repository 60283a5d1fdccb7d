/*
 * Builds one HeadingSpan per call from the context's theme and the heading level read from the
 * props through HEADING_LEVEL.require.
 */
package io.markup.markdown.core.factory;

import io.markup.markdown.RenderProps;
import io.markup.markdown.RenderContext;
import io.markup.markdown.SpanFactory;
import io.markup.markdown.core.spans.HeadingSpan;
import io.markup.markdown.core.MarkdownProps;

public class HeadingFactory implements SpanFactory {

	@Override
	public Object getSpans(RenderContext renderContext, RenderProps props) {
		return new HeadingSpan(renderContext.theme(), MarkdownProps.HEADING_LEVEL.require(props));
	}
}
