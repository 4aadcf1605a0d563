/*
 * Draws a ring progress and three centred lines of text, all sized from the view's current width
 * and height on every draw. Each setter stores its value and calls invalidate so the next onDraw
 * shows it, except setMax, which takes effect only at the next redraw.
 */
package com.quavalor.p2papp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavalor.p2papp.util.CommonUtil;

/**
 * The round progress of a loan on the home page: a grey ring with the part sold drawn over it,
 * and inside it three lines: topText above, rateText (the rate, with a %) large in the middle,
 * bottomText below.
 */
public class HomepageProgressBarView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int max = 100;
	private int progress;
	private String topText = "";
	private String rateText = "";
	private String bottomText = "";

	public HomepageProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setTopText(String str) {
		topText = str;
		invalidate();
	}

	public void setRateText(String str) {
		rateText = str;
		invalidate();
	}

	public void setBottomText(String str) {
		bottomText = str;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float ring = CommonUtil.dip2px(getContext(), 6);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The ring's circle is inset by the ring width from the shorter half-side; for a 300 x 200
		// px view with an 18 px ring, the radius is 100 - 18 = 82.
		float radius = Math.min(cx, cy) - ring;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ring);
		paint.setColor(Color.parseColor("#ECECEC"));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.parseColor("#FD5C32"));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The arc starts at -90 degrees, the top, and sweeps clockwise; progress 25 of max 100
		// gives 360 * 25 / 100 = 90 degrees, and 360f keeps the division fractional.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor("#888888"));
		paint.setTextSize(CommonUtil.dip2px(getContext(), 12));
		canvas.drawText(topText, cx, cy - radius / 2, paint);
		canvas.drawText(bottomText, cx, cy + radius / 2 + paint.getTextSize() / 2, paint);
		paint.setColor(Color.parseColor("#FD5C32"));
		paint.setTextSize(CommonUtil.dip2px(getContext(), 28));
		// The baseline is moved down by a third of the text size so the large digits sit roughly
		// on the centre.
		canvas.drawText(rateText + "%", cx, cy + paint.getTextSize() / 3, paint);
	}
}
