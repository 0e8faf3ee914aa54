package art.name.stylish.namemaker.sticker;

public class ZoomStickerTouchListener extends BaseStickerTouchListener {
    public ZoomStickerTouchListener() {
    }

    /**
     * Mode 1 is what BaseStickerTouchListener passes to setCurrentMode on release.
     */
    protected int getMode() {
        return 1;
    }
}
