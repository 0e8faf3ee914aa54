/*
 * An ImageView whose height always equals its measured width.
 */
package art.name.stylish.namemaker.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class SquareImageView extends ImageView {

    public SquareImageView(Context c) {
        super(c);
    }

    public SquareImageView(Context c, AttributeSet attr) {
        super(c, attr);
    }

    public SquareImageView(Context c, AttributeSet attr, int style) {
        super(c, attr, style);
    }

    @Override
    protected void onMeasure(int width, int height) {

        super.onMeasure(width, height);
        // Reuses the width the parent allowed as the height and ignores the height spec, so the
        // side of the square follows the width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());

    }

}
