/*
 * Shows the saved promoted apps in a vertical list and opens a tapped entry's link with an
 * ACTION_VIEW intent. The list read in onCreate is kept in a field, so the click handler indexes
 * the same items the adapter was given.
 */
package art.name.stylish.namemaker.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import art.name.stylish.namemaker.R;
import art.name.stylish.namemaker.adapters.MoreAppsAdapter;
import art.name.stylish.namemaker.models.AppInfo;
import art.name.stylish.namemaker.utils.AppPrefs;
import art.name.stylish.namemaker.utils.RecyclerItemClickListener;

import java.util.List;

/**
 * Lists the apps saved by the splash screen. A tap opens the app's link; back leaves the app,
 * because MainActivity finished itself before opening this screen.
 */
public class ActivityMoreApps extends AppCompatActivity {

    /**
     * The same list instance handed to the adapter, so a tapped position indexes the row the user
     * saw.
     */
    private List<AppInfo> appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        appList = new AppPrefs(this).getSavedItems();
        RecyclerView appsRecyclerView = findViewById(R.id.rec_apps);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        appsRecyclerView.setAdapter(new MoreAppsAdapter(this, appList, "more"));
        appsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The link string is parsed as a URI and passed to whichever activity handles
                // viewing it. The position comes from the touch listener.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(position).getAppLink())));
            }
        }));
    }
}
