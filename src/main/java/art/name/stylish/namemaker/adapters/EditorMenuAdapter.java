/*
 * Supplies the editor's menu to a RecyclerView. Labels and icon ids are paired by index, and each
 * item is sized to one sixth of the width given at construction. A tap passes that item's label to
 * EditorActivity.onMenuSelected. Clicks flow from MenuViewHolder, which listens on the whole item
 * view, to the listener installed on each bind.
 */
package art.name.stylish.namemaker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.activities.EditorActivity;
import art.name.stylish.namemaker.listeners.OnItemClickListener;

import java.util.List;

public class EditorMenuAdapter extends RecyclerView.Adapter<EditorMenuAdapter.MenuViewHolder> {

    private Context context;
    private List<Integer> iconIds;
    private List<String> labels;
    private int width;

    public EditorMenuAdapter(Context context, List<String> labels, List<Integer> iconIds, int width) {
        this.context = context;
        this.labels = labels;
        this.iconIds = iconIds;
        this.width = width;
    }

    @Override
    public int getItemCount() {
        // The count follows labels only, so iconIds must hold at least as many entries; a null
        // labels list gives an empty menu.
        return labels != null ? labels.size() : 0;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(MenuViewHolder holder, int position) {
        // Integer division: a width of 1080 gives 180 per item, and 1000 gives 166, so six items
        // span at most the given width.
        holder.root.getLayoutParams().width = width / 6;
        holder.icon.setImageResource(iconIds.get(position));
        holder.label.setText(labels.get(position));
        // Set again on every bind because holders are recycled; the position this listener uses
        // comes from the click, not from this bind.
        holder.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With any other Context the tap does nothing.
                if (context instanceof EditorActivity) {
                    ((EditorActivity) context).onMenuSelected(labels.get(position));
                }
            }
        });
    }

    public MenuViewHolder createHolder(ViewGroup parent, int viewType) {
        MenuViewHolder holder = new MenuViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_editor_menu, parent, false));
        return holder;
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout root;
        ImageView icon;
        TextView label;
        OnItemClickListener listener;

        public MenuViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ll_root);
            icon = itemView.findViewById(R.id.iv_icon);
            label = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the item's place in the adapter at the moment of the click,
            // which is the index the listener reads the label from.
            listener.onItemClick(v, getAdapterPosition());
        }
    }


}
