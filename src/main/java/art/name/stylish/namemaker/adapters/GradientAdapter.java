/*
 * Turns each gradient string into an int colour array and paints one grid cell with a shader. The
 * shader is built lazily by a ShaderFactory, so the gradient spans the cell's real size once the
 * cell is laid out. The type field picks the shader. Direction is read only when the type is
 * neither Radial nor Sweep. The tile mode name is resolved once, in the constructor.
 */
package art.name.stylish.namemaker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import art.name.stylish.namemaker.R;

/**
 * Gradient grid. Each entry is a space-separated list of colour strings, drawn in one cell as a
 * Linear, Radial or Sweep gradient; Linear runs Horizontal or Vertical. tileMode names a
 * Shader.TileMode ("Clamp", "Mirror", "Repeat").
 */
public class GradientAdapter extends BaseAdapter {

    private Context context;
    private String[] gradients;
    private Shader.TileMode tileMode;
    private String type;
    private String direction;

    public GradientAdapter(Context context, String[] gradients, String tileMode, String type, String direction) {
        this.context = context;
        this.gradients = gradients;
        // Upper-cased to match the enum constant names, so "Mirror" becomes MIRROR. A name that
        // matches no constant throws IllegalArgumentException here, when the adapter is built.
        this.tileMode = Shader.TileMode.valueOf(tileMode.toUpperCase());
        this.type = type;
        this.direction = direction;
    }

    public int getCount() {
        return gradients.length;
    }

    public Object getItem(int i) {
        return gradients[i];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View contentView, ViewGroup viewgroup) {
        // A fresh row is inflated on every call; the passed contentView is never reused.
        contentView = View.inflate(context, R.layout.item_colors, null);
        // Split on single spaces, so "#FF0000 #0000FF" gives two colours. Color.parseColor throws
        // on any token it cannot read, including the empty token left by a doubled space.
        // LinearGradient and SweepGradient also reject fewer than two colours.
        String[] colorStrings = gradients[position].split(" ");
        final int[] colors = new int[colorStrings.length];
        for (int i = 0; i < colorStrings.length; i++) {
            colors[i] = Color.parseColor(colorStrings[i]);
        }
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                if (type.equals("Radial")) {
                    // The radius is the full width measured from the centre, so the colours reach
                    // past the sides. Math.max keeps it at least 1, since RadialGradient rejects a
                    // radius of zero or less.
                    return new RadialGradient(width / 2f, height / 2f, Math.max(1, width), colors, null, tileMode);
                } else if (type.equals("Sweep")) {
                    // SweepGradient takes no tile mode, so tileMode has no effect on this type.
                    return new SweepGradient(width / 2f, height / 2f, colors, null);
                } else if (direction.equals("Vertical")) {
                    return new LinearGradient(0, 0, 0, height, colors, null, tileMode);
                }
                // Any type other than Radial or Sweep, and any direction other than Vertical, ends
                // here as a left-to-right gradient.
                return new LinearGradient(0, 0, width, 0, colors, null, tileMode);
            }
        });
        contentView.findViewById(R.id.rl_color).setBackground(drawable);
        return contentView;
    }
}
