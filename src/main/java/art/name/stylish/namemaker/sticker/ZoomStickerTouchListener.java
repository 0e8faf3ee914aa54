package art.name.stylish.namemaker.sticker;

public class ZoomStickerTouchListener extends BaseStickerTouchListener {
    /**
     * The mode BaseStickerTouchListener passes to setCurrentMode on release.
     */
    protected int getMode() {
        return StickerImageView.MODE_DRAG;
    }
}
