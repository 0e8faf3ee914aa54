/*
 * Touch handler that deletes the view's current sticker on release and does nothing on press or
 * move.
 */
package art.name.stylish.namemaker.sticker;

import android.view.MotionEvent;

public class StickerRemoveTouchListener implements StickerTouchListener {
    public void onDown(StickerImageView stickerView, MotionEvent motionEvent) {
    }

    public void onMove(StickerImageView stickerView, MotionEvent motionEvent) {
    }

    public void onUp(StickerImageView stickerView, MotionEvent motionEvent) {
        stickerView.removeCurrentSticker();
    }
}
