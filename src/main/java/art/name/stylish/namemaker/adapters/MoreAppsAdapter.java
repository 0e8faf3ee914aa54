/*
 * Shows a list of AppInfo entries in a RecyclerView, each with its logo loaded by Glide from
 * getAppLogo and its name as the title. The row layout depends on the type given at construction,
 * "main" or "more". Each bind restarts a shake animation on the logo.
 */
package art.name.stylish.namemaker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.models.AppInfo;

import com.bumptech.glide.Glide;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppViewHolder> {

    private List<AppInfo> apps;
    private Context context;
    /**
     * Must be "main" or "more"; with any other value createHolder finds no layout and passes null
     * to the holder, which RecyclerView.ViewHolder rejects with IllegalArgumentException.
     */
    private String menuType = "";

    public MoreAppsAdapter(Context context, List<AppInfo> apps, String type) {
        this.apps = apps;
        this.context =  context;
        this.menuType = type;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(MoreAppViewHolder holder, int position) {

        AppInfo app = apps.get(position);
        Glide
                .with(context)
                .load(app.getAppLogo())
                .into(holder.image);
        // Loaded and started on every bind, so the shake replays whenever a recycled row is
        // rebound while scrolling.
        Animation animShake= AnimationUtils.loadAnimation(context,R.anim.shake);
        holder.image.startAnimation(animShake);
        holder.title.setText(app.getAppName());
        // Selection lets a TextView scroll its text when its layout uses marquee ellipsizing.
        holder.title.setSelected(true);

    }

    public MoreAppViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(this.menuType.equals("main")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_more_app_item_main, parent, false);
        }
        else if(this.menuType.equals("more")){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_more_app_item, parent, false);
        }
        MoreAppViewHolder holder = new MoreAppViewHolder(view);
        return holder;
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public MoreAppViewHolder(View v) {
            super(v);
            // Both row layouts must define imageView1 and txt_appname, since the same holder
            // serves either one.
            image = v.findViewById(R.id.imageView1);
            title = v.findViewById(R.id.txt_appname);
        }
    }

}
