/*
 * Holds two ordered lookup tables for the editor. One maps string resource ids to preset canvas
 * sizes and is filled once when the class loads. The other maps menu labels to their icon
 * resources and is filled when an instance is constructed.
 */
package art.name.stylish.namemaker.utils;

import android.content.Context;

import art.name.stylish.namemaker.R;

import java.util.LinkedHashMap;

public class TemplateConfig {

    /**
     * Each value is four numbers joined by x; in every entry the last pair reduces to the ratio of
     * the first pair, e.g. 1080:1350 and 4:5, and LinkedHashMap keeps this listing order when
     * iterated.
     */
    public static LinkedHashMap<Integer, String> presetSizes;

    public static LinkedHashMap<String, Integer> menuIcons;

    static {

        presetSizes = new LinkedHashMap<>();
        presetSizes.put(R.string.instagram_square, "1080x1080x1x1");
        presetSizes.put(R.string.instagram_landscape, "1080x566x540x283");
        presetSizes.put(R.string.instagram_portrait, "1080x1350x4x5");
        presetSizes.put(R.string.instagram_story, "1080x1920x9x16");
        presetSizes.put(R.string.facebook_cover, "820x310x82x31");
        presetSizes.put(R.string.facebook_post, "1200x630x40x21");
        presetSizes.put(R.string.twitter_cover, "1500x500x3x1");
        presetSizes.put(R.string.twitter_post, "880x440x2x1");
        presetSizes.put(R.string.snapchat_post, "1080x1920x9x16");

    }

    public TemplateConfig(Context context) {

        // This static map is replaced on each construction, so it is null until a TemplateConfig
        // has been built and then holds labels in that context's language; two equal labels would
        // collapse into one entry.
        menuIcons = new LinkedHashMap<>();
        menuIcons.put(context.getResources().getString(R.string.Add_Text), R.mipmap.add_text);
        menuIcons.put(context.getResources().getString(R.string.Backgrounds), R.mipmap.backgrounds);
        menuIcons.put(context.getResources().getString(R.string.Gallery), R.mipmap.gallery);
        menuIcons.put(context.getResources().getString(R.string.Shapes), R.mipmap.shapes);
        menuIcons.put(context.getResources().getString(R.string.Stickers), R.mipmap.stickers);
        menuIcons.put(context.getResources().getString(R.string.Magic_Paint), R.mipmap.magic_paint);
        menuIcons.put(context.getResources().getString(R.string.Paint), R.mipmap.color_paint);

    }

}
