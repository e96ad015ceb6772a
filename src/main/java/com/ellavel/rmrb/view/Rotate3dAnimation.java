/*
 * Each frame, applyTransformation interpolates the angle, sets the camera's depth from the
 * progress and writes the rotation into the frame's matrix; the Camera comes from initialize,
 * which must run before any frame.
 */
package com.ellavel.rmrb.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its Y axis through the given centre, moved back by depthZ while it turns
 * (towards the viewer when reverse is false).
 */
public class Rotate3dAnimation extends Animation {
	final float fromDegrees, toDegrees, centerX, centerY, depthZ;
	final boolean reverse;
	Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * t;
		Matrix matrix = transformation.getMatrix();
		camera.save();
		// With depthZ 300 and t 0.25 the depth is 225 when reverse is false and 75 when it is
		// true.
		camera.translate(0.0f, 0.0f, depthZ * (reverse ? t : 1.0f - t));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin before the camera matrix and back after makes the turn
		// pivot on it.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
