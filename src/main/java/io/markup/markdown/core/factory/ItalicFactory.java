/*
 * Returns a fresh ItalicSpan on every call; neither the render context nor the props affect it.
 */
package io.markup.markdown.core.factory;

import io.markup.markdown.RenderProps;
import io.markup.markdown.RenderContext;
import io.markup.markdown.SpanFactory;
import io.markup.markdown.core.spans.ItalicSpan;

public class ItalicFactory implements SpanFactory {

	@Override
	public Object getSpans(RenderContext renderContext, RenderProps props) {
		return new ItalicSpan();
	}
}
