/*
 * Draws a circular progress ring with a status label or a percentage in its middle. Sizes come
 * from RoundProgressBar styled attributes, read once in the constructor. Progress, max and the tag
 * string are set from code, and onDraw reads all three on each pass. The tag decides which text,
 * if any, appears, while progress and max set the arc's length and colour. Only setProgress
 * triggers a redraw, so set max and the tag before progress to show all three together.
 */
package com.quavalor.p2papp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.util.CommonUtil;

public class CircleProgressBarView extends View {

    private Paint paint = new Paint();

    public float getTextSize2() {
        return textSize2;
    }

    public void setTextSize2(float textSize2) {
        this.textSize2 = textSize2;
    }


    /**
     * Text size for the full-progress status labels; textSize2 is used for the percentage.
     */
    private float textSize1;

    private float textSize2;


    /**
     * Overrides View.getTag() with a String return, so callers get this field rather than anything
     * stored through View.setTag(Object).
     */
    public String getTag() {
        return tag;
    }

    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Stroke width in pixels, shared by the grey track circle and the progress arc.
     */
    private float roundWidth;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    private int max;

    public int getProgress() {
        return progress;
    }

    /**
     * Invalidates so the new value is drawn; setMax and setTag only take effect on a later redraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();;
    }

    private int progress;

    private RectF oval;

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        // Defaults are raw pixels (50, 50, 30) and a max of 100.
        textSize1 = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize1, 50);
        textSize2 = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize2, 50);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 30);
        max = mTypedArray
                .getInteger(R.styleable.RoundProgressBar_max, 100);
        mTypedArray.recycle();
        oval = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Horizontal centre for the text only. The ring sits at fixed dp offsets, so text and ring
        // line up only when the view is 80dp wide.
        int centre = getWidth() / 2;
        int ringCentre = CommonUtil.dip2px(getContext(), 40.0f);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ececec"));
        paint.setStrokeWidth(roundWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // A ring centre of 40dp and a radius of 30dp span 10dp to 70dp, the same square the arc
        // oval uses below, so the arc lies exactly over the track.
        int radius = CommonUtil.dip2px(getContext(), 30.0f);
        int left = CommonUtil.dip2px(getContext(), 10.0f);
        int right = CommonUtil.dip2px(getContext(), 70.0f);
        // Baseline shared by every text drawn below, 46dp from the top.
        int numDy=CommonUtil.dip2px(getContext(),46.0f);

        canvas.drawCircle(ringCentre, ringCentre, radius, paint);

        // A finished arc is drawn in the track grey, except under the bidding tag, which keeps the
        // accent colour.
        if(progress>=max&&!"投标中".equals(tag)){
            paint.setColor(Color.parseColor("#ECECEC"));
        }else {
            paint.setColor(Color.parseColor("#fd5c32"));
        }

        oval.set(left, left, right, right);
        // Example: progress 25 of max 100 gives 90 degrees, starting at the top (-90) and sweeping
        // clockwise to the three o'clock position.
        float sweepAngle = 360 * ((float) progress / max);
        canvas.drawArc(oval, -90, sweepAngle, false, paint);

        // Reset clears the STROKE style, so the text below is drawn filled.
        paint.reset();

        paint.setStrokeWidth(roundWidth);
        paint.setTextSize(textSize1);
        paint.setColor(Color.parseColor("#ECECEC"));
        paint.setAntiAlias(true);

        // One measured width centres all three status labels, since each has the same number of
        // characters.
        float textWidth1 = paint.measureText("已还完");
        // Status labels appear only at exactly max; progress above max shows the grey arc but no
        // label.
        if (progress == max) {
            paint.setColor(Color.parseColor("#ECECEC"));
            if ("满标".equals(tag)) {
                canvas.drawText("已抢光", centre - textWidth1 / 2, numDy, paint);
            }
            if ("已还款".equals(tag)) {
                canvas.drawText("已还完", centre - textWidth1 / 2, numDy,
                        paint);
            }
            paint.setColor(Color.parseColor("#ECECEC"));
            if ("还款中".equals(tag)) {
                canvas.drawText("还款中",
                        centre - textWidth1 / 2, numDy, paint);
            }
        }
        paint.setTextSize(textSize2);
        // Sample widths centre the percentage: the two-digit width is used for progress above 9
        // and the one-digit width otherwise, so 100 is centred as if it had two digits.
        float textWidth2 = paint.measureText("11%");
        float textWidth3 = paint.measureText("1%");
        // The percentage is drawn only for the two bidding tags; other tags show no number.
        if (progress > 9) {
            paint.setColor(Color.parseColor("#FD5C32"));
            if ("投标中".equals(tag)) {
                canvas.drawText(progress + "%" + "", centre - textWidth2
                        / 2, numDy, paint);
            }
            if ("投标未开始".equals(tag)) {
                canvas.drawText(progress + "%", centre - textWidth2 / 2,
                        numDy, paint);
            }
        } else {
            paint.setColor(Color.parseColor("#FD5C32"));
            if ("投标中".equals(tag)) {
                canvas.drawText(progress + "%", centre - textWidth3 / 2,
                       numDy, paint);
            }
            if ("投标未开始".equals(tag)) {
                canvas.drawText(progress + "%", centre - textWidth3 / 2,
                        numDy, paint);
            }
        }
    }
}
