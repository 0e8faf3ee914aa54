package art.name.stylish.namemaker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

/** Helpers for tests and the start: waiting on background work, and screenshots. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, with short sleeps, until the condition holds or 10 s have passed. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** A finger's path over a view, in its own coordinates: down at the first point, up at the last. */
    public static void swipe(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10L, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A tap on the centre of child, a view inside parent, dispatched to parent. */
    public static void tap(View parent, View child) {
        int[] p = new int[2];
        int[] c = new int[2];
        parent.getLocationInWindow(p);
        child.getLocationInWindow(c);
        float x = c[0] - p[0] + child.getWidth() / 2f;
        float y = c[1] - p[1] + child.getHeight() / 2f;
        swipe(parent, x, y, x, y);
    }

    /** Draws a view into a bitmap (real pixels under native graphics). */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels of the bitmap have exactly this colour. */
    public static int count(Bitmap bitmap, int color) {
        return count(bitmap, pixel -> pixel == color);
    }

    /** How many pixels of the bitmap pass the test. */
    public static int count(Bitmap bitmap, IntPredicate test) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            if (test.test(pixel)) {
                n++;
            }
        }
        return n;
    }

    /** Whether the view draws nothing at all. */
    public static boolean blank(View view) {
        Bitmap bitmap = draw(view);
        return count(bitmap, 0) == bitmap.getWidth() * bitmap.getHeight();
    }

    public static File screenshot(View view, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            draw(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
