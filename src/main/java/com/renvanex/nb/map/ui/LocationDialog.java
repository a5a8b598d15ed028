/*
 * Place-picker dialog: show() displays a placeholder row and gets one location fix. On success,
 * the GroupIdCallback, GroupListCallback2 and SearchResultHandler continuations chain reverse
 * geocoding, a server group lookup and a background search of saved groups, writing locationKey
 * and groupData back into this object. Tapping a row, or OK (which picks a random row), routes the
 * chosen AddrItem by its reference type to one of three requests: a group update, a re-geocode of
 * a POI, or a group info request. Each request starts behind a non-cancelable progress dialog.
 * Handlers that touch views are queued on Task.UI_THREAD_EXECUTOR.
 */
package com.renvanex.nb.map.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.dp.auth.AccountPrefs;
import com.renvanex.dp.group.GroupRequests;
import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.ViewCallback;
import com.renvanex.nb.map.AddrItem;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.BusinessLocation;
import com.renvanex.nb.map.DistrictLocation;
import com.renvanex.nb.map.LoadingMarker;
import com.renvanex.nb.map.LocationBase;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.map.PoiAdapter;
import com.renvanex.nb.util.CoordConverter;
import com.renvanex.nb.util.NetworkUtils;
import com.renvanex.nb.webapi.WebApiStruct;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LocationDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Cap on how many POIs buildItemList copies from poiList into the visible list.
     */
    private int maxItems = 5;
    Context context;
    TextView nameView;
    PoiAdapter adapter;
    LinearLayout contentView;
    Dialog dialog;

    /**
     * Written by GroupListCallback2 after the server returns the groups for locationKey.
     */
    WebApiStruct.WebGroupListData groupData;
    /**
     * locationKey is set by GroupIdCallback from the geocode result and sent by loadGroupInfo.
     */
    String city, locationKey;

    private ViewCallback owner;

    /**
     * Inflates the content view once and wires the more, cancel and OK buttons and the list row
     * taps to this object. The AlertDialog is created empty and only receives contentView in
     * show().
     */
    public LocationDialog(Context context, ViewCallback owner) {
        this.context = context;
        this.owner = owner;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = (LinearLayout) inflater.inflate(
                R.layout.new_location_view, null);
        nameView = (TextView) contentView.findViewById(R.id.location_name);
        View moreView = contentView.findViewById(R.id.location_more);

        moreView.setOnClickListener(this);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(this);
        contentView.findViewById(R.id.btnOk).setOnClickListener(this);
        ListView listView = (ListView) contentView.findViewById(android.R.id.list);

        adapter = new PoiAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        dialog = new AlertDialog.Builder(context).create();
    }

    /**
     * Nearby POI items. Null means not loaded yet, which buildItemList turns into a single
     * loading-marker row.
     */
    List poiList;

    /**
     * Requests one group's info and hands the result to LocationSaveHandler on the UI thread.
     */
    Task loadGroup(long gid) {

        return GroupRequests.requestGroupInfo(gid).continueWith(
                new LocationSaveHandler(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Builds a POI JSON from the account's imid, the chosen location and the constant 2, posts it
     * as a group update, and continues with GroupResultHandler's task on the UI thread.
     */
    Task loadGeoCode(LocationBase location) {

        return GroupRequests
                .requestGroupUpdate(
                        MapHelper.buildPoiJson(
                                String.valueOf(AccountPrefs.getInstance().getImid()),
                                location, 2)).continueWithTask(new GroupResultHandler(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Turns a reverse-geocode reply into rows ordered as business areas, then one district row,
     * then POIs. A null reply or a nonzero status gives an empty list. Each comma-separated
     * business name becomes its own BusinessLocation sharing the result's address, so "A,B" gives
     * two rows.
     */
    List buildItems(BaiduJson.GeoDeCodeRet geocode) {
        List items = new ArrayList();
        if (geocode != null && geocode.getStatus() == 0) {
            BaiduJson.GeoDeCodeReault result = geocode.getResult();
            if (!TextUtils.isEmpty(result.getBusiness())) {
                String[] business = result.getBusiness().split(",");
                for (String name : business) {
                    BusinessLocation location = new BusinessLocation();
                    MapHelper.fillAddress(location, result);
                    location.setName(name);
                    items.add(new AddrItem(location));
                }
            }
            DistrictLocation location = new DistrictLocation();
            MapHelper.fillAddress(location, result);
            items.add(new AddrItem(location));
            BaiduJson.GeoDeCodePoi[] array = result.getPois();
            for (int i = 0; i < array.length; i++) {
                // POIs whose type equals this literal label are left out of the list.
                if ("行政地标".equals(array[i].getPoiType()))
                    continue;
                items.add(new AddrItem(array[i]));
            }
        }
        return items;
    }

    /**
     * Reverse-geocodes center with the flag true. GroupIdCallback expects a String result and
     * continues into loadGroupInfo. No executor is passed, so this step is not moved onto the UI
     * thread.
     */
    void showLocation(LatLng center) {

        MapApi.geocode(context, center, true).continueWithTask(new GroupIdCallback(this));
    }

    /**
     * Converts the POI to a LatLng and geocodes it with the flag false. LocationResultHandler
     * receives the POI and center on the UI thread.
     */
    private void relocateToPoi(BaiduJson.GeoDeCodePoi poi) {

        LatLng center = CoordConverter.fromGeoPoi(poi);
        MapApi.geocode(context, center, false).continueWith(
                new LocationResultHandler(this, poi, center),
                Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The network check comes first, so offline always shows the network toast, even for a null
     * item. Only place, POI and group references start a request; any other reference does
     * nothing and shows no progress.
     */
    private void selectItem(AddrItem item) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.network_unavailable4,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (item == null) {
            Toast.makeText(context, R.string.relocate_failed_retry,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Each branch shows progress before its request starts. The handlers it chains to receive
        // this dialog and can call the public hideProgress.
        if (item.getReference() instanceof LocationBase) {
            showProgress();
            loadGeoCode((LocationBase) item.getReference());
        } else if (item.getReference() instanceof BaiduJson.GeoDeCodePoi) {
            showProgress();
            relocateToPoi((BaiduJson.GeoDeCodePoi) item.getReference());

        } else if (item.getReference() instanceof WebApiStruct.WebGroupResultData) {
            WebApiStruct.WebGroupResultData grr = (WebApiStruct.WebGroupResultData) item.getReference();
            showProgress();
            loadGroup(grr.getGid());
        }
    }

    /**
     * With poiList null the result is one loading-marker row; with an empty list it is empty;
     * otherwise it holds the first min(maxItems, size) POIs, e.g. 8 POIs give 5 rows and 3 give 3.
     */
    final List buildItemList() {
        List items = new ArrayList();
        if (poiList != null && poiList.size() != 0) {

            int counts = Math.min(maxItems, poiList.size());
            items.addAll(poiList.subList(0, counts));
        }

        if (poiList == null)
            items.add(new AddrItem(new LoadingMarker(null)));
        return items;
    }

    /**
     * Starts a single location fix and queues LocateCallback on the UI thread, so its follow-up
     * calls begin there.
     */
    private void loadLocation() {

        MapApi.locateOnce(context).continueWith(new LocateCallback(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Sends locationKey as a simple address JSON to fetch the group list. GroupListCallback2 then
     * stores the list and continues into loadSavedGroups.
     */
    final Task loadGroupInfo() {
        return GroupRequests.requestGroupList(
                MapHelper.buildSimpleAddressJson(locationKey)).continueWithTask(
                new GroupListCallback2(this));
    }

    /**
     * Runs GeocodeCallable off the UI thread and delivers its result to SearchResultHandler on the
     * UI thread. Both the located and unlocated paths end here.
     */
    final Task loadSavedGroups() {
        return Task.callInBackground(new GeocodeCallable(this)).continueWith(
                new SearchResultHandler(this), Task.UI_THREAD_EXECUTOR);
    }

    public void show() {

        // dialog.show() comes before setting the window's content view, because AlertDialog
        // installs its own layout when first shown and would otherwise replace contentView.
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        // Fills the list before locating, so the loading marker is visible while loadLocation
        // runs.
        adapter.setItems(buildItemList());
        adapter.notifyDataSetChanged();
        loadLocation();
    }

    private ProgressDialog progressDialog;

    /**
     * Creates a new non-cancelable progress dialog on each call and keeps only the latest in
     * progressDialog, which hideProgress dismisses and clears.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getResources().getString(
                R.string.wait_please));
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes this dialog and asks the owning view to enter its loading state.
            case R.id.location_more:
                dialog.dismiss();
                owner.setLoading(true);
                break;

            case R.id.btnCancel:
                dialog.dismiss();
                break;

            case R.id.btnOk:
                List items = adapter.getItems();
                // A missing or empty list leaves nothing to choose, so the user is told to retry.
                if (items == null || items.size() == 0) {
                    Toast.makeText(context,
                            R.string.relocate_failed_retry, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Picks a row uniformly at random: with 4 rows, nextInt(4) returns an index from 0
                // to 3.
                AddrItem item = (AddrItem) items.get(new Random().nextInt(
                        items.size()));
                selectItem(item);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // The position indexes the adapter's current items, the same list that OK chooses from.
        AddrItem item = (AddrItem) adapter.getItem(position);
        selectItem(item);
    }
}
