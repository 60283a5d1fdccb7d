/*
 * Builds a new LinkSpan per call from the context's theme, the destination read through
 * LINK_DESTINATION.require, and the context's link resolver.
 */
package io.markup.markdown.core.factory;

import io.markup.markdown.RenderProps;
import io.markup.markdown.RenderContext;
import io.markup.markdown.SpanFactory;
import io.markup.markdown.core.spans.LinkSpan;
import io.markup.markdown.core.MarkdownProps;

public class LinkFactory implements SpanFactory {

	@Override
	public Object getSpans(RenderContext renderContext, RenderProps props) {
		return new LinkSpan(renderContext.theme(), MarkdownProps.LINK_DESTINATION.require(props), renderContext.linkResolver());
	}
}
