/*
 * Creates a location-based group from a typed name and a location picked in
 * SwitchLocationActivity, which is started with request code 1. onActivityResult records the pick
 * in location, geoString, address and fromAddress. submitGroup either reuses the cached
 * reverse-geocode or fetches one. It then builds a StreetLocation and sends a group update request
 * whose reply is handled on the UI thread. Dialog, join and fetch continuations are built with
 * this activity and use its package-level methods such as showCreatedDialog, saveLocation and
 * finishWithGroup.
 */
package com.renvanex.nb.map.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Task;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.dp.auth.AccountPrefs;
import com.renvanex.dp.group.GroupRequests;
import com.renvanex.nb.R;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.baseui.AlertDialogBuilder;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.LocationBase;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.map.StreetLocation;
import com.renvanex.nb.settings.ContactConfig;

public class NewLocationGroup extends BaseActivity {
    static final String TAG = NewLocationGroup.class.getSimpleName();
    private EditText nameInput;
    private TextView tipView;
    /**
     * Stays null until a location result arrives, and submitGroup refuses to proceed without it.
     */
    LatLng location;
    /**
     * Holds reverse-geocode JSON. Any non-cancel result for request 1 clears it, and only the
     * address result (code 3) sets it here. saveLocation persists it.
     */
    String geoString;
    /**
     * 0 means no known group, and the tip click fetches a group only when this is non-zero. This
     * class itself only ever resets it to 0.
     */
    long groupId;
    TextView locationView;
    private boolean fromAddress = false;
    private String address;

    private TextWatcher nameWatcher = new NewLocationGroupNameWatcher(this);

    /**
     * Address fields come from the geocode result through fillAddress. Name and coordinates are
     * then set from the arguments and the current location field, so location must be non-null.
     */
    StreetLocation buildPoi(BaiduJson.GeoDeCodeRet r, String name) {
        StreetLocation item = new StreetLocation();
        MapHelper.fillAddress(item, r.getResult());
        item.setName(name);
        item.setLat(location.latitude);
        item.setLng(location.longitude);
        return item;
    }

    private StreetLocation parseGeoResult(String geoJson, String name) {
        com.google.gson.Gson json = new com.google.gson.Gson();
        BaiduJson.GeoDeCodeRet r = (BaiduJson.GeoDeCodeRet) json.fromJson(geoJson, BaiduJson.GeoDeCodeRet.class);
        return buildPoi(r, name);
    }

    void showTip(int strId) {
        tipView.setText(strId);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * The named continuation receives the geocode reply on the UI thread and carries the group
     * name forward.
     */
    private void geocodeAndCreate(LatLng loc, final String name) {
        MapApi.geocode(this, loc, true).continueWith(
                new NewLocationGroupGeoDecodeTask(this, name),
                Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Passing true focuses the name field and shows the soft keyboard; false hides it. Nothing
     * happens when the field is not yet bound.
     */
    private void toggleKeyboard(boolean action) {
        if (nameInput != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (action) {
                nameInput.requestFocus();
                imm.showSoftInput(nameInput, 0);
            } else {
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }
        }
    }

    void showCreatedDialog(long id) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.group_create_succed);
        builder.setPositiveButton(R.string.ok, new NewLocationGroupJoinClickListener(this, id));
        builder.show();
    }

    /**
     * The type passed to buildPoiJson is 3 when address is empty and 4 otherwise. For example,
     * after a code 3 result with a non-empty "ADDR", it is 4. The update reply is handled on the
     * UI thread.
     */
    Task createGroupRequest(final LocationBase loc) {
        long imid = AccountPrefs.getInstance().getImid();
        String q = MapHelper.buildPoiJson(imid +
                        "", loc,
                TextUtils.isEmpty(address) ? 3 : 4);
        return GroupRequests.requestGroupUpdate(q)
                .continueWithTask(new NewLocationGroupCreateResult(this), Task.UI_THREAD_EXECUTOR);
    }

    private Task loadGroup(long id) {
        return GroupRequests.requestGroupInfo(id)
                .continueWith(new NewLocationGroupCreateCallback(this),
                        Task.UI_THREAD_EXECUTOR);
    }

    final void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    /**
     * Stores the current geocode JSON under the "location_value" key; a null geoString is passed
     * as it is.
     */
    final void saveLocation() {
        ContactConfig.getInstance().setStringConfig("location_value", geoString);
    }

    /**
     * Sets RESULT_OK with no data for the caller, closes this screen and then opens MainActivity
     * for the given group.
     */
    final void finishWithGroup(long gid) {
        setResult(Activity.RESULT_OK, null);
        finish();
        MainActivity.start(NewLocationGroup.this, 1, gid, 0);
    }

    /**
     * Fetches the group's info, and the join callback handles the reply on the UI thread.
     */
    Task fetchGroup(long id) {
        Task task = GroupRequests.requestGroupInfo(id);
        return task.continueWith(new NewLocationGroupJoinCallback(this), Task.UI_THREAD_EXECUTOR);
    }


    /**
     * If geoString is empty, the location is geocoded asynchronously before creating the group.
     * Otherwise the cached reverse-geocode is reused. For a typed address, that address replaces
     * the geocoded street and number.
     */
    private void submitGroup() {
        if (location == null) {
            showTip(R.string.group_location_null);
            return;
        }

        String name = nameInput.getText().toString();
        // An empty name only shows a tip, so no progress indicator is left running.
        if (TextUtils.isEmpty(name)) {
            showTip(R.string.group_name_null);
        }else {
            showProgress(R.string.wait_please);
            // Without a cached geocode, the request is sent later from the async geocode path.
            // Otherwise it is sent right away from the parsed cache.
            if (TextUtils.isEmpty(geoString)) {
                geocodeAndCreate(location, name);
            }else {
                StreetLocation loc = parseGeoResult(geoString, name);
                if (fromAddress) {
                    // The request's address is street + number (MapHelper.buildPoiJson).
                    loc.setStreet(address);
                    loc.setStreetNumber("");
                }
                createGroupRequest(loc);
            }
        }
    }

    private void searchLocations() {
        // The capacity-1 array is handed to both the POI parser and the address callback so that a
        // value parsed in one step can reach the next.
        final SparseArray gList = new SparseArray(1);
        MapApi.locateOnce(this)
                .continueWithTask(new NewLocationGroupLocationQuery(this))
                .continueWithTask(new NewLocationGroupPoiParser(this,gList))
                .continueWith(new NewLocationGroupAddressCallback(this,
                        gList), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result except cancel so an earlier address pick does not carry over into
        // a later map pick, while a cancel keeps the current pick.
        if (resultCode != Activity.RESULT_CANCELED) {
            fromAddress = false;
        }
        // Request 1 is the location picker launched from the location row in onClick.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_CANCELED) {
                groupId = 0L;
                hideTip();
                geoString = null;
            }

            if (resultCode == Activity.RESULT_OK) {
                // Missing extras default to 0.0. For RESULT_OK and code 3, the result intent is
                // read without a null check.
                double lat = data.getDoubleExtra("LAT", 0.0);
                double lng = data.getDoubleExtra("LNG", 0.0);
                location = new LatLng(lat, lng);
                // This is a map pick, so geoString was cleared above and submitGroup will geocode
                // the point fresh.
                String name = data.getStringExtra("NAME");
                locationView.setTextColor(Color.BLACK);
                locationView.setText(name);
            }else if (resultCode == 2) {
                showProgress(R.string.wait_please);
                searchLocations();
            }else if (resultCode == 3) {
                fromAddress = true;
                double lat = data.getDoubleExtra("LAT", 0.0);
                double lng = data.getDoubleExtra("LNG", 0.0);
                location = new LatLng(lat, lng);
                address = data.getStringExtra("ADDR");
                locationView.setText(address);
                locationView.setTextColor(Color.BLACK);
                // The address pick supplies its own geocode JSON, which submitGroup reuses instead
                // of geocoding again.
                geoString = data.getStringExtra("GEOSTR");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.layout_location:
                Intent intent = SwitchLocationActivity
                        .newIntent(this, true);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.buttom_in, R.anim.fade_out);
                break;

            case R.id.btn_done:
                // The keyboard is hidden after every submit attempt, whether or not validation
                // passed.
                submitGroup();
                toggleKeyboard(false);
                break;

            case R.id.layout_tip:
                // The tip row doubles as a button, but it only does anything once a group ID is
                // known.
                if (groupId != 0L) {
                    showProgress(R.string.wait_please);
                    fetchGroup(groupId);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_location_group);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.layout_location).setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.et_group_name);
        nameInput.addTextChangedListener(nameWatcher);
        locationView = (TextView) findViewById(R.id.tv_group_location);
        tipView = (TextView) findViewById(R.id.layout_tip);
        // The tip starts hidden and only appears through showTip.
        tipView.setVisibility(View.GONE);
        tipView.setOnClickListener(this);
    }

}
