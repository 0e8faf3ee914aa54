/*
 * Base for sticker touch handlers: press and move do nothing, and on release the view's current
 * mode is set to the subclass's getMode value.
 */
package art.name.stylish.namemaker.sticker;

import android.view.MotionEvent;

public abstract class BaseStickerTouchListener implements StickerTouchListener {
    public void onDown(StickerImageView stickerView, MotionEvent motionEvent) {
    }

    public void onMove(StickerImageView stickerView, MotionEvent motionEvent) {
    }

    public void onUp(StickerImageView stickerView, MotionEvent motionEvent) {
        stickerView.setCurrentMode(getMode());
    }

    protected abstract int getMode();
}
