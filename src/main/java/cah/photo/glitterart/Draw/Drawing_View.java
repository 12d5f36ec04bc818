/*
 * Lets the user stamp glitter onto a transparent overlay bitmap by finger and erase it again. In
 * paint mode each touch stamps a cluster of randomly chosen, sized and rotated bitmaps from
 * arr_btm onto bitmapOverlay through the shared canvas field. In erase mode a growing path is
 * drawn onto the same canvas with a clearing paint. onDraw shows the overlay, plus a brush outline
 * while erasing. The canvas is bound to bitmapOverlay only in plotPattern, so erasing affects the
 * overlay only after a paint stamp has created and bound it.
 */
package cah.photo.glitterart.Draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cah.photo.glitterart.GlitterEffectActivity;

import java.util.ArrayList;
import java.util.Random;

public class Drawing_View extends View implements View.OnTouchListener {

    /**
     * Shape bitmaps to stamp; when empty, addShape draws nothing.
     */
    ArrayList<Bitmap> arr_btm = new ArrayList<>();

    Canvas canvas = new Canvas();
    Bitmap bitmapOverlay;
    Paint paint;
    public Bitmap shapebitmap;

    /**
     * Divisor of the view width (radius = width / brushSize), so a larger value gives smaller
     * clusters, and zero would throw an ArithmeticException in plotPattern.
     */
    int brushSize = 5;
    /**
     * Erase stroke width in dp, converted to pixels through Image_methods.dpToPx before use.
     */
    int brushSizeErase = 25;
    int radius = 0;
    Random random;

    /**
     * Last touch point, used as the spacing reference for paint stamps and as the centre of the
     * erase outline.
     */
    float mX;
    float mY;
    double maxEffectSize = 50;
    /**
     * True while a finger is down in erase mode; onDraw uses it to show the brush outline.
     */
    boolean isTouched = false;

    public enum Mode {
        /**
         * FALSE matches neither branch in onTouch, so touches are consumed but do nothing.
         */
        PAINT, ERASE, FALSE
    }

    public Mode selectedMode = Mode.PAINT;
    Paint paint_Er;
    Path tPath = new Path();
    Paint paint_circle;
    Boolean touchDisabled = false;

    public Drawing_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        random = new Random();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        // The CLEAR transfer mode makes every pixel under the stroke fully transparent whatever
        // the colour, and the round join and cap keep the stroke edges rounded.
        paint_Er = new Paint();
        paint_Er.setAlpha(0);
        paint_Er.setColor(Color.TRANSPARENT);
        paint_Er.setStyle(Paint.Style.STROKE);
        paint_Er.setStrokeJoin(Paint.Join.ROUND);
        paint_Er.setStrokeCap(Paint.Cap.ROUND);
        paint_Er.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint_Er.setAntiAlias(true);
        paint_Er.setStrokeWidth(Image_methods.dpToPx(getContext(), brushSizeErase));

        paint_circle = new Paint();
        paint_circle.setColor(Color.parseColor("#620b80"));
        paint_circle.setStyle(Paint.Style.STROKE);
        paint_circle.setStrokeWidth(Image_methods.dpToPx(getContext(), 1));
    }

    /**
     * While touch is disabled the touch listener is detached, so onTouch never runs and neither
     * painting nor erasing responds.
     */
    public void setTouchDisabled(Boolean touchDisabled) {
        this.touchDisabled = touchDisabled;
        if (touchDisabled) {
            setOnTouchListener(null);
        } else {
            // In this class the listener is attached only here, so touches reach onTouch only
            // after a call with false.
            setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mX = x;
                mY = y;
                if (selectedMode == Mode.PAINT) {
                    plotPattern(x, y);
                } else if (selectedMode == Mode.ERASE) {
                    // The seekbar's progress, when that seekbar exists, replaces any value set
                    // through setErasePenBrushSize.
                    if (GlitterEffectActivity.resize_eraseseekbar != null) {
                        brushSizeErase = GlitterEffectActivity.resize_eraseseekbar.getProgress();
                    }
                    paint_Er.setStrokeWidth(Image_methods.dpToPx(getContext(), brushSizeErase));

                    tPath = new Path();
                    tPath.moveTo(x, y);
                    // A one-pixel segment, so a tap without movement still clears a round spot.
                    tPath.lineTo(x + 1, y + 1);
                    erase(tPath, paint_Er);
                    isTouched = true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (selectedMode == Mode.PAINT) {
                    // A stamp is placed only when the finger is at least two radii from the last
                    // stamp on either axis; with radius 200, a move from (100,100) to (350,520)
                    // qualifies because dy is 420.
                    if (dx >= (radius * 2) || dy >= (radius * 2)) {
                        mX = x;
                        mY = y;
                        plotPattern(x, y);
                    }
                } else if (selectedMode == Mode.ERASE) {
                    mX = x;
                    mY = y;
                    // Hides the brush outline on the next redraw.
                    isTouched = false;
                    tPath.lineTo(x, y);
                    tPath.reset();
                    erase(tPath, paint_Er);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (selectedMode == Mode.PAINT) {

                    if (dx >= (radius * 2) || dy >= (radius * 2)) {
                        mX = x;
                        mY = y;
                        plotPattern(x, y);
                    }
                } else if (selectedMode == Mode.ERASE) {
                    mX = x;
                    mY = y;
                    isTouched = true;
                    // Points accumulate in one path and the whole path is redrawn on each move;
                    // clearing pixels that are already cleared changes nothing.
                    tPath.lineTo(x, y);
                    erase(tPath, paint_Er);

                }
                break;
            }
        }

        // Returning true consumes the event, so this view keeps receiving MOVE and UP events for
        // the gesture.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmapOverlay != null) {
            canvas.drawBitmap(bitmapOverlay, 0, 0, paint);
            if (isTouched) {
                // The brush outline is drawn only while a finger is down in erase mode, centred on
                // the last touch point, as wide as the erase stroke in pixels.
                canvas.drawCircle(mX, mY, paint_Er.getStrokeWidth() / 2, paint_circle);
            }
        }
    }

    private void erase(Path nPath, Paint nPaint) {

        canvas.drawPath(nPath, nPaint);
        // Schedules onDraw so the updated overlay appears.
        postInvalidate();
    }

    // Draws one shape at the touch point, then a ring of 3 at half the radius and a ring of 6 at the full radius.
    public void plotPattern(float xVal, float yVal) {

        int h = getHeight();
        int w = getWidth();
        // Integer division: a 1000-pixel-wide view with brushSize 5 gives radius 200, so shapes
        // are 0 to 199 pixels wide, the inner ring sits 100 pixels out and the outer ring 200.
        radius = w / brushSize;

        maxEffectSize = radius;

        // Created once, at the view's size at the first stamp, and reused afterwards.
        if(bitmapOverlay == null)
        bitmapOverlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(bitmapOverlay);

        // each shape is square, one random size per shape
        int size = (int) (maxEffectSize * random.nextFloat());
        addShape(size, size, (int) xVal - (size/2), (int) yVal - (size/2), canvas);

        Random rand = new Random();
        // A random start angle turns each ring; the inner three shapes step by 120 degrees and the
        // outer six by 60, so both rings are evenly spaced, e.g. n = 30 puts the inner shapes at
        // 30, 150 and 270 degrees.
        int n = rand.nextInt(360);

        for (int i = 0; i < 3; i++) {
            size = (int) (maxEffectSize * random.nextFloat());

            // Subtracting half the size turns the ring point into the top-left corner, so the
            // shape is centred on that point.
            addShape(size, size, (int) (xVal + (radius/2) * (float) Math.cos(Math.toRadians(n))) - (size/2), (int) (yVal + (radius/2) * (float) Math.sin(Math.toRadians(n))) - (size/2), canvas);
            n += 120;
        }

        n = rand.nextInt(360);
        for (int i = 0; i < 6; i++) {
            size = (int) (maxEffectSize * random.nextFloat());

            addShape(size, size, (int) (xVal + radius * (float) Math.cos(Math.toRadians(n))) - (size/2), (int) (yVal + radius * (float) Math.sin(Math.toRadians(n))) - (size/2), canvas);
            n += 60;
        }
        postInvalidate();


    }

    /**
     * Draws one randomly chosen shape scaled to fit a width by height box at (x, y), centred and
     * keeping its aspect ratio, then turned by a random 0 to 359 degrees about the box centre.
     */
    public void addShape(int height, int width, int x, int y, Canvas canvas) {
        if (arr_btm.size() > 0) {
            if (arr_btm.size() == 1) {
                shapebitmap = arr_btm.get(0);
            } else {
                Random rand = new Random();
                shapebitmap = arr_btm.get(rand.nextInt(arr_btm.size()));
            }
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setRectToRect(new RectF(0, 0, shapebitmap.getWidth(), shapebitmap.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
            matrix.postTranslate(x, y);
            // Rotation comes after translation, so it turns about the shape's place on the canvas
            // rather than about the origin.
            matrix.postRotate(new Random().nextInt(360), x + (width / 2), y + (height / 2));

            canvas.drawBitmap(shapebitmap, matrix, paint);
        }
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list change which shapes
     * are stamped.
     */
    public void setBitmap(ArrayList<Bitmap> arr_btm) {
        this.arr_btm = arr_btm;
    }

    /**
     * Takes effect at the next stamp, when plotPattern recomputes radius.
     */
    public void setPenBrushSize(int progress) {
        brushSize = progress;
    }

    /**
     * Applied to the stroke only at the next erase touch-down, and replaced there by the seekbar
     * value if that seekbar exists.
     */
    public void setErasePenBrushSize(int progress) {
        brushSizeErase = progress;
    }

}
