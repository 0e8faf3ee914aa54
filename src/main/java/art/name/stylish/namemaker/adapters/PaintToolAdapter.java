/*
 * Binds each string in one array to an image cell, as a colour swatch or as a Glide-loaded asset
 * pattern, depending on the mode. The selected value is set only in the constructor, so moving the
 * black frame to another item needs a new adapter. Clicks are owned by the view holder. On each
 * bind, the holder is given a fresh listener that forwards the mode and the tapped item to the
 * hosting EditorActivity.
 */
package art.name.stylish.namemaker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.activities.EditorActivity;
import art.name.stylish.namemaker.listeners.OnItemClickListener;

import com.bumptech.glide.Glide;

/**
 * The paint strips of the editor. In mode "Paint" the items are colour strings shown as swatches;
 * in mode "Magic Paint" they are file names under assets MagicPaint/ shown as their pattern. The
 * selected item is framed in black. A tap passes the mode and the item to
 * EditorActivity.applyPaintSelection.
 */
public class PaintToolAdapter extends RecyclerView.Adapter<PaintToolAdapter.PaintToolViewHolder> {

    private Context context;
    private String[] items;
    private String selected;
    private String mode;

    public PaintToolAdapter(Context context, String[] items, String selected, String mode) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public PaintToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaintToolViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paint_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(PaintToolViewHolder holder, int position) {
        if (mode.equals("Paint")) {
            // Clears any pattern left in a recycled holder, so an old image does not cover the
            // background colour.
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundColor(Color.parseColor(items[position]));
        } else {
            Glide.with(context)
                    .load(Uri.parse("file:///android_asset/MagicPaint/" + items[position]))
                    .into(holder.image);
        }
        // Compared by string equality, so two equal strings in items would both be framed. The
        // frame is the row's background showing around the image.
        holder.itemView.setBackgroundColor(items[position].equals(selected) ? Color.BLACK : Color.TRANSPARENT);
        // Replaced on every bind, so a recycled holder reports this adapter's mode and items.
        holder.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position here is the one read by getAdapterPosition at click time. When the
                // context is not an EditorActivity, taps do nothing.
                if (context instanceof EditorActivity) {
                    ((EditorActivity) context).applyPaintSelection(mode, items[position]);
                }
            }
        });
    }

    /**
     * The holder registers itself as the row's click listener once, at creation. Binding only
     * swaps the listener it forwards to.
     */
    static class PaintToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        OnItemClickListener listener;

        public PaintToolViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_paint_tool);
            itemView.setOnClickListener(this);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
