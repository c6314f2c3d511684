package com.talbenex.xianmao.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth) to improve the effect.
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean reverse;
	private Camera camera;
	/**
	 * Stays 1 only until the constructor replaces it with the display density.
	 */
	float density = 1.0f;
	ContextThemeWrapper context;

	/**
	 * Creates a new 3D rotation on the Y axis. The rotation is defined by its
	 * start angle and its end angle. Both angles are in degrees. The rotation
	 * is performed around a center point on the 2D space, definied by a pair
	 * of X and Y coordinates, called centerX and centerY. When the animation
	 * starts, a translation on the Z axis (depth) is performed. The length
	 * of the translation can be specified, as well as whether the translation
	 * should be reversed in time.
	 *  @param context ContextThemeWrapper
	 * @param fromDegrees the start angle of the 3D rotation
	 * @param toDegrees the end angle of the 3D rotation
	 * @param centerX the X center of the 3D rotation
	 * @param centerY the Y center of the 3D rotation
	 * @param depthZ the depth of the translation on the Z axis
	 * @param reverse true if the translation should be reversed, false otherwise
	 */
	public Rotate3dAnimation(ContextThemeWrapper context,float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.context = context;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depthZ;
		this.reverse = reverse;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //设备密度
        density = dm.density;
	}

	/**
	 * The Camera is created here, so applyTransformation relies on initialize having been called
	 * first.
	 */
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// Linear in time. For example, 0 to 90 degrees at t = 0.5 gives 45.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		camera.save();
		// With reverse, depth grows from 0 to depth; otherwise it shrinks from depth to 0. For
		// example, with depth 300 at t = 0.25, that is 75 versus 225.
		if (reverse) {
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
		}
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		float[] arrayOfFloat = new float[9];
		matrix.getValues(arrayOfFloat);
		// Index 6 is the x perspective term. Dividing by density weakens it on dense screens: at
		// density 3, 0.003 becomes 0.001.
		arrayOfFloat[6] = (arrayOfFloat[6]/ density);
		matrix.setValues(arrayOfFloat);
		// The Camera rotates around the origin. Shifting by -center before and +center after makes
		// the rotation turn around (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
