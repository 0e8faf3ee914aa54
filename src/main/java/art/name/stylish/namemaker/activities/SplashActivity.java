/*
 * Shows an animated splash screen while it fetches ad unit ids and a list of other apps from a
 * remote endpoint. It stores them through AppPrefs, then opens MainActivity. onCreate loads the
 * GIF. It then either calls showNetworkError, when NetworkChecker reports no connection, or starts
 * AppDetailTask, which only queues a Volley POST request. On success the response listener writes
 * every id to prefs, saves the parsed apps with saveItems, and has scheduleMainLaunch open the
 * main screen after one second; parse or request failures end in the error dialog. A reply whose
 * Success value is not True only shows its msg as a toast, so the splash stays on screen.
 */
package art.name.stylish.namemaker.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.models.AppInfo;
import art.name.stylish.namemaker.utils.AppPrefs;
import art.name.stylish.namemaker.utils.NetworkChecker;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    AppPrefs prefs;
    String apiUrl = "https://api.example/api/app_detail.php";
    /**
     * Filled only from the reply's data array, then passed whole to prefs.saveItems.
     */
    private ArrayList<AppInfo> apps = new ArrayList<>();
    NetworkChecker network;

    private ImageView gifView;
    private void scheduleMainLaunch(){
        // new Handler() binds to the calling thread's looper; this runs from the Volley response
        // listener, which Volley delivers on the main thread, so the launch also runs there one
        // second later. finish() keeps the splash out of the back stack, so Back from MainActivity
        // does not return here.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 1000);
    }

    /**
     * With no network, or when the request or its reply fails, this dialog is the only way out. Its
     * button calls finishAffinity, which closes this activity and every activity below it in the
     * task.
     */
    public void showNetworkError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Something went Wrong !!!!");
        builder.setMessage("Please Check Your Internet Connection ");
        builder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        network = new NetworkChecker(getApplicationContext());
        prefs = new AppPrefs(this);
        gifView = findViewById(R.id.img_gif);
        Glide
                .with(this)
                .asGif()
                .load(R.drawable.gif)
                .into(gifView);
        // The check only decides whether to try at all; a request that still fails later reaches
        // the same dialog through the error listener.
        if(network.isNetworkAvailable()){
            new AppDetailTask().execute();
        }else{
            showNetworkError();
        }
    }



    /**
     * doInBackground returns as soon as the request is queued, so onPostExecute runs before any
     * reply arrives and adds nothing of its own; all result handling lives in the Volley
     * listeners.
     */
    private class AppDetailTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // POST request for the ad ids and the app list
            Volley.newRequestQueue(SplashActivity.this).add(new StringRequest(Request.Method.POST, apiUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                try {
                                    JSONObject jobj = new JSONObject(response);
                                    // "Success" is compared case-insensitively, so "true" and
                                    // "TRUE" both pass. A missing key throws JSONException, caught
                                    // below: ids already stored stay stored, saveItems and the
                                    // launch are skipped, and the error dialog shows.
                                    if (jobj.getString("Success").equalsIgnoreCase("True")) {
                                        prefs.setAdmobAppId(jobj.getString("app_id"));
                                        prefs.setAdmobBannerId(jobj.getString("banner_ad"));
                                        prefs.setAdmobInterstitialId(jobj.getString("interstitial_ad"));
                                        prefs.setAdmobVideoId(jobj.getString("video_ad"));
                                        prefs.setAdmobNativeId(jobj.getString("native_id"));
                                        prefs.setFbBannerId(jobj.getString("fb_bnr"));
                                        prefs.setFbInterstitialId(jobj.getString("fb_inr"));
                                        prefs.setFbVideoId(jobj.getString("fb_vdo"));
                                        prefs.setFbNativeId(jobj.getString("fb_ntv"));
                                        prefs.setDisplayAdType(jobj.getString("display_ad_type"));
                                        // Every entry must carry all four keys. If the second of
                                        // three entries lacks app_logo, the first stays in apps
                                        // and the loop stops with JSONException. saveItems and the
                                        // launch are then skipped, and the error dialog shows.
                                        JSONArray dataArray = jobj.getJSONArray("data");
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject obj = dataArray.getJSONObject(i);
                                            AppInfo app = new AppInfo();
                                            app.setAppName(obj.getString("app_name"));
                                            app.setPackageName(obj.getString("package_name"));
                                            app.setAppLink(obj.getString("app_link"));
                                            app.setAppLogo(obj.getString("app_logo"));
                                            apps.add(app);
                                        }
                                        prefs.saveItems(apps);
                                        scheduleMainLaunch();
                                    } else {
                                        // A reply without msg throws JSONException here, which
                                        // also leads to the error dialog.
                                        Toast.makeText(SplashActivity.this, "" + jobj.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showNetworkError();
                                }

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Reached for Volley failures such as a timeout, no connection or an
                            // HTTP error status.
                            showNetworkError();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as the form body of the POST; its single pname field carries the app's
                    // package name.
                    Map<String, String> param = new HashMap<>();
                    param.put("pname", "art.name.stylish.namemaker");
                    return param;
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
