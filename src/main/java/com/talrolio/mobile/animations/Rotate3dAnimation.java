package com.talrolio.mobile.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through the centre point, from one angle to another (in
 * degrees), as a card is flipped. The view moves back along the Z axis by the depth while it
 * turns: away from the viewer when reverse is set, back towards it otherwise.
 */
public class Rotate3dAnimation extends Animation {

	private final float fromDegrees;

	private final float toDegrees;

	private final float centerX;

	private final float centerY;

	private final float depthZ;

	private final boolean reverse;

	private Camera camera;

	public Rotate3dAnimation(final float fromDegrees, final float toDegrees, final float centerX,
			final float centerY, final float depthZ, final boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0.0f, 0.0f, depthZ * (reverse ? interpolatedTime : 1.0f - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
