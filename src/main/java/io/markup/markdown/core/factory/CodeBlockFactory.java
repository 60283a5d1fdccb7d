/*
 * Ignores the render props and returns a new CodeBlockSpan styled by the render context's theme on
 * each call.
 */
package io.markup.markdown.core.factory;

import io.markup.markdown.RenderProps;
import io.markup.markdown.RenderContext;
import io.markup.markdown.SpanFactory;
import io.markup.markdown.core.spans.CodeBlockSpan;

public class CodeBlockFactory implements SpanFactory {

	@Override
	public Object getSpans(RenderContext renderContext, RenderProps props) {
		return new CodeBlockSpan(renderContext.theme());
	}
}
