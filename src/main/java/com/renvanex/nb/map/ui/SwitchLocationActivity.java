/*
 * Lets the user pick a place by keyword and returns it to the calling activity as LAT, LNG and
 * NAME extras with RESULT_OK. On start the search history is read in the background and passed to
 * SearchResultCallback on the UI thread. search shows a progress tip and waits two seconds before
 * SwitchLocationEditCheck runs. queryLocations runs the suggestion and place searches together and
 * merges them. The other exits use RESULT_FIRST_USER + 1 for automatic location and
 * RESULT_FIRST_USER + 2 to pass on a NewLocation result.
 */
package com.renvanex.nb.map.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.map.AddrItem;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.LocationAdapter;
import com.renvanex.nb.map.LocationHistory;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.QueryHistoryDelegate;
import com.renvanex.nb.map.QueryLocationDelegate;
import com.renvanex.nb.map.history.LocationSearchHistory;
import com.renvanex.nb.util.CoordConverter;
import com.renvanex.nb.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class SwitchLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** 是否为创建模式的extra key */
    private static String EXTRA_CREATE = "create";

    /** 打开NewLocation的requestCode */
    private static int REQUEST_NEW_LOCATION = 1;
    static final String TAG = SwitchLocationActivity.class.getSimpleName();

    /** 搜索输入框 */
    EditText searchInput;

    /** 附近地点 */
    LocationAdapter poiAdapter;

    /** 搜索的地点 */
    LocationAdapter searchAdapter;

    /** 地点列表 */
    ListView listView;

    /** 位置layout */
    View locationLayout;

    /** 历史搜索 */
    View historyHeadLayout;

    /** 上次搜索的关键字，内容相同时不再搜索 */
    String lastQuery;

    /** 列表footer */
    View footerView;

    /** 提示信息，包含进度框 */
    private View tipLayout;
    private TextView tipText;
    private ProgressBar progressBar;

    /**
     * Read from EXTRA_CREATE in onCreate and false when the extra is absent; it decides which
     * footer tip is visible.
     */
    boolean createMode;

    /**
     * Puts the flag under EXTRA_CREATE, the key onCreate reads back.
     */
    public static Intent newIntent(Context context, boolean createMode) {
        Intent intent = new Intent(context, SwitchLocationActivity.class);
        intent.putExtra(EXTRA_CREATE, createMode);
        return intent;
    }

    /**
     * Each edit switches the list to searchAdapter. After the edit, the text is searched if the
     * network is up; otherwise a tip without progress is shown.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // 当搜索的时候，显示搜索的历史
            if (listView.getAdapter() != searchAdapter) {
                listView.setAdapter(searchAdapter);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!NetworkUtils.isNetworkConnected(SwitchLocationActivity.this)) {
                showTip(R.string.network_unavailable, false);
            }
            else {
                String query = editable.toString();
                // Queries shorter than two characters are dropped, so "a" never searches and "ab"
                // does.
                if (query.length() >= 2) {
                    search(query);
                }
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = textView.getText().toString();
                search(query);
            }

            // Returning false leaves the IME's default handling of the action in place.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // Cancel finishes without setting a result, so the caller gets RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.btnCancel:
                finish();
                break;

            case R.id.auto_location:
                // A separate result code with no data tells the caller to use automatic location
                // instead of a picked place.
                setResult(RESULT_FIRST_USER + 1);
                finish();
                break;

            case R.id.unknown_location:
                // The reply comes back through onActivityResult.
                startActivityForResult(new Intent(this, NewLocation.class), REQUEST_NEW_LOCATION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked: any RESULT_OK reply is passed on unchanged under
        // RESULT_FIRST_USER + 2, which keeps a new location apart from one picked in the list.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_FIRST_USER + 2, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createMode = getIntent().getBooleanExtra(EXTRA_CREATE, false);
        setContentView(R.layout.activity_switch_location);
        searchInput = (EditText) findViewById(R.id.etInput);
        searchInput.addTextChangedListener(new SearchTextWatcher2(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        listView = (ListView) findViewById(R.id.nearby_list);
        poiAdapter = new LocationAdapter(this, new QueryLocationDelegate());
        searchAdapter = new LocationAdapter(this, new QueryHistoryDelegate());
        // The list starts on searchAdapter, which was built with the history delegate.
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(this);

        findViewById(R.id.btnCancel).setOnClickListener(this);

        locationLayout = findViewById(R.id.layout_location);
        historyHeadLayout = findViewById(R.id.layout_hitory_head);
        findViewById(R.id.auto_location).setOnClickListener(this);

        tipLayout = findViewById(R.id.layoutTip);
        tipText = (TextView) findViewById(R.id.tvTip);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // 列表footer，创建模式下显示创建提示，否则显示失败提示
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_switch_location_footer, null);
        footerView.setVisibility(View.GONE);
        if (createMode) {
            footerView.setOnClickListener(this);
            footerView.findViewById(R.id.layout_tip_create).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.layout_tip_fail).setVisibility(View.GONE);
        }
        else {
            footerView.findViewById(R.id.layout_tip_create).setVisibility(View.GONE);
            footerView.findViewById(R.id.layout_tip_fail).setVisibility(View.VISIBLE);
        }
        listView.addFooterView(footerView);

        // This only warns; the history load below still runs without a network.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_unavailable4, Toast.LENGTH_SHORT).show();
        }

        loadInitialLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        LocationHistory history = null;
        // With searchAdapter present, the clicked history entry is returned as stored. Otherwise
        // the poi at that position is converted, saved to history and returned.
        if (searchAdapter != null) {
            history = (LocationHistory) ((AddrItem) searchAdapter.getItem(position)).getReference();
        }
        else {
            // Positions at or past the poi count are ignored. With 5 pois, for example, the footer
            // row is position 5 and returns here.
            if (poiAdapter.getItems().size() <= position) {
                return;
            }

            history = new LocationHistory();
            BaiduJson.PoiItem poiItem = (BaiduJson.PoiItem) ((AddrItem) poiAdapter.getItem(position)).getReference();
            // The converted coordinates are stored, so the history entry and the returned extras
            // carry the same values.
            LatLng latLng = CoordConverter.fromPoiItem(poiItem);
            history.setLat(latLng.latitude);
            history.setLng(latLng.longitude);
            history.setName(poiItem.getName());

            // The entry is turned into JSON with Gson and recorded before the activity returns.
            LocationSearchHistory.addHistory(new com.google.gson.Gson().toJson(history));
        }

        returnLocation(history.getLat(), history.getLng(), history.getName());
    }

    /**
     * 返回选择的地点给外部
     * @param lat 纬度
     * @param lng 经度
     * @param name 地点
     */
    private void returnLocation(double lat, double lng, String name) {
        // setResult has to come before finish for the caller to receive the extras.
        Intent intent = new Intent();
        intent.putExtra("LAT", lat);
        intent.putExtra("LNG", lng);
        intent.putExtra("NAME", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 把位置、城市、区县都不为空的地点加入列表
     * @param list 要添加的列表
     * @param poiItems 添加的地点
     */
    List appendPois(List list, BaiduJson.PoiItem[] poiItems) {
        // The given list is changed and then returned. Of three pois where one has a null
        // district, for example, two AddrItems are appended.
        for (BaiduJson.PoiItem poi : poiItems) {
            if ((poi.getLocation() != null) && (poi.getCity() != null) && (poi.getDistrict() != null)) {
                list.add(new AddrItem(poi));
            }
        }

        return list;
    }

    /**
     * 显示提示
     * @param resId 资源id
     * @param showProgress 是否显示等待进度框
     */
    void showTip(int resId, boolean showProgress) {
        tipText.setText(resId);
        // The tip layout stays visible until hideTip is called.
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索关键字
     * @param query
     */
    void search(final String query) {
        // Repeating lastQuery returns at once, with no tip and no delay. A null lastQuery never
        // matches, because query is not null here.
        if (query.equals(lastQuery)) {
            return;
        }

        // SwitchLocationEditCheck gets the query as it is now and runs on the UI thread once the
        // delay ends.
        showTip(R.string.searching, true);
        // 延迟2秒后再搜索，输入框内容仍相同时才查询
        Task.delay(2000).continueWithTask(new SwitchLocationEditCheck(this, query), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 搜索地点，同时包含百度地点推荐搜索和地点搜索
     * @param query 关键字
     * @return Task
     */
    Task queryLocations(final String query) {
        // Suggestions and place search are queried with the same keyword and merged by
        // SwitchLocationSuggestTask; SwitchLocationResultCallback shows them.
        final Task suggestTask = MapApi.suggest(query);
        // Both requests start before whenAll, so they run at the same time.
        final Task searchTask = MapApi.search(query);
        List<Task<?>> tasks = new ArrayList<Task<?>>();
        tasks.add(suggestTask);
        tasks.add(searchTask);

        // continueWith runs after both tasks finish, even if one has failed. The merge step reads
        // the two tasks directly and runs on the default executor, and only the result callback
        // runs on the UI thread.
        return Task.whenAll(tasks)
            .continueWith(new SwitchLocationSuggestTask(this, suggestTask, searchTask))
            .continueWith(new SwitchLocationResultCallback(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 读取搜索历史
     */
    private void loadInitialLocation() {
        // The history is read off the UI thread, and SearchResultCallback gets the result on the
        // UI thread.
        Task.callInBackground(new HistoryLoadCallable(this)).continueWith(new SearchResultCallback(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 隐藏提示信息
     */
    final void hideTip() {
        tipLayout.setVisibility(View.GONE);
    }
}
