/*
 * Shows a full-screen, non-cancelable dialog with an animated GIF, loaded through Glide, while
 * work runs, and dismisses it on request.
 */
package art.name.stylish.namemaker.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import art.name.stylish.namemaker.R;

public class LoadingDialog {

    public Context context;
    public Dialog dialog;
    

    ImageView gifView;

    public LoadingDialog(Context c)
    {
        this.context = c;
    }

    /**
     * Builds a new dialog on every call, so hide only dismisses the one from the most recent show.
     */
    public void show(String message)
    {
        dialog = new Dialog(context,R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_loading);
        gifView = dialog.findViewById(R.id.img_gif);
        com.bumptech.glide.Glide.with(context).asGif().load(R.drawable.gif).into(gifView);

        dialog.setCancelable(false);
        dialog.show();


    }


    /**
     * Requires an earlier show, since dialog is only created there.
     */
    public void hide() {
        dialog.dismiss();
    }

}
