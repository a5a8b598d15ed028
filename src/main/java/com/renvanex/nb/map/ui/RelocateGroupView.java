/*
 * Drives a sliding-menu panel for moving to a group by location. onShow shows the joined groups at
 * once and then loads a position, either a device fix or the saved location JSON. Chained Bolts
 * tasks and helper callbacks fetch nearby groups, build the rows in the background and apply them
 * on the UI thread. A row tap opens an existing group or creates one at a place or POI, and a
 * progress dialog stays up until the chain ends. The package-private fields are the state those
 * helper classes read and write.
 */
package com.renvanex.nb.map.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.dp.auth.AccountPrefs;
import com.renvanex.dp.group.GroupRequests;
import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.PinnedSectionListView;
import com.renvanex.nb.map.AddrItem;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.BusinessLocation;
import com.renvanex.nb.map.DistrictLocation;
import com.renvanex.nb.map.LoadingMarker;
import com.renvanex.nb.map.LocationBase;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.map.MoreMarker;
import com.renvanex.nb.map.PoiAdapter;
import com.renvanex.nb.map.TitleItem;
import com.renvanex.nb.settings.ContactConfig;
import com.renvanex.nb.util.CoordConverter;
import com.renvanex.nb.util.NetworkUtils;
import com.renvanex.nb.webapi.WebApi;
import com.renvanex.nb.webapi.WebApiStruct;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class RelocateGroupView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String TAG = "RelocateGroupView";
    private Activity activity;
    SlidingMenu menu;
    String locationName;
    private ProgressDialog progressDialog;
    PoiAdapter adapter;
    private PinnedSectionListView listView;
    /**
     * Group list fetched for the current address; ItemsBuildCallable merges it into nearbyGroups,
     * and each group-list reply replaces it.
     */
    WebApiStruct.WebGroupListData groupListData;
    /**
     * Raw reverse-geocode JSON for the current position, read back from the saved config in onShow
     * and parsed again each time the rows are built.
     */
    String locationValue;
    /**
     * A null nearbyGroups means not loaded yet and shows a loading row, while an empty list shows
     * only the section title; a null or empty historyGroups hides its section.
     */
    List nearbyGroups, historyGroups;
    /**
     * Row caps per section; each More tap raises the matching cap by 10, and resetAndRefresh
     * restores 7 and 5.
     */
    private int nearbyLimit = 7, historyLimit = 5;
    /**
     * One-shot switch that onShow reads and then clears.
     */
    private boolean useDeviceLocation = false;
    TextView locationText;
    /**
     * Created when the view is constructed, so posted work runs on that thread's looper;
     * GroupSyncCallback hands HistoryRefresher back through it.
     */
    Handler handler = new Handler();

    public RelocateGroupView(SlidingMenu menu, Activity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    /**
     * adapter, listView and locationText are only assigned here, so this runs before onShow or any
     * load that touches them.
     */
    public void bindViews() {
        menu.findViewById(R.id.title_back).setOnClickListener(this);
        menu.findViewById(R.id.create).setOnClickListener(this);
        menu.findViewById(R.id.location).setOnClickListener(this);
        listView = (PinnedSectionListView) menu.findViewById(android.R.id.list);
        adapter = new PoiAdapter(menu.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setShadowVisible(false);
        locationText = (TextView) menu.findViewById(R.id.tvLocation);
    }

    /**
     * Fetches the group's info, and RelocateResultCallback finishes on the UI thread by closing
     * the progress dialog and opening the group on success.
     */
    Task relocateToGroup(long gid) {
        final Task task = GroupRequests.requestGroupInfo(gid);

        return task.continueWith(new RelocateResultCallback(this)
                , Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Sends a group update built from this location, the account's imid and the value 2. It
     * continues on the UI thread with CreateGroupCallback, which relocates to the new group if a
     * gid comes back.
     */
    Task createGroupAt(final LocationBase base) {

        final Task task = GroupRequests.requestGroupUpdate(MapHelper.buildPoiJson(String.valueOf(AccountPrefs.getInstance().getImid()),
                base, 2));

        final Continuation callback = new CreateGroupCallback(this);

        return task.continueWithTask(callback, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Builds place rows from a reverse-geocode reply, and any status other than 0 gives an empty
     * list. The order is business areas, then one district row, then POIs. Example: business "A,B"
     * with three POIs, one of them the excluded type, gives A, B, the district and two POIs, five
     * rows in all.
     */
    List buildItemsFromGeo(final BaiduJson.GeoDeCodeRet ret) {
        final List items = new ArrayList();

        if (null != ret && 0 == ret.getStatus()) {
            final BaiduJson.GeoDeCodeReault res = ret.getResult();

            if (!TextUtils.isEmpty(res.getBusiness())) {
                for (String str : res.getBusiness().split(",")) {
                    final BusinessLocation busi = new BusinessLocation();
                    MapHelper.fillAddress(busi, res);
                    busi.setName(str);
                    items.add(new AddrItem(busi));
                }
            }

            final DistrictLocation dist = new DistrictLocation();
            MapHelper.fillAddress(dist, res);
            items.add(new AddrItem(dist));

            final BaiduJson.GeoDeCodePoi[] pois = res.getPois();

            for (int index = 0; index < pois.length; ++index) {
                // POIs whose type equals this label get no row.
                if (!"行政地标".equals(pois[index].getPoiType())) {
                    items.add(new AddrItem(pois[index]));
                }
            }
        }

        return items;
    }

    /**
     * Reverse-geocodes a position with the flag true and hands the JSON to LocationLoadedCallback,
     * which saves it and fetches the group list; no executor is given for that continuation.
     */
    void relocateTo(final LatLng latLng) {
        final Task task = MapApi.geocode(menu.getContext(), latLng, true);

        final Continuation cont = new LocationLoadedCallback(this);

        task.continueWithTask(cont);
    }

    /**
     * Runs the same geocode with the flag false for a tapped POI and continues on the UI thread
     * into PoiRelocateCallback, which creates a group at the POI.
     */
    private void relocateToPoi(final BaiduJson.GeoDeCodePoi poi) {
        final LatLng latLng = CoordConverter.fromGeoPoi(poi);

        final Task task = MapApi.geocode(menu.getContext(), latLng, false);

        final Continuation cont = new PoiRelocateCallback(this, poi, latLng);

        task.continueWith(cont, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * HistoryRefresher is created every time but only runs when ids is non-empty and the sync
     * reports success.
     */
    private void loadGroupsFor(final List ids) {
        HistoryRefresher refresher = new HistoryRefresher(this);

        if (null != ids && 0 != ids.size()) {
            GroupSyncCallback callback = new GroupSyncCallback(this, refresher);
            WebApi.getGroupInfo(ids, callback);
        }
    }

    // 加载最近访问的群
    private void loadHistoryGroups() {
        // Joined groups fill historyGroups at once from local data, and the sync started at the
        // end later swaps each one for its refreshed cached copy.
        final ArrayList gids = OwnerInvoker.getFriendSync().getJoinedGroups();

        if (null != gids && 0 != gids.size()) {
            final List ids = new ArrayList();

            for (GroupInfo group : (ArrayList<GroupInfo>) gids) {
                if (null != group) {
                    // Entries are appended; onShow clears historyGroups before this runs,
                    // otherwise each call would add the joined groups again.
                    if (null == this.historyGroups) {
                        this.historyGroups = new ArrayList();
                    }
                    this.historyGroups.add(new AddrItem(group));
                    ids.add(group.getGid());
                }
            }

            this.loadGroupsFor(ids);
        }
    }

    /**
     * One-shot fix, handled on the UI thread by LocationCallback.
     */
    private void locateDevice() {
        final Task task = MapApi.locateOnce(menu.getContext());
        final LocationCallback callback = new LocationCallback(this);
        task.continueWith(callback, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Requests the group list for the address built from locationValue; GroupListCallback stores
     * it and returns the task from loadListAsync.
     */
    final Task reverseGeocode() {
        final Task task = GroupRequests.requestGroupList(MapHelper.buildSimpleAddressJson(this.locationValue));
        return task.continueWithTask(new GroupListCallback(this));
    }

    /**
     * Builds the rows on a background thread with ItemsBuildCallable and applies them on the UI
     * thread through ListUpdateCallback.
     */
    final Task loadListAsync() {
        final Task task = Task.callInBackground(new ItemsBuildCallable(this));
        return task.continueWith(new ListUpdateCallback(this)
                , Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Shows the history section from local data before the nearby data arrives.
     */
    private void refreshAdapter() {
        this.loadHistoryGroups();
        this.adapter.setItems(this.buildItems());
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Rows are the nearby title, then up to nearbyLimit nearby rows plus a More row when some are
     * hidden, or a loading row while nearbyGroups is null. If there is history, its title, up to
     * historyLimit rows and its own More row follow. Example: 12 nearby items with limit 7 show 7
     * and More; one More tap sets the limit to 17, all 12 show and More disappears.
     */
    final List buildItems() {
        List items = new ArrayList();

        TitleItem titleItem = new TitleItem(menu.getContext().getString(R.string.nearby_group));
        items.add(new AddrItem(titleItem));

        if (null != nearbyGroups && 0 != nearbyGroups.size()) {
            int min = Math.min(nearbyLimit, nearbyGroups.size());

            items.addAll(nearbyGroups.subList(0, min));

            if (min < nearbyGroups.size()) {
                // onItemClick compares the marker's clazz with the class of each section's first
                // reference to pick the section to expand.
                items.add(new AddrItem(new MoreMarker(((AddrItem) nearbyGroups.get(0)).getReference())));
            }
        }

        if (null == nearbyGroups) {
            items.add(new AddrItem(new LoadingMarker(null)));
        }

        if (null != historyGroups && 0 != historyGroups.size()) {

            titleItem = new TitleItem(menu.getContext().getString(R.string.history_group));
            items.add(new AddrItem(titleItem));

            int min = Math.min(historyLimit, historyGroups.size());

            items.addAll(historyGroups.subList(0, min));

            if (min < historyGroups.size()) {
                items.add(new AddrItem(new MoreMarker(((AddrItem) historyGroups.get(0)).getReference())));
            }
        }

        return items;
    }

    /**
     * Clears nearbyGroups so the loading row shows, restores both caps and redraws at once;
     * historyGroups is kept.
     */
    private void resetAndRefresh() {
        nearbyGroups = null;
        nearbyLimit = 7;
        historyLimit = 5;
        adapter.setItems(buildItems());
        adapter.notifyDataSetChanged();
    }

    final void closeMenu() {
        if (menu.c()) {
            menu.b();
        }
    }

    /**
     * Request 1 comes from the location picker and request 2 from the new-group screen, both
     * started in onClick. From the picker, RESULT_OK carries coordinates (0 when an extra is
     * missing) and a name, and the view relocates there. Result 2 clears the name and uses a
     * device fix.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:// 返回有效位置
                        final double lat = data.getDoubleExtra("LAT", 0);
                        final double lng = data.getDoubleExtra("LNG", 0);
                        locationName  = data.getStringExtra("NAME");
                        final LatLng latLng = new LatLng(lat, lng);
                        resetAndRefresh();
                        relocateTo(latLng);
                        locationText.setText(locationName);
                        return;
                    case 2: // 采用设备当前位置
                        locationName = null;
                        resetAndRefresh();
                        locateDevice();
                        locationText.setText(locationName);
                        return;
                }
                break;
            case 2:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        closeMenu();
                        break;
                }
                break;
        }

        // Reached by every case that does not return above, including a new group reported with
        // RESULT_OK.
        locationText.setText(locationName);
    }

    public void setUseDeviceLocation(boolean b) {
        this.useDeviceLocation = b;
    }

    /**
     * History is cleared before refreshAdapter appends the joined groups again. locationValue is
     * loaded from the config that RelocateResultCallback saves before reverseGeocode reads it.
     */
    public void onShow() {
        this.historyGroups = null;
        this.resetAndRefresh();
        locationName = null;
        locationText.setText(locationName);
        this.locationValue = ContactConfig.getInstance().getStringConfig("location_value", (String) null);
        this.refreshAdapter();
        if (useDeviceLocation) {
            this.locateDevice();
        } else {
            this.reverseGeocode();
        }

        // The device-location request applies to this showing only.
        useDeviceLocation = false;
    }

    /**
     * The user cannot cancel the dialog, so it stays up until hideProgress runs. The failure
     * branches of CreateGroupCallback and PoiRelocateCallback call it, and RelocateResultCallback
     * calls it on every path.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(menu.getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(menu.getContext().getResources().getString(R.string.wait_please));
        progressDialog.show();
    }

    public void hideProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                closeMenu();
                break;

            case R.id.location:
                Intent switchIntent = new Intent(menu.getContext(), SwitchLocationActivity.class);
                activity.startActivityForResult(switchIntent, 1);
                break;

            case R.id.create:
                Intent newGroupIntent = new Intent(menu.getContext(), NewLocationGroup.class);
                activity.startActivityForResult(newGroupIntent, 2);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network connection the toast is the only effect, and nothing is started.
        if (!NetworkUtils.isNetworkConnected(menu.getContext())) {
            Toast.makeText(menu.getContext(), R.string.network_unavailable4,
                    Toast.LENGTH_SHORT).show();
        } else {
            AddrItem item = (AddrItem) adapter.getItem(position);
            Object pojo = item.getReference();
            // A place row sends a create request at once, while a POI is first reverse-geocoded to
            // get its address.
            if (pojo instanceof LocationBase) {
                showProgress();
                createGroupAt((LocationBase) pojo);
            } else if (pojo instanceof MoreMarker) {
                MoreMarker marker = (MoreMarker) pojo;
                // The nearby section is tested first and grows if its first reference has the
                // marker's class; only otherwise is history checked.
                if (null != nearbyGroups && 0 != nearbyGroups.size()
                        && marker.clazz == ((AddrItem) nearbyGroups.get(0)).getReference().getClass()) {
                    nearbyLimit += 10;
                } else if (null != historyGroups && 0 != historyGroups.size()
                        && marker.clazz == ((AddrItem) historyGroups.get(0)).getReference().getClass()) {
                    historyLimit += 10;
                }
                adapter.setItems(buildItems());
                adapter.notifyDataSetChanged();
            } else if (pojo instanceof TitleItem || pojo instanceof LoadingMarker) {
                // section titles and the loading row do nothing when clicked
            } else if (pojo instanceof BaiduJson.GeoDeCodePoi) {
                showProgress();
                relocateToPoi((BaiduJson.GeoDeCodePoi) pojo);
            } else if (pojo instanceof GroupInfo) {
                GroupInfo group = (GroupInfo) pojo;
                showProgress();
                relocateToGroup(group.getGid());
            } else if (pojo instanceof WebApiStruct.WebGroupResultData) {
                WebApiStruct.WebGroupResultData resultData = (WebApiStruct.WebGroupResultData) pojo;
                showProgress();
                // Group rows from the fetched list are written into the cache and provider before
                // relocating, the same way CreateGroupCallback stores a new group.
                GroupInfo group = GroupInfoCache.getOrCreate(resultData.getGid());
                group.setData(resultData);
                GroupInfoProvider.update(group);
                relocateToGroup(resultData.getGid());
            }
        }
    }
}
