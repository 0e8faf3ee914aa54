package art.name.stylish.namemaker.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.text.TextStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FontAdapter extends BaseAdapter {

    private Context context;
    private String fontFolder;
    private String[] fontFiles;

    public FontAdapter(Context context, String fontFolder, String[] fontFiles) {
        this.context = context;
        this.fontFolder = fontFolder;
        this.fontFiles = fontFiles;
    }

    public int getCount() {
        return fontFiles.length;
    }

    public Object getItem(int i) {
        return fontFiles[i];
    }

    public long getItemId(int position) {
        return fontFiles[position].length();
    }

    public View getView(int position, View contentView, ViewGroup viewgroup) {
        contentView = View.inflate(context, R.layout.item_fonts, null);
        TextView sampleView = contentView.findViewById(R.id.font_sample);
        sampleView.setText("Sample");
        // createFromAsset throws a RuntimeException when the path names no asset, so every entry
        // of fontFiles must exist in that folder.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/" + fontFolder + "/" + fontFiles[position]);
        Log.d("faft", "fontType = "+fontFiles[position]);
        sampleView.setTypeface(typeface);
        TextView numberView = contentView.findViewById(R.id.font_number);
        numberView.setText("(" + (position + 1) + ")");
        RelativeLayout lockedLayout = contentView.findViewById(R.id.rl_locked);
        SharedPreferences sharedPreferences = context.getSharedPreferences("BlockedResources", Context.MODE_PRIVATE);
        // Both times pass through the same minute-precision pattern, so seconds are dropped and
        // equality can hold within the same minute.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        String currentDate = dateFormat.format(Calendar.getInstance().getTime());
        // A missing key defaults to the current time, so the comparison below passes and listed
        // items unlock.
        String fontTimeStampString = sharedPreferences.getString("fontsAddTime", currentDate);
        Date currentTime = null;
        Date fontTimeStampDate = null;
        try {
            currentTime = dateFormat.parse(currentDate);
            fontTimeStampDate = dateFormat.parse(fontTimeStampString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Once the stored time is reached, hide the lock on the listed item numbers
        if (currentTime.equals(fontTimeStampDate) || currentTime.after(fontTimeStampDate)) {
            ArrayList<String> displayPackFonts = TextStyle.getInstance().getFontFallbacks();
            for (int p = 0; p < displayPackFonts.size(); p++) {
                // Entries are 1-based item numbers held as strings: an entry "3" unlocks position
                // 2. A non-numeric entry throws NumberFormatException.
                if (Integer.parseInt(displayPackFonts.get(p)) == (position + 1)) {
                    lockedLayout.setVisibility(View.GONE);
                }
            }

        }
        return contentView;
    }
}
