/*
 * Lists the remote mesh users known to RemoteUserManager in a ListView fed by NearbyListAdapter,
 * with the entry whose deviceId matches the owner id removed and the rest sorted with
 * UserRemoteComparator. The list object is built once and handed to the adapter in onCreate, then
 * refilled in place by loadUsers, so each refresh only needs notifyDataSetChanged. Scan state from
 * the chat bridge drives the refresh button's rotation and the status text shown while the list is
 * empty. The activity registers as a scan listener in onCreate and unregisters in onDestroy, and
 * the refresh button restarts scanning.
 */
package com.renvanex.nb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanex.nb.R;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.chat.ui.ScanDoneState;
import com.renvanex.nb.chat.ui.ScanState;
import com.renvanex.nb.chat.ui.ScanStateListener;
import com.renvanex.nb.mesh.MeshAddress;
import com.renvanex.nb.mesh.MeshKey;
import com.renvanex.nb.mesh.MeshToken;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.service.Startable;
import com.renvanex.nb.user.UserRemote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows the remote mesh users except the owner, sorted with UserRemoteComparator. Scan state changes
 * drive the refresh animation and the status text.
 */
public class NearbyListActivity extends BaseActivity implements
		ScanStateListener {

	private ListView listView;
	private TextView statusText;
	private NearbyListAdapter adapter;
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled rather than replaced; a
	 * new list object would leave the adapter showing the old one.
	 */
	private List nearbyUsers = new ArrayList();
	private TextView randomText;
	private ImageButton refreshButton;
	/**
	 * Set only by startRefreshAnimation in this class, which skips loading a new animation while
	 * it is true.
	 */
	boolean refreshing;
	private UserRemoteComparator distanceComparator = new UserRemoteComparator();
	private Animation.AnimationListener refreshAnimationListener = new NearbyAnimationListener(
			this);

	private void initViews() {
		findViewById(R.id.tv_random).setOnClickListener(this);
		findViewById(R.id.ib_refresh).setOnClickListener(this);
		findViewById(R.id.ib_close).setOnClickListener(this);

		listView = (ListView) this.findViewById(R.id.listview);
		statusText = (TextView) findViewById(R.id.textView_status);
		randomText = (TextView) findViewById(R.id.tv_random);
		refreshButton = (ImageButton) findViewById(R.id.ib_refresh);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, NearbyListActivity.class));
	}

	private void loadUsers() {
		// Cleared first so users no longer reported drop out; if getUsers returns null the list
		// stays empty.
		nearbyUsers.clear();
		Map users = RemoteUserManager.getInstance().getUsers();
		if (users != null) {
			nearbyUsers.addAll(users.values());
			long ownerId = RemoteUserManager.getInstance().getOwnerId();
			// the own user is not shown in the list
			for (Iterator iterator = nearbyUsers.iterator(); iterator
					.hasNext();) {
				UserRemote user = (UserRemote) iterator.next();
				// Compares deviceId with the owner id and stops at the first match, so iteration
				// ends right after the list is changed.
				if (user.deviceId == ownerId) {
					nearbyUsers.remove(user);
					break;
				}
			}
			Collections.sort(nearbyUsers, distanceComparator);
		}
	}

	final void updateView() {
		ScanState state = RemoteUserManager.getInstance().getChatBridge().getState();
		// Any state other than ScanDoneState counts as a scan in progress and starts the spin; a
		// null state starts nothing.
		if (state != null && !(state instanceof ScanDoneState))
			startRefreshAnimation();
		// With users present the status text is hidden; with none, tv_random is made invisible but
		// keeps its space, and the state's status text is shown, keeping the previous text when
		// the new one is empty.
		if (nearbyUsers.size() > 0) {
			statusText.setVisibility(View.GONE);
			randomText.setVisibility(View.VISIBLE);
		} else {
			randomText.setVisibility(View.INVISIBLE);
			if (state != null) {
				statusText.setVisibility(View.VISIBLE);
				String statusString = state.getStatusText();
				if (!TextUtils.isEmpty(statusString))
					statusText.setText(statusString);
			}
		}
	}

	private void startRefreshAnimation() {
		if (!refreshing) {
			refreshing = true;
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.btn_refresh_rotate);
			animation.setInterpolator(new LinearInterpolator());
			animation.setAnimationListener(refreshAnimationListener);
			refreshButton.startAnimation(animation);
		}
	}

	private void refreshMesh() {
		Startable server = CoreServiceConnection.getInstance().getCoreBinder();
		if (server != null) {
			server.shutdown();
		}
		// Shuts down the core binder first if the service is bound, then asks the chat bridge to
		// scan again and records the click with code 3 in the status holder.
		RemoteUserManager.getInstance().getChatBridge().startScanning();
		CoreServiceConnection.getInstance().getStatusHolder()
				.recordClick(3);
	}

	private void onRandomClick() {
	}
	
	private void refreshList() {
		loadUsers();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each mesh event type leads to a full reload and re-sort rather than an incremental update.
	 */
	public void onEventMainThread(MeshToken meshToken) {
		refreshList();
	}

	public void onEventMainThread(MeshKey meshKey) {
		refreshList();
	}

	public void onEventMainThread(MeshAddress meshAddress) {
		refreshList();
	}

	@Override
	public void onStateChanged(ScanState state) {
		updateView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_random:
			onRandomClick();
			break;
		case R.id.ib_refresh:
			// Scanning is restarted before the spin; the refreshing flag keeps an already running
			// spin from being restarted.
			refreshMesh();
			startRefreshAnimation();
			break;
		case R.id.ib_close:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_list);
		initViews();
		// updateView only reads nearbyUsers and the bound views, not the adapter, so it can run
		// before setAdapter.
		loadUsers();
		updateView();
		adapter = new NearbyListAdapter(this);
		adapter.setItems(nearbyUsers);
		listView.setAdapter(adapter);
		// Registered last, after every view is bound, since onStateChanged calls updateView which
		// uses them; onDestroy removes it again.
		RemoteUserManager.getInstance().getChatBridge().addListener(this);
	}

	@Override
	protected void onDestroy() {
		RemoteUserManager.getInstance().getChatBridge().removeListener(this);
		super.onDestroy();
	}
}
