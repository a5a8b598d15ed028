package com.renvanex.nb.app.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.dp.avatar.loader.AvatarLoader;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.event.ChatSyncEvent;
import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.ui.ChatRoomFragment;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.events.AvatarEvent;
import com.renvanex.dp.events.ConnectedEvent;
import com.renvanex.dp.events.PicAvatarInfoEvent;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.app.ServiceConnectedEvent;
import com.renvanex.nb.baseui.AlertDialogBuilder;
import com.renvanex.nb.baseui.AvatarUtils;
import com.renvanex.nb.baseui.AvatarView;
import com.renvanex.nb.baseui.BaseMenuActivity;
import com.renvanex.nb.baseui.DialogHelper;
import com.renvanex.nb.baseui.ObservableScrollView;
import com.renvanex.nb.baseui.ScrollViewListener;
import com.renvanex.nb.baseui.TitleBar;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.conversation.ConversationCache;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.chat.state.EmptyState;
import com.renvanex.nb.chat.ui.BaseChatFragment;
import com.renvanex.nb.chat.ui.ChatFragment;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.map.ui.RelocateGroupView;
import com.renvanex.nb.mesh.MeshAddress;
import com.renvanex.nb.mesh.MeshMarker;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.service.Startable;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.ui.SettingActivity;
import com.renvanex.nb.ui.SettingAvatarActivity;
import com.renvanex.nb.ui.SettingNameActivity;
import com.renvanex.nb.update.UpdateChecker;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.nb.util.CommonUtils;
import com.dk.view.drop.WaterDrop;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * Hosts one chat fragment inside two sliding menus: slidingMenu holds the profile header and chat
 * list, and groupMenu hosts RelocateGroupView. Chat selection is the triple uId, threadType and
 * connectType; connectType 0 means a private room, and any other value means the shared group
 * ChatFragment.
 */
public class MainActivity extends BaseMenuActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		ViewCallback, ScrollViewListener, SlidingMenu.OnClosedListener, SlidingMenu.OnOpenedListener,
		com.jeremyfeinstein.slidingmenu.lib.m {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance has been
	 * created or the last one was destroyed.
	 */
	public static MainActivity instance;
	SlidingMenu slidingMenu;
	private SlidingMenu groupMenu;
	private ChatFragment groupChatFragment;
	private ChatRoomFragment privateChatFragment;
	BaseChatFragment chatFragment;
	private FragmentManager fragmentManager;
	private TitleBar titleBar;

	private AvatarView avatarView;
	private TextView nameView;
	private WaterDrop locationBadge;
	private WaterDrop bluetoothBadge;
	long uId;
	int threadType;
	private int connectType;
	RelocateGroupView groupMenuController;
	private ObservableScrollView scrollView;
	private ListView listView;
	private RelativeLayout menuShadow;
	private ImageView editButton;
	private int statusBarOffset;

	boolean editMode;
	private View chatInfoHeader;
	private RelativeLayout chatInfoTop;
	private ImageView chatInfoEditButton;
	private ChatListAdapter adapter;

	private final String logTag = "N9w1JTltZyJmCkjK7PjMsA==";

	public MainActivity() {

	}

	/**
	 * Stores the chat triple as extras under the same keys that readArguments and
	 * refreshFromIntent read back. The activity is started before the notice is removed.
	 */
	public static void start(Context context, int threadType, long targetId, int connectType) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("uId", targetId);
		intent.putExtra("threadType", threadType);
		intent.putExtra("connectType", connectType);
		context.startActivity(intent);
		// 进入对应会话取消提示
		if (connectType == 1) {
			ChatManager.removeRecentSession(targetId);
		} else {
			ChatFacade.removeRecentChat(threadType, targetId);
		}
	}

	/**
	 * Saved state wins over the intent. The triple is replaced only when both threadType and
	 * connectType are present (not -1); otherwise it falls back to the joined group with
	 * threadType 1 and connectType 0. uId is taken as it is, so a missing value becomes 0.
	 */
	private void readArguments(Bundle savedInstanceState) {
		uId = GroupListProvider.getJoinGroupId();
		threadType = 1;
		connectType = 0;
		long argTargetId = -1;
		Intent intent = getIntent();
		int argThreadType = -1;
		int argConnectType = -1;
		if (savedInstanceState != null) {
			argTargetId = savedInstanceState.getLong("uId");
			argThreadType = savedInstanceState.getInt("threadType", -1);
			argConnectType = savedInstanceState.getInt("connectType", -1);
		} else if (intent != null) {
			argTargetId = intent.getLongExtra("uId", 0);
			argThreadType = intent.getIntExtra("threadType", -1);
			argConnectType = intent.getIntExtra("connectType", -1);
		}
		if (argConnectType != -1 && argThreadType != -1) {
			uId = argTargetId;
			threadType = argThreadType;
			connectType = argConnectType;
		}

		// groupMenu is still null on this first call from onCreate, so the swipe toggles inside
		// switchChatFragment have no effect yet.
		switchChatFragment();
	}

	private void refreshFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			long argTargetId = intent.getLongExtra("uId", 0);
			int argThreadType = intent.getIntExtra("threadType", -1);
			int argConnectType = intent.getIntExtra("connectType", -1);
			if (argConnectType != -1 && argThreadType != -1) {
				// The fragment is rebuilt only when the triple actually changes, so an identical
				// intent keeps the current chat as it is.
				if (argConnectType != connectType || argThreadType != threadType || argTargetId != uId) {
					uId = argTargetId;
					threadType = argThreadType;
					connectType = argConnectType;
					switchChatFragment();
				}
			}
		}
		if (slidingMenu.c()) {
			slidingMenu.b();
		}
	}

	/**
	 * download_result 1 installs the APK at download_file if that path is non-empty, and 2 shows a
	 * failure toast. A missing value reads as 0 and is ignored.
	 */
	private void handleDownloadResult() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		int downloadResult = intent.getIntExtra("download_result", 0);
		if (downloadResult == 1) {
			String apkPath = intent.getStringExtra("download_file");
			if (!TextUtils.isEmpty(apkPath))
				CommonUtils.installApk(this, apkPath);
		} else if (downloadResult == 2) {
			Toast.makeText(this, R.string.download_update_fail_toast, Toast.LENGTH_LONG).show();
		}
	}

	private void initContentView() {
		setContentView(R.layout.main);
	}

	/**
	 * A private room always gets a fresh ChatRoomFragment. The nearby fragment is reused while it
	 * shows the same uId and threadType, and built anew for another nearby chat.
	 */
	private void switchChatFragment() {
		if (connectType == 0) {
			privateChatFragment = ChatRoomFragment.newInstance(uId, threadType);
			chatFragment = privateChatFragment;
			disableChatSwipe();
		} else {
			if (groupChatFragment == null || !groupChatFragment.isChatWith(uId, threadType)) {
				groupChatFragment = ChatFragment.newInstance(uId, threadType);
			}
			chatFragment = groupChatFragment;
			enableChatSwipe();
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.chatFragment, chatFragment);
		transaction.commit();
	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);

		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		slidingMenu.setFadeEnabled(false);
		slidingMenu.attachToActivity(this, 1);
		slidingMenu.setMenu(R.layout.main_slide_menu);
		slidingMenu.setOnClosedListener(this);
		slidingMenu.setOnOpenedListener(this);
		slidingMenu.setOnScrollListener(this);
		menuShadow = (RelativeLayout) slidingMenu.findViewById(R.id.menu_shadow);
		editButton = (ImageView) menuShadow.findViewById(R.id.chat_list_edit);
		editButton.setOnClickListener(editClickListener);

		scrollView = (ObservableScrollView) slidingMenu.findViewById(R.id.sv_list);
		scrollView.setScrollViewListener(this);
		listView = (ListView) slidingMenu.findViewById(R.id.lv_list);
		// top info
		View topInfoView = LayoutInflater.from(slidingMenu.getContext()).inflate(R.layout.main_slide_menu_top_info,
				null);
		chatInfoHeader = LayoutInflater.from(slidingMenu.getContext()).inflate(R.layout.main_slide_menu_top_chat_info,
				null);
		avatarView = (AvatarView) topInfoView.findViewById(R.id.iv_avatar);
		nameView = (TextView) topInfoView.findViewById(R.id.tv_name);
		locationBadge = (WaterDrop) topInfoView.findViewById(R.id.tv_location_msg_count);
		bluetoothBadge = (WaterDrop) topInfoView.findViewById(R.id.tv_bluetooth_msg_count);

		locationBadge.setOnDragCompeteListener(new ChatDropListener(this));
		bluetoothBadge.setOnDragCompeteListener(new NearbyDropListener(this));

		topInfoView.findViewById(R.id.ib_setting).setOnClickListener(this);
		topInfoView.findViewById(R.id.iv_avatar).setOnClickListener(this);
		topInfoView.findViewById(R.id.tv_name).setOnClickListener(this);
		topInfoView.findViewById(R.id.layout_location_chat).setOnClickListener(this);
		topInfoView.findViewById(R.id.layout_bluetooth_chat).setOnClickListener(this);
		topInfoView.findViewById(R.id.layout_invite).setOnClickListener(this);

		chatInfoTop = (RelativeLayout) chatInfoHeader.findViewById(R.id.chat_info_top);
		chatInfoEditButton = (ImageView) chatInfoTop.findViewById(R.id.chat_list_edit);
		chatInfoEditButton.setOnClickListener(editClickListener);

		listView.addHeaderView(topInfoView);
		listView.addHeaderView(chatInfoHeader);

		// Must run after both badges are looked up above, because it writes to them.
		updateUnreadBadges();

		ArrayList sessions = listRecentChats();
		if (sessions.size() == 0) {
			chatInfoHeader.setVisibility(View.GONE);
		} else {
			chatInfoHeader.setVisibility(View.VISIBLE);
		}
		// chatInfoHeader is hidden just above when there are no private chats.
		adapter = new ChatListAdapter(this, sessions);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		slidingMenu.setOnOpenListener(new MenuOpenListener(this));
		slidingMenu.setOnCloseListener(new MenuToggleListener(this));
	}

	/**
	 * The private chats (thread type 0, as ChatItemClickListener opens them) among the nearby
	 * chat's cached conversations, in the cache's order; the group chats have their own entries.
	 */
	private ArrayList listRecentChats() {
		ArrayList chats = new ArrayList();
		for (Object item : ConversationCache.getInstance().getConversations()) {
			if (((ThreadItem) item).getThreadType() == 0) {
				chats.add(item);
			}
		}
		return chats;
	}

	private void initGroupMenu() {
		groupMenu = new SlidingMenu(this);
		groupMenu.setTouchModeAbove(1);
		groupMenu.setTouchModeBehind(1);
		groupMenu.setFadeEnabled(false);

		groupMenu.attachToActivity(this, 1);
		groupMenu.setMenu(R.layout.activity_relocate_group);
		groupMenu.setMode(1);
		groupMenuController = new RelocateGroupView(groupMenu, this);
		groupMenuController.bindViews();

		groupMenu.setSecondaryOnOpenListner(new MenuTouchResetListener(this));
		groupMenu.setOnClosedListener(new MenuClosedListener(this));
		groupMenu.setOnOpenedListener(new MenuOpenedListener(this));
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.setTintEnabled(true);
		int color = getResources().getColor(R.color.main_menu_top_color);
		titleBar.setTintColor(color);

		titleBar.setTintResource(R.drawable.main_tint_bg);
	}

	private void refreshProfile() {
		// Photo type 4 is used as stored. Without such a photo, the avatar is drawn from the
		// remote owner's icon and colour ids; if the owner is null as well, the avatar is left
		// unchanged.
		long uid = NBApplication.getSharedManager().getImid();
		if (PhotoUserDataProvider.getPhotoUser(uid, 4) == null) {
			UserRemote user = RemoteUserManager.getInstance().getOwner();
			if (user != null) {
				avatarView.setAvatar(AvatarUtils.getIcon(user.avatarIconId), AvatarUtils.getColor(user.avatarColorId), true);
			}
		} else {
			AvatarLoader.loadAvatarWithListener(uid, avatarView, null);
		}
		nameView.setText(OwnerCenter.getInstance().getStatusManager().getSelfName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			SettingAvatarActivity.start(this);
			break;
		case R.id.tv_name:
			SettingNameActivity.launch(this);
			break;
		case R.id.ib_setting:
			SettingActivity.start(this);
			break;
		case R.id.layout_location_chat:
			if (slidingMenu.c()) {
				slidingMenu.b();
			}
			// Switches to the joined group (threadType 1, connectType 0) only when that chat is
			// not already shown, so repeated taps keep the fragment.
			if (connectType != 0 || uId != GroupListProvider.getJoinGroupId() || threadType != 1) {
				uId = GroupListProvider.getJoinGroupId();
				threadType = 1;
				connectType = 0;
				switchChatFragment();
			}
			break;
		case R.id.layout_bluetooth_chat:
			if (slidingMenu.c()) {
				slidingMenu.b();
			}
			// The nearby group chat (threadType 1, uId 0) opens unless it is already shown.
			if (connectType != 1 || threadType != 1 || uId != 0) {
				uId = 0;
				threadType = 1;
				connectType = 1;
				switchChatFragment();
			}
			break;
		case R.id.layout_invite:
			ShareActivity.start(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!RemoteUserManager.getInstance().isLoaded()) {
			Logger.debug(logTag, "go to welcome");
			Intent intent = new Intent(this, WelcomeActivity.class);
			// What this screen was opened for (a chat, a finished download) goes on with it.
			intent.putExtras(getIntent());
			if (savedInstanceState != null) {
				intent.putExtra("uId", savedInstanceState.getLong("uId"));
				intent.putExtra("threadType", savedInstanceState.getInt("threadType"));
				intent.putExtra("connectType", savedInstanceState.getInt("connectType"));
			}
			startActivity(intent);
			finish();
			return;
		}
		com.dk.view.drop.a_2 wdm = com.dk.view.drop.a_2.b();
		wdm.a(this);
		instance = this;

		// The order matters here. fragmentManager and the content view must exist before
		// readArguments replaces the fragment, and initSlidingMenu must run before refreshProfile
		// because it assigns avatarView and nameView.
		fragmentManager = getFragmentManager();
		initContentView();
		readArguments(savedInstanceState);
		initSlidingMenu();
		initGroupMenu();
		initTitleBar();
		refreshProfile();
		startMeshService();
		wdm.b(150);
		wdm.a(150);
		// A download notification may open this screen anew, not only through onNewIntent.
		if (savedInstanceState == null) {
			handleDownloadResult();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	private void startMeshService() {
		Startable coreBinder = CoreServiceConnection.getInstance().getCoreBinder();
		if (coreBinder != null) {
			coreBinder.shutdown();
		}
	}

	/**
	 * The service is usually bound only after onCreate, so the mesh is started again here.
	 */
	public void onEventMainThread(ServiceConnectedEvent event) {
		startMeshService();
	}

	public void onEventMainThread(ChatSyncEvent event) {
		updateUnreadBadges();
	}

	public void onEventMainThread(PicAvatarInfoEvent event) {
		if (event.success && event.info.getImid() == NBApplication.getSharedManager().getImid()) {
			AvatarLoader.loadAvatarWithListener(NBApplication.getSharedManager().getImid(), avatarView, null);
		}
	}

	public void onEventMainThread(AvatarEvent event) {
		if (event.success) {
			AvatarLoader.loadAvatarWithListener(NBApplication.getSharedManager().getImid(), avatarView, null);
		}
	}

	public void onEventMainThread(ConnectedEvent event) {
		if (event.connected) {
			nameView.setText(OwnerCenter.getInstance().getStatusManager().getSelfName());
		}
	}

	public void onEventMainThread(EmptyState event) {
		updateUnreadBadges();
		// Posted after every change of the cached conversations, so the list is read again.
		adapter.items = listRecentChats();
		chatInfoHeader.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(MeshMarker user) {
		refreshProfile();
	}

	public void onEventMainThread(MeshAddress address) {
		// Only an address equal to the owner id refreshes the header.
		if (address.address == RemoteUserManager.getInstance().getOwnerId()) {
			refreshProfile();
		}
	}

	/**
	 * The icons are picked from the state before the flip. The adapter is then notified so the
	 * rows redraw for the new mode.
	 */
	final void toggleEditMode() {
		if (!editMode) {
			chatInfoEditButton.setImageResource(R.drawable.chat_list_edit_finish_selector);
			editButton.setImageResource(R.drawable.chat_list_edit_finish_selector);
		} else {
			chatInfoEditButton.setImageResource(R.drawable.chat_list_edit_selector);
			editButton.setImageResource(R.drawable.chat_list_edit_selector);
		}
		editMode = !editMode;
		adapter.notifyDataSetChanged();
	}

	final void exitEditMode() {
		if (editMode) {
			editMode = false;
			chatInfoEditButton.setImageResource(R.drawable.chat_list_edit_selector);
			editButton.setImageResource(R.drawable.chat_list_edit_selector);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume;
		// Back is handled in priority order: leave edit mode, then groupMenu, then the exit dialog
		// when slidingMenu.c() is true, then the chat fragment. Only if the fragment does not
		// consume it is slidingMenu.a() called. Back is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editMode) {
				toggleEditMode();
			} else if (groupMenu.c()) {
				groupMenu.b();
			} else if (slidingMenu.c()) {
				showExitDialog();
			} else if (chatFragment == null || !chatFragment.onKeyDown(keyCode, event)) {
				slidingMenu.a();
			}
			consume = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu toggles slidingMenu and still passes the key to super, so the return value
			// comes from the base class.
			if (slidingMenu.c()) {
				slidingMenu.b();
			} else {
				slidingMenu.a();
			}
			consume = super.onKeyDown(keyCode, event);
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	private void showExitDialog() {
		ExitDialogListener listener = new ExitDialogListener(this);
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(R.string.alert_exit);
		builder.setPositiveButton(R.string.ok, listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setCancelable(true);
		builder.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			setIntent(intent);
			refreshFromIntent();
			handleDownloadResult();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UpdateChecker.getInstance().checkUpdate(this, true);
		if (!AppConfig.getInstance().isShowShortcutTip()) {
			DialogHelper.showShortcutDialog(this);
		}
	}

	/**
	 * Both values are capped at 99 and hidden at 0 or below; for example, 150 shows as "99".
	 */
	private void updateUnreadBadges() {
		long locationCount = MessageInvoke.getLatestThreadId(0);
		long bluetoothCount = ChatController.getThreadIdByType(0);

		if (bluetoothCount > 99) {
			bluetoothCount = 99;
		}
		if (locationCount > 99) {
			locationCount = 99;
		}

		if (bluetoothCount > 0) {
			bluetoothBadge.setVisibility(View.VISIBLE);
			bluetoothBadge.setText(String.valueOf(bluetoothCount));
		} else {
			bluetoothBadge.setVisibility(View.GONE);
		}

		if (locationCount > 0) {
			locationBadge.setVisibility(View.VISIBLE);
			locationBadge.setText(String.valueOf(locationCount));
		} else {
			locationBadge.setVisibility(View.GONE);
		}
	}

	final void enableChatSwipe() {
		if (groupMenu != null) {
			groupMenu.setTouchModeAbove(2);
		}
	}

	final void disableChatSwipe() {
		if (groupMenu != null) {
			groupMenu.setTouchModeAbove(1);
		}
	}

	final boolean isGroupChatShown() {
		return chatFragment == groupChatFragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The chat shown is saved, including one switched to from the menu, and readArguments
		// opens it again after a restore.
		if (outState != null) {
			outState.putLong("uId", uId);
			outState.putInt("threadType", threadType);
			outState.putInt("connectType", connectType);
		}
	}

	// Moves the status bar tint along with the sliding menu
	@Override
	public void a(int offset) {
		if (titleBar != null) {
			titleBar.setTintOffset(-offset);
		}
	}

	@Override
	public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
		// The status bar height is measured once and cached; 0 means not measured yet. A measured
		// top of 0 is therefore taken again on every scroll.
		if (statusBarOffset == 0) {
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			statusBarOffset = frame.top;
		}

		final int[] location = new int[2];
		chatInfoTop.getLocationOnScreen(location);
		// Example: with a 50 px status bar, chatInfoTop at screen y 40 gives -10, which is 0 or
		// less, so the shadow shows.
		if (location[1] - statusBarOffset <= 0) {
			menuShadow.setVisibility(View.VISIBLE);
		} else {
			menuShadow.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The shadow is hidden only while the first row is visible and chatInfoTop still sits
		// below the list top.
		if (chatInfoTop.getTop() > 0 && firstVisibleItem < 1) {
			menuShadow.setVisibility(View.INVISIBLE);
		} else {
			menuShadow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setBackgroundRes(int colorId) {
		slidingMenu.setTouchModeAbove(colorId);
	}

	@Override
	public void setLoading(boolean temp) {
		// The controller gets the flag before groupMenu.a() is called, and only when groupMenu.c()
		// is false.
		if (!groupMenu.c()) {
			groupMenuController.setUseDeviceLocation(temp);
			groupMenu.a();
		}
	}

	@Override
	public void setIndicator(int touchmode) {
		groupMenu.setTouchModeAbove(touchmode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(logTag, "onActivityResult " + this + " " + requestCode);
		if (chatFragment != null) {
			chatFragment.onActivityResult(requestCode, resultCode, data);
		}
		// The group controller receives results only while groupMenu.c() is true; the chat
		// fragment always receives them.
		if (groupMenu != null && groupMenu.c() && groupMenuController != null) {
			groupMenuController.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public void onOpened() {
		ChatFacade.clearRecentChats();
		ChatManager.clearRecentSessions();
		if (chatFragment != null) {
			chatFragment.onMenuOpened();
		}
	}

	@Override
	public void onClosed() {
		// Leaves edit mode before the recent lists are cleared and the fragment is told the menu
		// has closed.
		if (editMode) {
			toggleEditMode();
		}
		ChatFacade.clearRecentChats();
		ChatManager.clearRecentSessions();
		if (chatFragment != null) {
			chatFragment.onMenuClosed();
		}
	}

	@Override
	public void refresh() {
		if (!slidingMenu.c()) {
			slidingMenu.a();
		}
	}

	private Handler handler = new Handler();
	private View.OnClickListener editClickListener = new EditClickListener(this);
}
