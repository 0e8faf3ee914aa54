package art.name.stylish.namemaker.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.text.TextStyle;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StickerAdapter extends BaseAdapter {

    private Context context;
    private String[] items;
    private String[] backgroundItems;
    private String folder;

    public StickerAdapter(Context context, String[] items, String folder) {
        this.context = context;
        this.items = items;
        this.folder = folder;
        // Position 0 is reserved for the "none" entry
        if (folder.contains("Backgrounds") || folder.contains("Shapes")) {
            // Example: four items give an array of five, so items[0] sits at index 1 and grid
            // position 3 shows items[2].
            backgroundItems = new String[items.length + 1];
            backgroundItems[0] = "";
            for (int i = 0; i < items.length; i++) {
                backgroundItems[i + 1] = items[i];
            }
        }

    }

    public int getCount() {
        // Backgrounds and Shapes use the shifted array for count, item and id. Every other folder
        // indexes items directly.
        if (backgroundItems != null) {
            return backgroundItems.length;
        } else {
            return items.length;
        }
    }

    public Object getItem(int i) {
        if (backgroundItems != null) {
            return backgroundItems[i];
        } else {
            return items[i];
        }
    }

    public long getItemId(int position) {
        if (backgroundItems != null) {
            return backgroundItems[position].length();
        } else {
            return items[position].length();
        }
    }

    @SuppressLint("ResourceAsColor")
    public View getView(int position, View contentView, ViewGroup viewgroup) {
        contentView = View.inflate(context, R.layout.item_images, null);
        ImageView imageView = contentView.findViewById(R.id.iv_image);
        // Every item starts with 5-pixel padding and tv_none hidden. Only position 0 of
        // Backgrounds or Shapes shows tv_none, and shape items widen the padding to 15.
        imageView.setPadding(5, 5, 5, 5);
        contentView.findViewById(R.id.tv_none).setVisibility(View.GONE);
        // The folder checks are separate ifs, so a folder name containing none of the four words
        // leaves the image empty.
        if (folder.contains("Patterns")) {
            Glide
                    .with(context)
                    .load(Uri.parse("file:///android_asset/" + folder + "/" + items[position]))
                    .into(imageView);
        }
        if (folder.contains("Backgrounds")) {
            // Position 0 is the empty slot made in the constructor; it shows the white drawable
            // with its "none" label instead of an asset.
            if (position == 0) {
                contentView.findViewById(R.id.tv_none).setVisibility(View.VISIBLE);
                Glide
                        .with(context)
                        .load(R.drawable.ic_white)
                        .into(imageView);
            } else {
                Glide
                        .with(context)
                        .load(Uri.parse("file:///android_asset/" + folder + "/" + backgroundItems[position]))
                        .into(imageView);
            }
        }
        if (folder.contains("Shapes")) {
            if (position == 0) {
                contentView.findViewById(R.id.tv_none).setVisibility(View.VISIBLE);
                Glide
                        .with(context)
                        .load(R.drawable.ic_white)
                        .into(imageView);
            } else {
                // Shape tiles get a background on rl_root and wider padding around the asset
                // image.
                View shapeViewBg = contentView.findViewById(R.id.rl_root);
                shapeViewBg.setBackgroundColor(R.color.white);
                imageView.setPadding(15, 15, 15, 15);
                Glide
                        .with(context)
                        .load(Uri.parse("file:///android_asset/" + folder + "/" + backgroundItems[position]))
                        .into(imageView);
            }
        }
        // Stickers index items without a shift, so the item numbers checked below are simply
        // position + 1.
        if (folder.contains("Stickers")) {
            Glide
                    .with(context)
                    .load(Uri.parse("file:///android_asset/" + folder + "/" + items[position]))
                    .into(imageView);

            RelativeLayout lockedLayout = contentView.findViewById(R.id.rl_locked);
            SharedPreferences sharedPreferences = context.getSharedPreferences("BlockedResources", Context.MODE_PRIVATE);
            // Formatting and then parsing with the same minute-precision pattern drops seconds, so
            // both times compare at whole minutes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
            String currentDate = dateFormat.format(Calendar.getInstance().getTime());
            // With no stored time the default is now, so the check passes and listed stickers
            // unlock.
            String stickerTimeStampString = sharedPreferences.getString("stickersAddTime", currentDate);
            Date currentTime = null;
            Date fontTimeStampDate = null;
            try {
                currentTime = dateFormat.parse(currentDate);
                fontTimeStampDate = dateFormat.parse(stickerTimeStampString);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Once the stored time is reached, hide the lock on the listed item numbers
            if (currentTime.equals(fontTimeStampDate) || currentTime.after(fontTimeStampDate)) {
                ArrayList<String> displayPackFonts = TextStyle.getInstance().getFontFallbacks();
                for (int p = 0; p < displayPackFonts.size(); p++) {
                    // Uses the same number list as the font grid: an entry "4" unlocks the sticker
                    // at position 3, and a non-numeric entry throws NumberFormatException.
                    if (Integer.parseInt(displayPackFonts.get(p)) == (position + 1)) {
                        lockedLayout.setVisibility(View.GONE);
                    }
                }

            }
        }
        return contentView;
    }
}
