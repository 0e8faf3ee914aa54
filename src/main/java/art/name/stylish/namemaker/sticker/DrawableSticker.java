/*
 * A sticker that draws a Drawable at its intrinsic size, placed by the sticker's matrix.
 */
package art.name.stylish.namemaker.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private Drawable drawable;
    private Rect bounds;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Fixed at construction; a drawable with no intrinsic size reports -1 and yields an
        // inverted rect.
        this.bounds = new Rect(0, 0, this.getWidth(), this.getHeight());
    }

    public void draw(Canvas canvas) {
        // save and restore keep the matrix concat from affecting later drawing on the same canvas.
        canvas.save();
        canvas.concat(this.getMatrix());
        this.drawable.setBounds(this.bounds);
        this.drawable.draw(canvas);
        canvas.restore();
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    public int getWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return this.drawable.getIntrinsicHeight();
    }
}
