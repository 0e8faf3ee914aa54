/*
 * Persists ad unit ids, a display ad type and a list of AppInfo records in one private
 * SharedPreferences file named after the app package. Each string setting is a getter and setter
 * pair over one of the key fields. Reads fall back to an empty string when nothing was saved.
 * Writes go through commit(), which saves synchronously before returning. The AppInfo list is
 * stored as a single Gson JSON string and rebuilt from it on read.
 */
package art.name.stylish.namemaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import art.name.stylish.namemaker.models.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPrefs {

    public Context context;
    SharedPreferences prefs;

    /**
     * Keys under which each value is stored; a saved value is found only by this exact string, so
     * changing a key leaves values saved under the old one unread.
     */
    public String
            admobAppIdKey = "admob_app_id",
            admobInterstitialKey = "admob_intersial_ads_id",
            admobBannerKey = "admob_banner_ads_id",
            admobVideoKey = "admob_video_ads_id",
            admobNativeKey = "admob_native_ads_id",
            fbInterstitialKey = "fb_intersial_ads_id",
            fbBannerKey = "fb_banner_ads_id",
            fbVideoKey = "fb_video_ads_id",
            fbNativeKey = "fb_native_ads_id",
            displayAdTypeKey = "display_ad_type";

    public AppPrefs(Context c) {
        this.context = c;
        // The file is named after the package, so every AppPrefs built on any Context of this app
        // reads and writes the same data.
        prefs = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getAdmobAppId() {
        return prefs.getString(admobAppIdKey, "");
    }

    public void setAdmobAppId(String id) {
        prefs.edit().putString(admobAppIdKey, id).commit();
    }

    /**
     * Serializes the whole list to one JSON array under the key array, replacing any earlier list;
     * an empty list is stored as an empty array and reads back as an empty list.
     */
    public void saveItems(ArrayList<AppInfo> list) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String jsonString = gson.toJson(list);
        prefs.edit().putString("array", jsonString).commit();
    }


    public String getAdmobInterstitialId() {
        return prefs.getString(admobInterstitialKey, "");
    }

    public void setAdmobInterstitialId(String id) {
        prefs.edit().putString(admobInterstitialKey, id).commit();
    }

    public String getAdmobBannerId() {
        return prefs.getString(admobBannerKey, "");
    }

    public void setAdmobBannerId(String id) {
        prefs.edit().putString(admobBannerKey, id).commit();
    }

    public String getAdmobNativeId() {
        return prefs.getString(admobNativeKey, "");
    }

    public void setAdmobVideoId(String id) {
        prefs.edit().putString(admobVideoKey, id).commit();
    }

    public String getFbInterstitialId() {
        return prefs.getString(fbInterstitialKey, "");
    }

    public void setAdmobNativeId(String id) {
        prefs.edit().putString(admobNativeKey, id).commit();
    }

    public String getFbBannerId() {
        return prefs.getString(fbBannerKey, "");
    }

    public void setFbInterstitialId(String id) {
        prefs.edit().putString(fbInterstitialKey, id).commit();
    }

    public String getFbNativeId() {
        return prefs.getString(fbNativeKey, "");
    }

    public void setFbBannerId(String id) {
        prefs.edit().putString(fbBannerKey, id).commit();
    }

    public String getDisplayAdType() {
        return prefs.getString(displayAdTypeKey, "");
    }

    public void setFbVideoId(String id) {
        prefs.edit().putString(fbVideoKey, id).commit();
    }


    /**
     * Returns null when no list was ever saved, otherwise a new mutable ArrayList; the copy
     * matters because Arrays.asList gives a fixed-size view that rejects add and remove.
     */
    public ArrayList<AppInfo> getSavedItems() {
        ArrayList<AppInfo> dataList = null;
        if (prefs.contains("array")) {
            String jsonString = prefs.getString("array", null);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            AppInfo[] savedApps = gson.fromJson(jsonString, AppInfo[].class);
            List<AppInfo> list = Arrays.asList(savedApps);
            dataList = new ArrayList<>(list);
        }
        return dataList;
    }


    public void setFbNativeId(String id) {
        prefs.edit().putString(fbNativeKey, id).commit();
    }

    public void setDisplayAdType(String id) {
        prefs.edit().putString(displayAdTypeKey, id).commit();
    }

}
