package art.name.stylish.namemaker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Finger paint. Each stroke keeps its own path and paint, so undo and redo move whole strokes.
 * Eraser strokes clear what lies under them on this layer only. Size and opacity follow
 * MagicDrawingView: opacity 0..100 gives alpha 55..255, and the width keeps a minimum of 5 px.
 */
public class DrawingView extends View {

    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = new Paint(paint);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> redoStrokes = new ArrayList<>();

    private int color = Color.parseColor("#CC0000");
    private int brushWidth = 20;
    private int brushAlpha = 255;
    private boolean eraser = false;
    private boolean touchable = false;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updatePaint();
    }

    /**
     * Rebuilds the paint that the next stroke copies from the colour, size, opacity and eraser
     * settings.
     */
    public void updatePaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushWidth);
        paint.setColor(color);
        paint.setAlpha(eraser ? 255 : brushAlpha);
        paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void setColor(String newColor) {
        color = Color.parseColor(newColor);
        updatePaint();
    }

    public void setBrushSize(int size) {
        brushWidth = size + 5;
        updatePaint();
    }

    public void setBrushOpacity(int opacity) {
        brushAlpha = (opacity * 200) / 100 + 55;
        updatePaint();
    }

    public void enableEraser() {
        eraser = true;
        updatePaint();
    }

    public void disableEraser() {
        eraser = false;
        updatePaint();
    }

    public void setTouchable(boolean enable) {
        this.touchable = enable;
    }

    public void undo() {
        if (strokes.size() > 0) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (redoStrokes.size() > 0) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            invalidate();
        }
    }

    public void clearDrawing() {
        strokes.clear();
        redoStrokes.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are drawn into a layer of their own, so an eraser stroke clears earlier strokes
        // and not the views under this one.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    /**
     * While not touchable, touches pass to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke(paint);
                stroke.path.moveTo(x, y);
                // A point-sized segment, so a tap leaves a dot.
                stroke.path.lineTo(x + 0.1f, y);
                strokes.add(stroke);
                redoStrokes.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
