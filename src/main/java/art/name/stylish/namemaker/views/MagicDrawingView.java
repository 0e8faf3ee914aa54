/*
 * Paints by stamping copies of a brush bitmap along the finger's path, over a blank bitmap the
 * size of the view. A touch-down records one stamp, and each move past a distance threshold
 * records another. Each stamp is a top-left position in strokePoints paired with the bitmap at the
 * same index in stamps, and onDraw draws these pairs in order. Undo and redo move the last pair
 * between these lists and the redo lists. setBrush must be called before any touch or size or
 * opacity change, since those read the brush state it sets up.
 */
package art.name.stylish.namemaker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MagicDrawingView extends View {

    /**
     * Used both for a stamp's top-left position and, in brushSize, for the brush's width and
     * height.
     */
    private static final class StrokePoint{

        public final float offsetX;
        public final float offsetY;

        public StrokePoint(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

    }

    //brush paint
    private Paint paint = new Paint();

    private Bitmap brushBitmap;

    // The pattern as given, so each resize scales from it and not from the last size.
    private Bitmap brushSource;

    private float lastX, lastY;

    private StrokePoint brushSize;

    /**
     * Minimum move on either axis before a new stamp is added; setBrush replaces it with the brush
     * width divided by 1.5.
     */
    private float moveThreshold = 40f;

    //canvas
    private Canvas canvas;
    //canvas bitmap
    private Bitmap canvasBitmap;

    /**
     * Kept the same length as strokePoints, since onDraw looks up each bitmap by its point's
     * index.
     */
    private ArrayList<Bitmap> stamps = new ArrayList<>();

    private int brushAlpha = 255;
    private int brushDiameter = 120;

    private List<StrokePoint> strokePoints = new ArrayList<>(100);

    //initial set up
    public MagicDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    //user-defined paths
    private HashMap<Integer, Path> paths = new HashMap<>();
    private HashMap<Integer, Point> pointers = new HashMap<>();

    /**
     * Starting a stroke empties both redo lists, so anything undone can no longer be redone once
     * new painting begins.
     */
    private void startStroke(float x, float y, int pointerId) {

        paths.put(pointerId, new Path());
        pointers.put(pointerId, new Point());

        lastX = x;
        lastY = y;

        redoPoints.clear();
        redoStamps.clear();

        //calculate the offset positions (subtract half the brush height and width)
        strokePoints.add(new StrokePoint(x - (brushSize.offsetX / 2), y - (brushSize.offsetY / 2)));
        stamps.add(brushBitmap);
    }

    private void clearPath(int pointerId) {

        Path p = paths.get(pointerId);

        if (p != null)
            p.reset();
    }

    private void addStrokePoints(MotionEvent me) {

        for (int i = 0; i < me.getPointerCount(); i++) {

            float x, y;

            // Reads the first pointer's position on every pass; after one pass adds a stamp, lastX
            // and lastY match that point, so at most one stamp is added per event.
            x = me.getX();
            y = me.getY();

            //validate these points (make sure movement is beyond a threshold)
            float distanceX = Math.abs(x - lastX);
            float distanceY = Math.abs(y - lastY);

            // A move counts when either axis reaches the threshold, not by straight-line distance.
            if (distanceX >= moveThreshold || distanceY >= moveThreshold) {

                // Centers the stamp on the finger: a touch at (300,400) with a 120 px brush stores
                // (240,340).
                strokePoints.add(new StrokePoint(x - (brushSize.offsetX / 2), y - (brushSize.offsetY / 2)));
                stamps.add(brushBitmap);

                lastX = x;
                lastY = y;

            }

        }

        invalidate();

    }

    private ArrayList<Bitmap> redoStamps = new ArrayList<>();
    private List<StrokePoint> redoPoints = new ArrayList<>();

    //undo
    public void undo() {

        // Each call takes back a single stamp, not a whole stroke; the point and its bitmap go to
        // the redo lists in matching order.
        if (strokePoints.size() > 0) {

            StrokePoint point = strokePoints.remove(strokePoints.size() - 1);
            redoPoints.add(point);
            invalidate();
        }

        if (stamps.size() > 0) {

            Bitmap stamp = stamps.remove(stamps.size() - 1);
            redoStamps.add(stamp);
            invalidate();

        }

    }

    //set brush bitmap
    public void setBrush(Bitmap brushBmp) {

        brushSource = brushBmp;
        // Scales to a square brushDiameter pixels on each side without filtering, whatever the
        // source's aspect ratio.
        brushBitmap = Bitmap.createScaledBitmap(brushBmp, brushDiameter, brushDiameter, false);
        BitmapShader shader = new BitmapShader(brushBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        // One paint draws every stamp, so a new alpha also changes stamps already on screen at the
        // next redraw.
        paint.setAlpha(brushAlpha);
        paint.setShader(shader);

        brushSize = new StrokePoint(brushBitmap.getWidth(), brushBitmap.getHeight());
        // With the default 120 px brush this gives an 80 px move threshold.
        moveThreshold = brushBitmap.getWidth() / 1.5f;

    }

    public void redo() {

        // Restores the most recently undone point and bitmap, keeping the two main lists aligned.
        if (redoPoints.size() > 0) {

            StrokePoint pt = redoPoints.remove(redoPoints.size() - 1);
            strokePoints.add(pt);
            invalidate();
        }

        if (redoStamps.size() > 0) {

            stamps.add(redoStamps.remove(redoStamps.size()-1));
            invalidate();

        }

    }

    //clear stamps and points
    public void clear() {

        // The redo lists are emptied as well, so a cleared drawing cannot be brought back with
        // redo.
        redoPoints.clear();
        strokePoints.clear();
        stamps.clear();
        redoStamps.clear();

        invalidate();

    }

    //draw with canvas
    @Override
    protected void onDraw(Canvas canvas) {

        // canvasBitmap is created in onSizeChanged, which runs during layout before the first
        // draw.
        canvas.drawBitmap(canvasBitmap, 0, 0, null);

        for (int i = 0; i < strokePoints.size(); ++i) {
            canvas.drawBitmap(stamps.get(i), strokePoints.get(i).offsetX, strokePoints.get(i).offsetY, paint);
        }

    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {

        // A resize replaces this with a new blank bitmap; stamps survive because they live in the
        // lists, not in this bitmap.
        canvasBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(canvasBitmap);

    }

    /**
     * Touches are ignored until setTouchable(true) is called.
     */
    boolean touchable = false;

    //respond to touch interaction
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float touchX, touchY;

        int pointerIndex = event.getActionIndex();

        // getAction is compared unmasked, so ACTION_POINTER_DOWN and ACTION_POINTER_UP from extra
        // fingers fall to default.
        switch (event.getAction()) {

            //start of a certain pointer
            case MotionEvent.ACTION_DOWN:
                if (touchable) {
                    touchX = event.getX(pointerIndex);
                    touchY = event.getY(pointerIndex);

                    startStroke(touchX, touchY, event.getPointerId(pointerIndex));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchable) {
                    addStrokePoints(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchable) {
                    int ptId = event.getPointerId(pointerIndex);
                    clearPath(ptId);
                }
                break;
            default:
                break;
        }

        // Always consumes the event, even when touch is disabled, so it is never handed on to the
        // parent.
        invalidate();
        return true;

    }

    public void setBrushOpacity(float opacity) {
        // Maps 0 to 100 onto alpha 55 to 255: 0 gives 55, 50 gives 155, and 100 gives 255.
        brushAlpha = (int) (((opacity * 200) / 100) + 55);
        setBrush(brushSource);
    }

    public void setBrushSize(int size) {
        // Adds 50 px, so a size of 70 gives the default 120 px brush.
        brushDiameter = size + 50;
        setBrush(brushSource);
    }

    public void setTouchable(boolean enable) {
        this.touchable = enable;
    }

}
