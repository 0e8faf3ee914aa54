package art.name.stylish.namemaker.sticker;

import android.graphics.RectF;

class BoundsUtil {
    public BoundsUtil() {
    }

    /**
     * vertices holds x,y pairs, and a trailing odd value is ignored. Each coordinate is rounded to
     * 0.1 so rotation float error does not shift the box. For example, 99.99996 becomes 100.0.
     */
    public static void computeBounds(RectF rect, float[] vertices) {
        rect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        float v;
        float h;
        for (int i = 1; i < vertices.length; i += 2) {
            v = (float) Math.round(vertices[i - 1] * 10.0F) / 10.0F;
            h = (float) Math.round(vertices[i] * 10.0F) / 10.0F;
            rect.left = v < rect.left ? v : rect.left;
            rect.top = h < rect.top ? h : rect.top;
            rect.right = v > rect.right ? v : rect.right;
            rect.bottom = h > rect.bottom ? h : rect.bottom;
        }

        // With no pairs, rect keeps its infinite start values and sort() swaps them, giving an
        // unbounded rect.
        rect.sort();
    }
}
