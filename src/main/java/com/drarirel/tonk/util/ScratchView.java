/*
 * Shows an erasable cover across the screen and pays a reward once enough of it has been scratched
 * off. The constructor paints a drawable centred onto an off-screen bitmap the size of the
 * display. Touches extend one shared Path, and each redraw stamps that path into the bitmap as
 * transparent, copies the bitmap onto the view and samples it on a 10-pixel grid. The first draw's
 * opaque count becomes the baseline for every later comparison.
 */
package com.drarirel.tonk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.drarirel.tonk.R;
import com.drarirel.tonk.activity.Dashboard;

/**
 * Scratch-card view. A full-screen cover bitmap is drawn over whatever lies beneath, and touch
 * strokes erase it. Once less than half of the cover is left, Dashboard.collectScratchReward is
 * called.
 */
public class ScratchView extends View {
    private Bitmap scratchBitmap;
    Canvas scratchCanvas = new Canvas();
    Paint paint = new Paint();
    Path scratchPath = new Path();
    private String logPrefix = ">>>SC ";
    int screenWidth = 0;
    int screenHeight = 0;
    int drawCount = 0;
    int opaqueCount = 0;
    int clearCount = 0;
    int initialOpaque = 0;
    boolean firstDraw = true;

    public ScratchView(Context context) {
        super(context);
        firstDraw = true;

        final DisplayMetrics display = context.getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        Logger.log(logPrefix + " width = " + screenWidth + " height = " + screenHeight);

        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.back_scratch);

        // A new ARGB_8888 bitmap starts fully transparent, so any margins the drawable does not
        // reach already count as cleared.
        scratchBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        scratchCanvas.setBitmap(scratchBitmap);

        Logger.log(logPrefix + " canvas width= " + scratchCanvas.getWidth()
                + " height= " + scratchCanvas.getHeight() + " bitmap = " + bitmap.getWidth() + " h= " + bitmap.getHeight());

        scratchCanvas.drawBitmap(bitmap, (scratchCanvas.getWidth() - bitmap.getWidth()) / 2,
                (scratchCanvas.getHeight() - bitmap.getHeight()) / 2, null);

        // With DST_IN the cover keeps only as much alpha as the stroke carries, so alpha 0 clears
        // every pixel the 50-pixel round stroke touches.
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setStrokeWidth(50);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The full path is stamped again on every draw; clearing pixels that are already clear
        // changes nothing, so only new segments matter.
        scratchCanvas.drawPath(scratchPath, paint);
        canvas.drawBitmap(scratchBitmap, (canvas.getWidth() - scratchBitmap.getWidth()) / 2,
                (canvas.getHeight() - scratchBitmap.getHeight()) / 2, null);

        Logger.log(logPrefix + " width " + scratchBitmap.getWidth() + " height " + scratchBitmap.getHeight());
        // Sample every 10th pixel to estimate how much of the cover is still opaque
        for (int i = 0; i < scratchBitmap.getWidth(); i += 10) {
            for (int j = 0; j < scratchBitmap.getHeight(); j += 10) {
                drawCount++;
                // Only a fully transparent black pixel equals 0. A 1080x1920 cover gives 108 x 192
                // = 20736 samples per draw.
                if (scratchBitmap.getPixel(i, j) == 0) {
                    clearCount++;
                } else {
                    opaqueCount++;
                }
            }
        }
        if (firstDraw) {
            firstDraw = false;
            initialOpaque = opaqueCount;
        }

        // Integer halving: a baseline of 9999 needs fewer than 4999 opaque samples. The check runs
        // on each draw, so once the count is below the line every redraw calls
        // collectScratchReward again.
        if (opaqueCount < initialOpaque / 2) {
            Dashboard.collectScratchReward();
        }

        Logger.log(logPrefix + " counter " + drawCount + " false " + opaqueCount + " true " + clearCount);
        clearCount = 0;
        opaqueCount = 0;
        drawCount = 0;
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }

        int eventAction = event.getAction();
        // The touch is moved by the same offset onDraw centres the cover with, so the stroke
        // erases the cover under the finger when this view is smaller or larger than it.
        final float X = event.getX() - (getWidth() - scratchBitmap.getWidth()) / 2;
        // Example for X: a 1080-wide cover in a 1000-wide view gives (1000 - 1080) / 2 = -40, so a
        // touch at x = 100 erases at x = 140.
        final float Y = event.getY() - (getHeight() - scratchBitmap.getHeight()) / 2;
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:

                scratchPath.moveTo(X, Y);

                break;
            case MotionEvent.ACTION_MOVE:

                scratchPath.lineTo(X, Y);
                break;
            // Lifting the finger returns false without a redraw. The next ACTION_DOWN starts a new
            // stroke inside the same path.
            default:
                return false;
        }
        invalidate();
        return true;
    }

}
