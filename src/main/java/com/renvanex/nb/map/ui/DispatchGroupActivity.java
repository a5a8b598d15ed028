/*
 * Lets the user pick a location by choosing from saved history, typing a keyword, or locating the
 * device. Each path starts a bolts Task chain whose continuations are helper objects built with
 * this activity. Choosing a list item reverse-geocodes its coordinates and then runs a nearby
 * search. Fields such as lastKeyword, nearbyAdapter, listView and tipView have package access, so
 * those continuation classes in the same package can read them.
 */
package com.renvanex.nb.map.ui;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.dp.auth.AccountPrefs;
import com.renvanex.dp.group.GroupRequests;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.map.AddrItem;
import com.renvanex.nb.map.LocationAdapter;
import com.renvanex.nb.map.LocationHistory;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.map.QueryHistoryDelegate;
import com.renvanex.nb.map.QueryLocationDelegate;
import com.renvanex.nb.map.history.LocationSearchHistory;
import com.renvanex.nb.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the list go through onItemClick. Button clicks arrive in onClick, which is registered
 * on the cancel and auto-location views.
 */
public class DispatchGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    static final String TAG = DispatchGroupActivity.class.getSimpleName();

    LocationAdapter nearbyAdapter;
    private LocationAdapter searchAdapter;

    ListView listView;
    private View autoLocationView;
    EditText searchInput;
    TextView tipView;
    /**
     * searchKeyword compares new text against this value, and equal text starts no search. No
     * method in this class assigns it.
     */
    String lastKeyword;
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Each text that differs from lastKeyword schedules its own check one second later on the UI
     * thread. Earlier pending checks are not cancelled here.
     */
    void searchKeyword(String newText) {
        if (!newText.equals(lastKeyword)) {
            Task.delay(1000L).continueWithTask(new DispatchGroupEditCheck(this, newText), Task.UI_THREAD_EXECUTOR);
        }
    }

    Task searchNearby(LatLng p) {
        // Geocodes with the flag true and hands the reply to a city-query continuation. No
        // executor is given, so bolts runs that continuation on the thread where the geocode task
        // finished.
        return MapApi.geocode(this, p, true).continueWith(new DispatchGroupCityQuery(this));
    }

    /**
     * The query is built from the current account's imid, converted to a decimal string, and the
     * city. The group-detail reply is handled on the UI thread.
     */
    final Task fetchNearbyByKeyword(String city) {
        long imid = AccountPrefs.getInstance().getImid();
        String q = MapHelper.buildGeoDecodeJson(imid + "", city);
        Task task = GroupRequests.requestGroupDetail(q);
        return task.continueWithTask(new DispatchGroupRelocateResult(this), Task.UI_THREAD_EXECUTOR);
    }

    private Task reverseGeocode(LatLng loc) {
        return MapApi.geocode(this, loc, false).continueWithTask(new DispatchGroupPlaceQuery(this));
    }

    Task geocodeKeyword( String city) {
        // Only the second continuation is posted to the UI thread. The suggestion reply is handled
        // first on whatever thread completed it.
        return MapApi.suggest(city).continueWith(new DispatchGroupListQuery(this)).continueWith(new DispatchGroupResultCallback(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Keeps only result entries that contain a "location" object. For example, three entries where
     * one lacks "location" yield two items. A status other than 0 gives an empty list. A missing
     * "result" array or malformed JSON throws, is caught, and returns the items collected so far.
     */
    List parseResults(String geoJson) {
        List<AddrItem> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(geoJson);
            if (json.getInt("status") == 0) {
                JSONArray list = json.getJSONArray("result");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject one = list.getJSONObject(i);
                        if (one.has("location")) {
                            items.add(new AddrItem(one));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    private void locateCurrent() {
        // The wait tip is shown before the one-shot location request starts, and its continuation
        // takes over from there.
        tipView.setText(R.string.wait_please);
        MapApi.locateOnce(this).continueWithTask(new DispatchGroupLocationQuery(this));
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view ID are ignored.
        if (view.getId() == R.id.autoLocation) {
            locateCurrent();
        } else if (view.getId() == R.id.btnCancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_location);
        searchInput = (EditText) findViewById(R.id.etInput);
        searchInput.addTextChangedListener(textWatcher);
        listView = (ListView) findViewById(R.id.nearby_list);
        nearbyAdapter = new LocationAdapter(this,new QueryLocationDelegate());
        searchAdapter = new LocationAdapter(this,new QueryHistoryDelegate());

        // The list starts on the history adapter. nearbyAdapter is created here but not attached
        // in this class.
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        autoLocationView = findViewById(R.id.autoLocation);
        autoLocationView.setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tvResultTip);
        // A missing network only shows a toast; the screen still opens and requests will be
        // attempted.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_unavailable4, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView view, View arg1, int position, long arg3) {
        LocationHistory loc;
        // A history item's reference is already a LocationHistory. A nearby item's reference is a
        // JSONObject whose location.lat, location.lng and name are copied into a new
        // LocationHistory. That object is saved as Gson JSON so it appears in the history later.
        if (view.getAdapter() == searchAdapter) {
            AddrItem item = (AddrItem) searchAdapter.getItem(position);
            loc = (LocationHistory) item.getReference();
        } else {
            AddrItem item = (AddrItem) nearbyAdapter.getItem(position);
            JSONObject result = (JSONObject) item.getReference();
            loc = new LocationHistory();
            try {
                JSONObject pos = result.getJSONObject("location");
                loc.setLat(pos.getDouble("lat"));
                loc.setLng(pos.getDouble("lng"));
                loc.setName(result.getString("name"));
                String content = new com.google.gson.Gson().toJson(loc);
                LocationSearchHistory.addHistory(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Both branches end the same way: show the wait tip, then run the nearby search from the
        // chosen coordinates.
        tipView.setText(R.string.wait_please);
        searchNearby(new LatLng(loc.getLat(), loc.getLng()));
    }
}
