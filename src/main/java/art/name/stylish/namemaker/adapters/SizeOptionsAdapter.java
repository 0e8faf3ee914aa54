/*
 * Fills a RecyclerView with canvas size choices: a leading "custom size" row, then one row per id
 * passed in. The constructor builds titleResIds with a 0 marker in front of those ids. It also
 * resolves the theme's action bar height, which sets the size of every thumbnail. onBindViewHolder
 * delegates to bindSizeOption, which parses the row's preset string and sizes its thumbnail to the
 * preset's aspect. It also gives each row a click listener that calls openEditor on the hosting
 * SizeOptionsActivity, passing the preset's numbers, or zeros for the custom row.
 */
package art.name.stylish.namemaker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.activities.SizeOptionsActivity;
import art.name.stylish.namemaker.utils.TemplateConfig;
import art.name.stylish.namemaker.listeners.OnItemClickListener;

import java.util.ArrayList;

public class SizeOptionsAdapter extends RecyclerView.Adapter<SizeOptionsAdapter.SizeOptionsViewHolder> {

    /**
     * Each id here serves both as the row title's string resource and as the key into
     * TemplateConfig.presetSizes. getItemCount reads this list, so the count is always
     * sizeOptions.size() + 1.
     */
    private ArrayList<Integer> titleResIds = new ArrayList<Integer>();
    private ArrayList<Integer> sizeOptions = new ArrayList<Integer>();
    private Context context;
    /**
     * Stays 0 when the theme has no actionBarSize, which shrinks every thumbnail to zero size.
     */
    private int actionBarHeight;

    public SizeOptionsAdapter(Context context, ArrayList<Integer> sizeOptions) {
        this.context = context;
        this.sizeOptions = sizeOptions;
        // The 0 marker shifts each preset to position i + 1. bindSizeOption tests for 0 at any
        // position, so a 0 inside sizeOptions would also render as a custom row.
        titleResIds.add(0, 0); // The first option is the custom size
        for (int i=0; i<sizeOptions.size(); i++) {
            titleResIds.add(sizeOptions.get(i));
        }

        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            // Converts the resolved dimension to pixels for this display.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
        }
    }

    @Override
    public int getItemCount() {
        return titleResIds.size();
    }

    @Override
    public SizeOptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SizeOptionsViewHolder holder, final int position) {
        bindSizeOption(holder, position);
    }

    public void bindSizeOption(SizeOptionsViewHolder holder, final int position) {
        OnItemClickListener listener;
        if (titleResIds.get(position) == 0) {
            holder.titleView.setText(context.getResources().getString(R.string.custom_size));
            holder.thumbLayout.setBackgroundResource(R.drawable.ic_add_black_24dp);
            // The custom thumbnail is a square slightly smaller than the action bar, e.g. 168 /
            // 1.2 = 140 px per side.
            holder.thumbLayout.getLayoutParams().width = (int) (actionBarHeight / 1.2);
            holder.thumbLayout.getLayoutParams().height = (int) (actionBarHeight / 1.2);
            // Holders are recycled, so visibility and text are reset here rather than kept from a
            // preset row.
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText("");
            listener = new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // Zeros mark a custom size; when the context is not a SizeOptionsActivity, the
                    // click does nothing.
                    if (context instanceof SizeOptionsActivity) {
                        ((SizeOptionsActivity) context).openEditor(i, 0, 0, 0, 0);
                    }
                }
            };
        } else {
            // Preset entries are "width x height x ratioW x ratioH"
            String size = TemplateConfig.presetSizes.get(titleResIds.get(position));
            // The string must hold at least four integer parts separated by "x". Fewer parts throw
            // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
            final int width = Integer.parseInt(size.split("x")[0]);
            final int height = Integer.parseInt(size.split("x")[1]);
            final int ratioW = Integer.parseInt(size.split("x")[2]);
            final int ratioH = Integer.parseInt(size.split("x")[3]);

            int measuredWidth = 0;
            int measuredHeight = 0;

            // The longer side takes actionBarHeight and the other scales to keep the aspect. For
            // example, 1920x1080 with a 168 px bar gives 168 wide and (1080/1920)*168 = 94.5,
            // truncated to 94 high. The three branches cover every case, so both sizes are always
            // set.
            if (width>height) {
                measuredWidth = actionBarHeight;
                measuredHeight = (int) (((double) height / (double) width) * (double) measuredWidth);
            } else if (width<height) {
                measuredHeight = actionBarHeight;
                measuredWidth = (int) (((double) width / (double) height) * (double) measuredHeight);
            } else if (width==height) {
                measuredWidth = actionBarHeight;
                measuredHeight = actionBarHeight;
            }

            // Background and size are set on every bind because a recycled holder may last have
            // shown the custom row.
            holder.thumbLayout.setBackgroundResource(R.color.colorAccent);
            holder.thumbLayout.getLayoutParams().width = measuredWidth;
            holder.thumbLayout.getLayoutParams().height = measuredHeight;


            // setText(int) treats the id as a string resource.
            holder.titleView.setText(titleResIds.get(position));
            // Shows the pixel size, e.g. "1920x1080 px".
            holder.sizeView.setText(""+width+"x"+height+" px");
            listener = new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    if (context instanceof SizeOptionsActivity) {
                        ((SizeOptionsActivity) context).openEditor(i, width, height, ratioW, ratioH);
                    }
                }
            };
        }
        // The listener is replaced on each bind, so a click always uses the values of the row
        // shown now.
        holder.setListener(listener);
    }

    public SizeOptionsViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new SizeOptionsViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_size_options, parent, false)
        );
    }

    /**
     * Caches the row's views and registers itself as the click listener for the whole row. Clicks
     * are forwarded to whatever listener the last bind installed.
     */
    static class SizeOptionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView sizeView;
        RelativeLayout thumbLayout;
        OnItemClickListener listener;

        public SizeOptionsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            sizeView = itemView.findViewById(R.id.tv_size);
            thumbLayout = itemView.findViewById(R.id.rl_thumb);
            itemView.setOnClickListener(this);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reports the row's position at click time, which can differ from
            // the position it was bound at.
            listener.onItemClick(v, getAdapterPosition());
        }

    }

}
