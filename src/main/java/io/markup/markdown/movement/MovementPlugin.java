/*
 * Plugin that marks the text view config as having an explicit movement method, then installs its
 * chosen MovementMethod on each TextView before markdown text is set. link() and the deprecated
 * create() use LinkMovementMethod's shared instance; none() stores null, which clears the view's
 * movement method.
 */
package io.markup.markdown.movement;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;

import io.markup.markdown.AbstractPlugin;
import io.markup.markdown.Configuration2;
import io.markup.markdown.core.TextViewConfig;

public class MovementPlugin extends AbstractPlugin {

	private final MovementMethod movementMethod;

	@Deprecated
	public static MovementPlugin create() {
		return create(LinkMovementMethod.getInstance());
	}

	public static MovementPlugin link() {
		return create(LinkMovementMethod.getInstance());
	}

	public static MovementPlugin none() {
		return new MovementPlugin(null);
	}

	public static MovementPlugin create(MovementMethod movementMethod) {
		return new MovementPlugin(movementMethod);
	}

	MovementPlugin(MovementMethod movementMethod) {
		this.movementMethod = movementMethod;
	}

	@Override
	public void configure(Configuration2.Builder builder) {
		builder.require(TextViewConfig.class)
				.hasExplicitMovementMethod(true);
	}

	@Override
	public void beforeSetText(TextView textView, Spanned markdown) {
		final MovementMethod existingMethod = textView.getMovementMethod();
		// Compared by reference, so setMovementMethod is skipped only when the view already holds
		// this exact instance.
		if (existingMethod != movementMethod) {
			textView.setMovementMethod(movementMethod);
		}
	}
}
