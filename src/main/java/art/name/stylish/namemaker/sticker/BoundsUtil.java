/*
 * Computes the axis-aligned bounding box of a flat x,y array after rounding each coordinate to one
 * decimal.
 */
package art.name.stylish.namemaker.sticker;

import android.graphics.RectF;

class BoundsUtil {
    public static void computeBounds(RectF rect, float[] vertices) {
        // The infinities let the first point set every side. With no points, sort() swaps them,
        // leaving a rect that spans everything.
        rect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        float x;
        float y;
        // Reads pairs; an odd trailing value is ignored.
        for (int i = 1; i < vertices.length; i += 2) {
            // Rounds to one decimal, e.g. 12.34 becomes 123.4, then 123, then 12.3.
            x = Math.round(vertices[i - 1] * 10.0F) / 10.0F;
            y = Math.round(vertices[i] * 10.0F) / 10.0F;
            rect.left = x < rect.left ? x : rect.left;
            rect.top = y < rect.top ? y : rect.top;
            rect.right = x > rect.right ? x : rect.right;
            rect.bottom = y > rect.bottom ? y : rect.bottom;
        }

        rect.sort();
    }
}
