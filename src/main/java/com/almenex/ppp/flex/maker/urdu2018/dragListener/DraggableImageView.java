package com.almenex.ppp.flex.maker.urdu2018.dragListener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The square picture: the background set with setImageBitmap and, over it, the overlays in the
 * order they were added. An overlay keeps its position in that order for as long as it exists.
 * A touch selects the topmost overlay under the finger, one finger moves it, two fingers scale it.
 */
public class DraggableImageView extends ImageView {
    /**
     * Positions handed out by addOverlayBitmap are used later by replace and undo. Only removeAll
     * takes entries out, so earlier positions never shift.
     */
    private final ArrayList<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
    /**
     * -1 means no overlay is selected.
     */
    private int activeIndex = -1;
    private float lastX, lastY, lastSpan;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This makes the view square, at the smaller measured side.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The picture is square: the overlays keep their place on it when it grows or shrinks.
        float ratio = oldw > 0 ? (float) w / oldw : 1f;
        for (DraggableBitmap overlay : overlays) {
            overlay.centerX *= ratio;
            overlay.centerY *= ratio;
            overlay.scale *= ratio;
        }
    }

    /**
     * Adds an overlay centred on the picture, scaled down to fit it, selects it and returns its
     * position.
     */
    public int addOverlayBitmap(DraggableBitmap draggableBitmap) {
        draggableBitmap.centerX = getWidth() / 2f;
        draggableBitmap.centerY = getHeight() / 2f;
        // This never enlarges. A 2000 px bitmap on a 900 px view gets 0.9 * 900 / 2000 = 0.405.
        // Before the first layout the view is 0 wide, which gives scale 0 and centre (0, 0).
        draggableBitmap.scale = Math.min(1f, 0.9f * Math.min(getWidth(), getHeight())
                / Math.max(draggableBitmap.bitmap.getWidth(), draggableBitmap.bitmap.getHeight()));
        overlays.add(draggableBitmap);
        activeIndex = overlays.size() - 1;
        invalidate();
        return activeIndex;
    }

    /**
     * Puts the bitmap in place of the overlay at that position, where and as large as it stood,
     * and shows it again if undo took it off.
     */
    public void replaceOverlayBitmap(DraggableBitmap draggableBitmap, int position) {
        // The position must exist in the list or get throws. The new object's own shown flag
        // applies, and a fresh DraggableBitmap is shown.
        DraggableBitmap old = overlays.get(position);
        draggableBitmap.centerX = old.centerX;
        draggableBitmap.centerY = old.centerY;
        draggableBitmap.scale = old.scale;
        overlays.set(position, draggableBitmap);
        invalidate();
    }

    /**
     * Takes the overlay at that position off the picture; the others keep their positions.
     */
    public void undoBitmap(int position) {
        // The overlay is hidden rather than removed, so every later position still names the same
        // overlay.
        overlays.get(position).shown = false;
        if (activeIndex == position) {
            activeIndex = -1;
        }
        invalidate();
    }

    public int getActiveBitmapIndex() {
        return activeIndex;
    }

    public void removeAll() {
        // Positions handed out before this no longer exist. The next add returns 0.
        overlays.clear();
        activeIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DraggableBitmap overlay : overlays) {
            if (overlay.shown) {
                // save and restore keep one overlay's translate and scale from applying to the
                // next.
                canvas.save();
                canvas.translate(overlay.centerX, overlay.centerY);
                canvas.scale(overlay.scale, overlay.scale);
                // The bitmap is drawn centred on the origin, so scaling grows or shrinks it around
                // its centre.
                canvas.drawBitmap(overlay.bitmap, -overlay.bitmap.getWidth() / 2f, -overlay.bitmap.getHeight() / 2f, null);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture reselects. The search runs from the end, so the latest added
                // shown overlay under the finger wins, and a touch on empty picture selects
                // nothing.
                activeIndex = -1;
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).contains(event.getX(), event.getY())) {
                        activeIndex = i;
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // This is the span the first two-finger MOVE scales from.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving from where it is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeIndex < 0) {
                    break;
                }
                DraggableBitmap active = overlays.get(activeIndex);
                // With two or more fingers the overlay only scales; it does not move.
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // A zero span, two fingers on one spot, is skipped so scale never divides by
                    // zero or collapses to 0. A span going from 20 to 60 triples the scale.
                    if (lastSpan > 0 && span > 0) {
                        active.scale *= span / lastSpan;
                    }
                    lastSpan = span;
                } else {
                    active.centerX += event.getX() - lastX;
                    active.centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        // Every event is consumed, so MOVE and UP keep arriving even when the touch hit no
        // overlay.
        return true;
    }

    private static float span(MotionEvent event) {
        // This is the distance between pointers 0 and 1, so it needs at least two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
