package com.drarirel.tonk.util;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose text is drawn turned a quarter anticlockwise, so it reads from bottom to top.
 * The text is laid out along the view's height.
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with width and height swapped, then reported back turned.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The text layout was built across the swapped width, so it runs along the view's height.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        // save/restore returns the canvas to its state before this draw.
        canvas.save();
        // Moving the origin to the bottom-left and turning -90 makes the text's x axis point up
        // the view.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        // The padding offsets are applied in the turned frame, so left padding counts from the
        // bottom edge.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // super.onDraw is not called, so compound drawables, cursor and selection are never drawn.
        getLayout().draw(canvas);
        canvas.restore();
    }
}
