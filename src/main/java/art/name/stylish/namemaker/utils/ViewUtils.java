/*
 * Small view and bitmap helpers bound to one Context: screen size, dp conversion, asset bitmap
 * loading, text shadow and texture effects, and showing one view out of a group.
 */
package art.name.stylish.namemaker.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.MaskFilter;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    private Context context;

    public ViewUtils(Context c) {
        this.context = c;
    }

    /**
     * Returns a two-element list, width first and then height, in pixels, taken from the default
     * display's metrics.
     */
    public static ArrayList<Integer> getScreenSize(Activity ctx) {

        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        ArrayList<Integer> list = new ArrayList<>();
        list.add(width);
        list.add(height);
        return list;

    }


    public int dpToPx(int dp) {

        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 16 dp at density 2.0 gives 32, and 5 dp at density 1.5
        // gives 7.5, which rounds to 8.
        return Math.round((float) dp * density);

    }

    public Bitmap loadAssetBitmap(String name) {

        // Stays null when the asset cannot be opened; decodeStream also returns null for data it
        // cannot decode, so callers must check the result.
        Bitmap bmp = null;
        try {

            InputStream istr = context.getAssets().open(name);
            bmp = BitmapFactory.decodeStream(istr);
            istr.close();


        } catch (IOException ex) {

        }

        return bmp;

    }

    public void setTextShadow(TextView textView, float radius, float x, float y, int color) {

        textView.setShadowLayer(radius, x, y, color);

    }

    public void applyTextEffect(TextView textView, Bitmap textureBmp, Shader.TileMode tileModeX, Shader.TileMode tileModeY, MaskFilter maskFilter) {

        // The texture fills the glyphs, tiled along each axis by its own mode; the shader and mask
        // filter stay on this TextView's paint until they are replaced.
        BitmapShader shader = new BitmapShader(textureBmp, tileModeX, tileModeY);
        textView.getPaint().setMaskFilter(maskFilter);
        textView.getPaint().setShader(shader);

    }

    /**
     * Compares by identity; if targetView is not in the list, every listed view is hidden and
     * targetView keeps its current visibility.
     */
    public void showOnlyView(List<View> views, View targetView) {

        for (int i = 0; i < views.size(); i++) {

            if (views.get(i) == targetView) {

                targetView.setVisibility(View.VISIBLE);

            } else {

                views.get(i).setVisibility(View.GONE);

            }

        }

    }

}
