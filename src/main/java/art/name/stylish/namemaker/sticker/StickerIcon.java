/*
 * A sticker used as a control handle. It draws a circle of radius 30 at its own center under its
 * drawable. It carries an integer type and forwards press, move and release events to an optional
 * delegate listener. The circle's center is set on its own and is not taken from the matrix that
 * places the drawable.
 */
package art.name.stylish.namemaker.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class StickerIcon extends DrawableSticker implements StickerTouchListener {
    private float centerX;
    private float centerY;
    /**
     * Only stored and returned here.
     */
    private int iconType;
    private float radius = 30.0F;
    private StickerTouchListener touchListener;
    private float innerRadius = 10.0F;

    public StickerIcon(Drawable drawable, int iconType) {
        super(drawable);
        this.iconType = iconType;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void drawIcon(Canvas canvas, Paint paint) {
        // The circle is drawn in canvas coordinates before the drawable, so the drawable is
        // painted over it.
        canvas.drawCircle(this.centerX, this.centerY, this.radius, paint);
        super.draw(canvas);
    }

    /**
     * The delegate decides what the handle does; with none set, each event is ignored.
     */
    public void setTouchListener(StickerTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void onDown(StickerImageView stickerView, MotionEvent motionEvent) {
        if (this.touchListener != null) {
            this.touchListener.onDown(stickerView, motionEvent);
        }

    }

    public float getCenterY() {
        return this.centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void onMove(StickerImageView stickerView, MotionEvent motionEvent) {
        if (this.touchListener != null) {
            this.touchListener.onMove(stickerView, motionEvent);
        }

    }

    public float getRadius() {
        return this.radius;
    }

    public void onUp(StickerImageView stickerView, MotionEvent motionEvent) {
        if (this.touchListener != null) {
            this.touchListener.onUp(stickerView, motionEvent);
        }

    }

    public int getIconType() {
        return this.iconType;
    }
}
