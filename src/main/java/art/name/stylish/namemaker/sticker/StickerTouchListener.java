/*
 * Callbacks for the press, move and release phases of a touch, each given the sticker view and the
 * event.
 */
package art.name.stylish.namemaker.sticker;

import android.view.MotionEvent;

public interface StickerTouchListener {
    void onDown(StickerImageView stickerView, MotionEvent motionEvent);

    void onMove(StickerImageView stickerView, MotionEvent motionEvent);

    void onUp(StickerImageView stickerView, MotionEvent motionEvent);
}
