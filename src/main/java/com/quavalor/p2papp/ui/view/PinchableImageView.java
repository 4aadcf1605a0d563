/*
 * Shows an image fitted inside a fixed pixel size and lets a pinch gesture scale it. Every touch
 * goes to a ScaleGestureDetector. On the first pinch the view copies its fitted image matrix and
 * switches to matrix scaling; after that, each scale step multiplies that matrix about the
 * gesture's focus point.
 */
package com.quavalor.p2papp.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture shown whole in a box of the given size (px) that two fingers zoom in and out around
 * the point between them.
 */
public class PinchableImageView extends ImageView {
	private int width;
	private int height;
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector detector;

	public PinchableImageView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		setScaleType(ScaleType.FIT_CENTER);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				// The first pinch starts from the fitted picture as it is drawn.
				if (getScaleType() != ScaleType.MATRIX) {
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector d) {
				matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the given size unless the parent's measure spec limits it.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Returning true keeps the view receiving the whole gesture, including the second finger.
		return true;
	}
}
