// Stand-in for uCrop (com.yalantis.ucrop), which is not served: it starts UCropActivity, a small
// crop screen that cuts the picked image to the asked ratio and returns it under request code 69.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class b_2 {

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Intent cropIntent = new Intent();

    private b_2(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    /** of(source, destination) */
    public static b_2 a(Uri source, Uri destination) {
        return new b_2(source, destination);
    }

    /** withAspectRatio(x, y) */
    public b_2 a(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /** withOptions(options) */
    public b_2 a(a_2 options) {
        return this;
    }

    /** start(activity): the result comes back under request code 69. */
    public void a(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(cropIntent, 69);
    }

    /** getOutput(result) */
    public static Uri a(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** The crop screen's colours; the stand-in's screen has no toolbar or widgets to colour. */
    public static class a_2 {

        public void a(int toolbarColor) {
        }

        public void b(int statusBarColor) {
        }

        public void c(int activeWidgetColor) {
        }

        public void d(int toolbarWidgetColor) {
        }
    }
}
