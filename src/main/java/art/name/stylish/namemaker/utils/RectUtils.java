/*
 * Static helpers that change a RectF in place: one scales it about its center, the other moves it
 * so its center turns around a pivot point.
 */
package art.name.stylish.namemaker.utils;

import android.graphics.RectF;

public class RectUtils {
    public static void scaleRect(RectF rect, float scale) {
        // Half the size change goes to each side: width 100 at scale 1.5 gives dx 25, so left
        // moves out by 25 and right by 25.
        float dx = (rect.width() * scale - rect.width()) / 2;
        float dy = (rect.height() * scale - rect.height()) / 2;

        rect.left-=dx;
        rect.top-=dy;
        rect.right+=dx;
        rect.bottom+=dy;
    }

    public static void rotateRect(RectF rect,float px, float py, float angle) {

        float ox = rect.centerX();
        float oy = rect.centerY();

        float sin = (float) Math.sin(Math.toRadians(angle));
        float cos = (float) Math.cos(Math.toRadians(angle));

        float dx = (ox-px);
        float dy = (oy-py);

        // This is the rotated center minus the old center; center (10,0) turned 90 degrees about
        // pivot (0,0) gives offset (-10,10), ending at (0,10) with the size unchanged.
        float x = (dx * cos + px) - (dy*sin) - ox;
        float y = (dy*cos + py) + (dx * sin)  - oy;

        rect.offset(x,y);

    }

}
