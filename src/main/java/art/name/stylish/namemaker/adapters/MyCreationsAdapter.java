/*
 * Feeds a grid the images saved in a Name Art Maker folder under the public Pictures directory,
 * one per file name. getView loads a file with Glide only if it exists; otherwise the item keeps
 * the look of its layout.
 */
package art.name.stylish.namemaker.adapters;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import art.name.stylish.namemaker.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class MyCreationsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> fileNames;

    public MyCreationsAdapter(Context context, ArrayList<String> fileNames) {
        this.context = context;
        this.fileNames = fileNames;
    }

    public int getCount() {
        return fileNames.size();
    }

    public Object getItem(int i) {
        return fileNames.get(i);
    }

    public long getItemId(int position) {
        // The id is the name's length, so names of equal length share an id.
        return fileNames.get(position).length();
    }

    public View getView(int position, View contentView, ViewGroup viewgroup) {
        contentView = View.inflate(context, R.layout.item_mycreations, null);
        ImageView picture = contentView.findViewById(R.id.picture);
        // The name is appended as is: for "art1.png" the path is <Pictures>/Name Art
        // Maker/art1.png.
        File imgPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Name Art Maker/" + fileNames.get(position));
        Log.d("TAG", "setGridView:imgPath " + imgPath);
        if (imgPath.exists()) {
            Glide
                    .with(context)
                    .load(imgPath)
                    .into(picture);
        }
        return contentView;
    }
}
