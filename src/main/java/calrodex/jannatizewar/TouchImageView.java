/*
 * Keeps one Matrix that maps the drawable onto the view, and every gesture edits that matrix in
 * place. onSizeChanged resets it to a centred fit with zoom at 1. Each touch move then applies
 * three steps to it: a scale about the fingers' centre, a pan by how far that centre moved, and a
 * correction worked out by bounds() and shift(). The fields lastX, lastY and lastSpan carry each
 * event's focus and finger spread forward to the next event. canScrollHorizontallyFroyo reads the
 * same bounds, so a parent can tell whether the image still has room to pan.
 */
package calrodex.jannatizewar;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image that fits the view, centred, until the user zooms it with a pinch (1x to MAX_ZOOM) and
 * pans it with a drag. The image leaves no gap at an edge that it covers, and stays centred along
 * an axis on which it is smaller than the view.
 */
public class TouchImageView extends ImageView {

    /**
     * Zoom is clamped to the range 1 to this value, relative to the fit, in onTouchEvent.
     */
    static final float MAX_ZOOM = 3f;

    private final Matrix matrix = new Matrix();
    /** Zoom relative to fit. */
    private float zoom = 1f;
    private float lastX, lastY, lastSpan;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A drawable must be set before the view gets a size, because imageRect reads it; any zoom
        // or pan made before this point is discarded.
        matrix.setRectToRect(imageRect(), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private RectF imageRect() {
        return new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
    }

    /** Where the image lies on the view. */
    private RectF bounds() {
        RectF r = imageRect();
        matrix.mapRect(r);
        return r;
    }

    /** As View.canScrollHorizontally: negative asks for more of the left side, positive the right. */
    public boolean canScrollHorizontallyFroyo(int direction) {
        RectF r = bounds();
        // The half-pixel margin keeps float rounding from reporting room to scroll; for example, a
        // left edge at -0.3 still counts as flush.
        return direction < 0 ? r.left < -0.5f : direction > 0 && r.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The focus is the centre of the fingers that stay down; a pinch pans about it too.
        int up = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != up) {
                x += event.getX(i);
                y += event.getY(i);
                n++;
            }
        }
        x /= n;
        y /= n;
        // The spread is 0 with one finger, so scaling needs two fingers on both this event and the
        // last one; a pointer-down event stores the first spread.
        float span = n > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1),
                event.getY(0) - event.getY(1)) : 0;
        if (action == MotionEvent.ACTION_MOVE) {
            if (span > 0 && lastSpan > 0) {
                // Example: at zoom 1, a spread going from 20 to 200 asks for 10, which is clamped
                // to 3, so postScale applies 3 / 1 about the focus.
                float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * span / lastSpan));
                matrix.postScale(next / zoom, next / zoom, x, y);
                zoom = next;
            }
            matrix.postTranslate(x - lastX, y - lastY);
            RectF r = bounds();
            // The correction is added after the pan, so a drag that would open a gap is cancelled
            // in the same frame.
            matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
            setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        // Returning true on the down event is what lets the view receive the moves and ups that
        // follow.
        return true;
    }

    /** How far to move an image lying from start to end so that it fits the rules on a side of size. */
    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // An image no larger than the view is centred. Example: an image 300 wide dragged to
            // 210..510 on a 320 view gives (320 - 210 - 510) / 2 = -200, which puts its left edge
            // back at 10.
            return (size - start - end) / 2;
        }
        // A larger image closes the gap on whichever side shows one. Example: 900 wide at
        // -650..250 on a 320 view gives 320 - 250 = 70, which brings the right edge to 320.
        return start > 0 ? -start : Math.max(0, size - end);
    }
}
