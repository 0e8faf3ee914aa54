/*
 * Holds an ordered list of stickers and draws them in list order, so later ones sit on top; hit
 * tests run in reverse, so the topmost sticker wins a touch. ACTION_DOWN snapshots the touch point
 * and the sticker's matrix. Each ACTION_MOVE rebuilds the matrix from that snapshot instead of
 * adding to it, so small errors do not pile up. Icon positions are recomputed from the current
 * sticker's corners before each draw and each icon hit test. Several of these overlays can share a
 * parent, and takeSelection clears the current sticker in the others.
 */
package art.name.stylish.namemaker.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers through their matrices. A touch on a sticker makes it the current one and
 * dragging moves it. While unlocked, the current sticker shows a frame with two icons: remove at
 * its top-left corner and zoom at its bottom-right corner; dragging the zoom icon scales and turns
 * the sticker about its centre. A locked view shows no icons and ignores touches.
 */
public class StickerImageView extends View {

    /**
     * Touch modes. setCurrentMode sets the mode from outside, and ACTION_UP resets it to
     * MODE_NONE.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ICON = 2;

    /**
     * These are also the icons' indexes in the icons list, since the constructor adds remove first
     * and zoom second. placeIcons depends on that order.
     */
    public static final int ICON_REMOVE = 0;
    public static final int ICON_ZOOM = 1;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch buffers reused on every draw and touch. The corners array holds the mapped x,y pairs
     * of the current sticker's corners. Pairs 0-1 and 6-7 are where the remove and zoom icons go.
     */
    private final float[] corners = new float[8];
    private final float[] localCorners = new float[8];
    private final float[] touchPoint = new float[2];
    private final float[] centerBuffer = new float[2];
    private final float[] centerSource = new float[2];
    /**
     * downMatrix is the sticker's matrix at ACTION_DOWN. moveMatrix is rebuilt from it on each
     * move and then handed to setMatrix.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * The sticker's centre in view coordinates, taken at the down on an icon. Zoom scales and
     * turns the sticker about this point for the whole gesture.
     */
    private final PointF midPoint = new PointF();

    private Sticker currentSticker;
    private StickerIcon currentIcon;
    private boolean locked = false;
    private int currentMode = MODE_NONE;
    /**
     * oldDistance and oldRotation are the finger's distance and angle from midPoint at the down on
     * an icon.
     */
    private float downX, downY, oldDistance, oldRotation;

    public StickerImageView(Context context) {
        super(context);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setShadowLayer(2f, 0f, 0f, Color.BLACK);

        StickerIcon removeIcon = new StickerIcon(iconDrawable(16, 4), ICON_REMOVE);
        removeIcon.setTouchListener(new StickerRemoveTouchListener());
        StickerIcon zoomIcon = new StickerIcon(iconDrawable(14, 14), ICON_ZOOM);
        zoomIcon.setTouchListener(new ZoomStickerTouchListener());
        icons.add(removeIcon);
        icons.add(zoomIcon);
    }

    private static ShapeDrawable iconDrawable(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        drawable.getPaint().setColor(Color.WHITE);
        return drawable;
    }

    /**
     * The new sticker is centred in the view, now or once the view has a size, and becomes the
     * current one.
     */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        // Before the first layout the width is 0, so centring waits for onSizeChanged.
        if (getWidth() > 0) {
            centerSticker(sticker);
        }
        // The new sticker becomes current without calling takeSelection. Sibling overlays keep
        // their own current sticker until this view is attached or touched.
        currentSticker = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        // With no current sticker, this removes nothing.
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setCurrentMode(int mode) {
        this.currentMode = mode;
    }

    private void centerSticker(Sticker sticker) {
        Matrix matrix = new Matrix();
        // For example, a 200 by 100 sticker in a 1000 by 800 view is translated to (400, 350). The
        // matrix is replaced, so any earlier move, scale or rotation is lost.
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.setMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first layout, growing from 0 by 0, centres the stickers. Later resizes keep
        // their positions.
        if (oldw == 0 && oldh == 0) {
            for (Sticker sticker : stickers) {
                centerSticker(sticker);
            }
        }
    }

    /**
     * The newest overlay, or the one last touched, is the only one in its parent that shows a
     * current sticker.
     */
    private void takeSelection() {
        // Only overlays that are direct children of the same parent are cleared.
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                if (sibling != this && sibling instanceof StickerImageView) {
                    ((StickerImageView) sibling).currentSticker = null;
                    sibling.invalidate();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching clears the current sticker of sibling overlays, so the newest overlay holds
        // the selection.
        takeSelection();
    }

    private void placeIcons() {
        // Needs a non-null currentSticker; both callers check for that first.
        currentSticker.fillCorners(localCorners);
        currentSticker.mapPoints(corners, localCorners);
        placeIcon(icons.get(ICON_REMOVE), corners[0], corners[1]);
        placeIcon(icons.get(ICON_ZOOM), corners[6], corners[7]);
    }

    private void placeIcon(StickerIcon icon, float x, float y) {
        icon.setCenterX(x);
        icon.setCenterY(y);
        // Offsets by half the icon's size so its drawable is centred on the corner. For example, a
        // 16 by 4 icon at (100, 50) is drawn from (92, 48).
        icon.getMatrix().setTranslate(x - icon.getWidth() / 2f, y - icon.getHeight() / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // List order is paint order, so the last added sticker covers the earlier ones.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            // Run on every frame, so the frame and icons follow the latest matrix.
            placeIcons();
            canvas.drawLine(corners[0], corners[1], corners[2], corners[3], borderPaint);
            canvas.drawLine(corners[2], corners[3], corners[6], corners[7], borderPaint);
            canvas.drawLine(corners[6], corners[7], corners[4], corners[5], borderPaint);
            canvas.drawLine(corners[4], corners[5], corners[0], corners[1], borderPaint);
            for (StickerIcon icon : icons) {
                // Remove is drawn red and zoom blue, through the shared iconPaint.
                iconPaint.setColor(icon.getIconType() == ICON_REMOVE ? Color.RED : Color.BLUE);
                icon.drawIcon(canvas, iconPaint);
            }
        }
    }

    private StickerIcon findTouchedIcon(float x, float y) {
        if (locked || currentSticker == null) {
            return null;
        }
        placeIcons();
        for (StickerIcon icon : icons) {
            float dx = icon.getCenterX() - x;
            float dy = icon.getCenterY() - y;
            // The hit area is a circle of the icon's radius around its centre, compared squared to
            // avoid a square root. Where icons overlap, the first in list order wins.
            if (dx * dx + dy * dy <= icon.getRadius() * icon.getRadius()) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findTouchedSticker(float x, float y) {
        touchPoint[0] = x;
        touchPoint[1] = y;
        // Searched from last to first, the reverse of draw order, so the topmost sticker under the
        // finger is chosen.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).containsPoint(touchPoint)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * A touch on neither an icon nor a sticker drops the current sticker and is passed on to the
     * views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down means this view receives none of that gesture's later
        // events.
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Icons are checked before stickers, so a touch on an icon that lies over another
                // sticker goes to the icon.
                currentIcon = findTouchedIcon(x, y);
                if (currentIcon != null) {
                    currentMode = MODE_ICON;
                    // The centre is taken once here, so the pivot stays fixed while the matrix
                    // changes during the drag.
                    currentSticker.mapCenterPoint(midPoint, centerBuffer, centerSource);
                    oldDistance = distance(midPoint, x, y);
                    oldRotation = angle(midPoint, x, y);
                    downMatrix.set(currentSticker.getMatrix());
                    currentIcon.onDown(this, event);
                    return true;
                }
                // A miss replaces the current sticker with null, which hides the frame.
                currentSticker = findTouchedSticker(x, y);
                if (currentSticker == null) {
                    currentMode = MODE_NONE;
                    invalidate();
                    // Redraws so the frame disappears, then returns false so the gesture passes to
                    // the views below.
                    return false;
                }
                // Touching a sticker here clears the current sticker of sibling overlays.
                takeSelection();
                currentMode = MODE_DRAG;
                downMatrix.set(currentSticker.getMatrix());
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentMode == MODE_DRAG && currentSticker != null) {
                    moveMatrix.set(downMatrix);
                    // The offset is measured from the down point and applied to the down matrix. A
                    // finger moving from (100, 100) to (130, 90) shifts the sticker (30, -10) from
                    // where it started.
                    moveMatrix.postTranslate(x - downX, y - downY);
                    currentSticker.setMatrix(moveMatrix);
                } else if (currentMode == MODE_ICON && currentIcon != null) {
                    // On the remove icon, a move only reaches onMove. The oldDistance > 0 check
                    // avoids dividing by zero when the down fell exactly on the centre.
                    if (currentIcon.getIconType() == ICON_ZOOM && oldDistance > 0) {
                        // For example, a down 50 px from the centre and a finger now 100 px away
                        // gives a scale of 2. The rotation adds the change in finger angle, so
                        // going from 0 to 90 degrees turns the sticker a quarter turn clockwise on
                        // screen.
                        float scale = distance(midPoint, x, y) / oldDistance;
                        moveMatrix.set(downMatrix);
                        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        moveMatrix.postRotate(angle(midPoint, x, y) - oldRotation, midPoint.x, midPoint.y);
                        currentSticker.setMatrix(moveMatrix);
                    }
                    currentIcon.onMove(this, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The mode is read before the reset, so onUp still reaches the icon that started
                // this gesture.
                int mode = currentMode;
                currentMode = MODE_NONE;
                if (mode == MODE_ICON && currentIcon != null) {
                    currentIcon.onUp(this, event);
                }
                currentIcon = null;
                break;
            // Other actions, such as a second pointer going down, change no state but are still
            // consumed and redrawn.
            default:
                break;
        }
        invalidate();
        return true;
    }

    private static float distance(PointF center, float x, float y) {
        return (float) Math.hypot(x - center.x, y - center.y);
    }

    private static float angle(PointF center, float x, float y) {
        // Returns degrees from -180 to 180. Because screen y grows downward, angles increase
        // clockwise.
        return (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
    }
}
