package cah.photo.glitterart.TouchImage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves its view with one finger and scales it with a two-finger pinch. A
 * two-finger twist turns it too, unless rotation is disabled.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private boolean isRotateEnabled = true;
    // Last one-finger position on the screen; NaN until a finger is down alone again.
    private float prevX = Float.NaN, prevY = Float.NaN;
    // Last distance and angle between the first two fingers, measured in the parent's space.
    private float prevSpan, prevAngle;

    public MultiTouchListener enableRotation(boolean enabled) {
        isRotateEnabled = enabled;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prevX = event.getRawX();
                prevY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                prevSpan = span(view, event);
                prevAngle = angle(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays starts a new drag at its next move, so the view does not
                // jump.
                prevX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                // Two or more fingers pinch and twist. Only the first two count.
                if (event.getPointerCount() >= 2) {
                    float span = span(view, event);
                    // A zero starting span would divide by zero, so scaling waits for the next
                    // move.
                    if (prevSpan > 0) {
                        // Example: a span of 20 px growing to 40 px doubles the current scale.
                        float scale = view.getScaleX() * span / prevSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    prevSpan = span;
                    float angle = angle(view, event);
                    if (isRotateEnabled) {
                        view.setRotation(view.getRotation() + angle - prevAngle);
                    }
                    // The angle is tracked even while rotation is off, so enabling rotation later
                    // does not make the view jump.
                    prevAngle = angle;
                } else {
                    float x = event.getRawX(), y = event.getRawY();
                    if (!Float.isNaN(prevX)) {
                        view.setTranslationX(view.getTranslationX() + x - prevX);
                        view.setTranslationY(view.getTranslationY() + y - prevY);
                    }
                    prevX = x;
                    prevY = y;
                }
                break;
        }
        // Returning true claims the whole gesture, so this view also receives the moves and the up
        // that follow.
        return true;
    }

    // The event's points are in the view's own space, so the view's scale and rotation are put
    // back to compare them with earlier events.
    private static float span(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy) * view.getScaleX();
    }

    /**
     * Adding the view's rotation gives the angle in the parent's frame, so turning the view does
     * not change the next reading.
     */
    private static float angle(View view, MotionEvent event) {
        double radians = Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
        return (float) Math.toDegrees(radians) + view.getRotation();
    }
}
