/*
 * Feeds a list or grid one color swatch per string: getView inflates a new item_colors view on
 * every call and paints its rl_color layout with the parsed color.
 */
package art.name.stylish.namemaker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import art.name.stylish.namemaker.R;

public class ColorAdapter extends BaseAdapter {

    private Context context;
    private String[] colors;

    public ColorAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
    }

    public int getCount() {
        return colors.length;
    }

    public Object getItem(int i) {
        return colors[i];
    }

    public long getItemId(int position) {
        // The id is the string's length, so equal-length strings share an id, e.g. "#FF0000" and
        // "#00FF00" both give 7.
        return colors[position].length();
    }

    public View getView(int position, View contentView, ViewGroup viewgroup) {
        contentView = View.inflate(context, R.layout.item_colors, null);
        View colorLayout = contentView.findViewById(R.id.rl_color);
        // parseColor throws IllegalArgumentException for strings it cannot read, so each entry
        // needs a form such as "#RRGGBB".
        colorLayout.setBackgroundColor(Color.parseColor(colors[position]));
        return contentView;
    }
}
