/*
 * Shows one chat thread. The target id and thread type come from the fragment arguments.
 * onCreateView inflates the layout, wires the listeners, binds the messages list to a
 * MessageAdapter and loads the latest page from ChatController. After that, greenrobot EventBus
 * handlers on the main thread match each event against the current sessionId, inserting older
 * history at the front and new items at the end. The emoji and more panels take the keyboard's
 * place, sized from the keyboard height that onPositionChanged measures and stores in AppConfig.
 * The connected flag, set by onOpen and onClose, decides whether ChatController is told this
 * thread is current and whether the header is refreshed.
 */
package com.renvanex.nb.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvanex.dp.avatar.loader.AvatarLoader;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.event.MsgRevEvent;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.app.ui.HelpActivity;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.app.ui.ViewCallback;
import com.renvanex.nb.baseui.AvatarUtils;
import com.renvanex.nb.baseui.AvatarView;
import com.renvanex.nb.baseui.DialogHelper;
import com.renvanex.nb.baseui.MsgInputEditText;
import com.renvanex.nb.baseui.TitleBar;
import com.renvanex.nb.chat.adapter.MessageAdapter;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadKey;
import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.chat.dispatch.EventDispatcher;
import com.renvanex.nb.chat.notify.NotificationHelper;
import com.renvanex.nb.chat.state.FirstItemHolder;
import com.renvanex.nb.chat.state.ItemListState;
import com.renvanex.nb.chat.state.MarkerState;
import com.renvanex.nb.chat.state.SecondItemHolder;
import com.renvanex.nb.chat.state.ThirdItemHolder;
import com.renvanex.nb.chat.state.TimedCountState;
import com.renvanex.nb.chat.state.TimestampState;
import com.renvanex.nb.chat.storage.ChatNotifier;
import com.renvanex.nb.chat.ui.refresh.PullRefreshListener;
import com.renvanex.nb.chat.ui.refresh.PullToRefreshListView;
import com.renvanex.nb.chat.ui.refresh.RefreshableListView;
import com.renvanex.nb.chat.ui.refresh.ResizeListener;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.mesh.MeshAddress;
import com.renvanex.nb.mesh.MeshKey;
import com.renvanex.nb.mesh.MeshMarker;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.service.Startable;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.ui.NearbyListActivity;
import com.renvanex.nb.user.UserRemote;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseChatFragment implements View.OnClickListener, PositionListener, ScanStateListener {

	/**
	 * Set in onCreateView to the fragment whose view was created most recently; getInstance
	 * returns it.
	 */
	private static ChatFragment instance;

	final String TAG = "ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q";

	MessageAdapter adapter;
	RefreshableListView listView;

	ViewCallback hostActivity;
	public ChattingLayout rootView;
	PullToRefreshListView historyList;
	RelativeLayout meshStatusLayout;
	ImageButton refreshButton;
	ImageButton titleLogo;
	TextView statusText;
	RelativeLayout titleLayout;
	LinearLayout connectTipLayout;
	AnimationDrawable refreshDrawable;
	private View newTipView;

	MsgInputEditText inputEdit;
	private ImageButton emojiButton;
	ImageButton moreButton;
	TextView sendButton;

	ChatMoreLayout moreLayout;
	LinearLayout emojiLayout;
	private EmojiPanel emojiGrid;
	private LinearLayout inputLayout;

	private TextView nameText;
	private AvatarView avatarView;

	private InputMethodManager inputMethodManager;

	private int threadType;
	private long sessionId;
	private long targetId;
	private boolean connected;

	/**
	 * Handed to the adapter in initAdapter; each change below is followed by notifyDataSetChanged
	 * so the list redraws. Index 0 is the oldest loaded item, because history pages are inserted
	 * at the front and new items are appended.
	 */
	List messages = new ArrayList();
	/**
	 * Once hasMore is false, pull-to-refresh is turned off; loadingMore is cleared when a history
	 * page arrives.
	 */
	boolean hasMore = true;
	boolean loadingMore = false;

	private DisplayMetrics displayMetrics = new DisplayMetrics();
	Handler handler;

	/**
	 * Values of the state argument handled in onPositionChanged.
	 */
	private static final int STATE_INIT = 1;
	private static final int STATE_HIDE = 2;
	private static final int STATE_SHOW = 3;
	boolean refreshAnimating;

	Animation.AnimationListener refreshAnimationListener = new ChatAnimationListener(this);


	private PullRefreshListener onRefreshListener = new ChatRefreshListener(this);

	private ResizeListener onResizeListener = new ChatScrollListener(this);

	private View.OnTouchListener editTouchListener = new ChatInputTouchListener(this);

	private View.OnTouchListener listTouchListener = new ChatTouchListener(this);

	final TextWatcher inputWatcher = new ChatSearchWatcher(this);

	/**
	 * Arguments survive re-creation of the fragment; onCreate reads them back under the same keys.
	 */
	public static ChatFragment newInstance(long id, int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("threadType", type);
		bundle.putLong("id", id);
		ChatFragment fragment = new ChatFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.error("ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q", "onCreate " + this);
		Bundle data = getArguments();
		// Without arguments, threadType and targetId stay 0, which loadMessages treats as the
		// one-to-one layout.
		if (data != null) {
			threadType = data.getInt("threadType");
			targetId = data.getLong("id");
		}
		// Starts true so the first onStart marks this thread as current.
		connected = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.error("ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q", "onCreateView " + this);
		instance = this;
		// Order matters: views must exist before the adapter is attached, and handler and
		// inputMethodManager (initServices) must be set before loadMessages posts scrollToEnd on
		// handler.
		initRootView(inflater, container);
		initInputViews();
		initEmojiGrid();
		initAdapter();
		initServices();
		loadMessages();
		// Registered after the first load, so the handlers below only see events posted after the
		// initial list is in place; onDestroyView unregisters.
		EventBus.getDefault().register(this);
		return rootView;
	}

	private void initRootView(LayoutInflater inflater, ViewGroup container) {

		rootView = (ChattingLayout) inflater.inflate(R.layout.chatting, container, false);
		rootView.setOnKeyBoardStateListener(this);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.title);
		rootView.findViewById(R.id.iv_avatar).setOnClickListener(this);
		titleLogo = (ImageButton) rootView.findViewById(R.id.title_logo);
		titleLogo.setOnClickListener(this);
		// The logo's drawable must be an AnimationDrawable or this cast fails;
		// startLoadingAnimation and stopLoadingAnimation drive it.
		refreshDrawable = (AnimationDrawable) titleLogo.getDrawable();
		connectTipLayout = (LinearLayout) rootView.findViewById(R.id.chat_connect_tip);
		refreshButton = (ImageButton) rootView.findViewById(R.id.title_refresh);
		refreshButton.setOnClickListener(this);
		rootView.findViewById(R.id.title_help).setOnClickListener(this);
		meshStatusLayout = (RelativeLayout) rootView.findViewById(R.id.mesh_status);
		meshStatusLayout.setOnClickListener(this);

		statusText = (TextView) rootView.findViewById(R.id.textView_status);
		historyList = (PullToRefreshListView) rootView.findViewById(R.id.history);
		listView = (RefreshableListView) historyList.getRefreshableView();
		historyList.setOnRefreshListener(onRefreshListener);
		listView.setOnResizeListener(onResizeListener);
		listView.setOnTouchListener(listTouchListener);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		avatarView = (AvatarView) rootView.findViewById(R.id.iv_avatar);
		newTipView = rootView.findViewById(R.id.new_tip);
	}

	private void initInputViews() {
		inputLayout = (LinearLayout) rootView.findViewById(R.id.layout_input);
		inputEdit = (MsgInputEditText) rootView.findViewById(R.id.edit_input);
		inputEdit.addTextChangedListener(inputWatcher);
		inputEdit.setOnTouchListener(editTouchListener);
		inputEdit.requestFocus();
		emojiButton = (ImageButton) rootView.findViewById(R.id.btn_emoji);
		emojiButton.setOnClickListener(this);
		moreButton = (ImageButton) rootView.findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);
		sendButton = (TextView) rootView.findViewById(R.id.tv_send);
		sendButton.setOnClickListener(this);
		moreLayout = (ChatMoreLayout) rootView.findViewById(R.id.chat_more);
		moreLayout.setActivity(this.getActivity());
	}

	private void initEmojiGrid() {
		emojiLayout = (LinearLayout) rootView.findViewById(R.id.chatting_grid_smiley);
		emojiGrid = new EmojiPanel(rootView);
		ArrayList ids = new ArrayList();
		ids.add(Integer.valueOf(2));
		emojiGrid.setup(getActivity(), inputEdit, ids);
	}

	private void initServices() {
		handler = new Handler();
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		updateHeader();
		// Makes this fragment a scan listener so onStateChanged gets scan states; onDestroyView
		// removes it.
		RemoteUserManager.getInstance().getChatBridge().start();
		RemoteUserManager.getInstance().getChatBridge().addListener(this);

		// The screen height cached here is used in onPositionChanged to derive the keyboard
		// height.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	private void updateHeader() {
		// The new-message tip shows when either lookup finds another recent session or chat; only
		// when both return -1 is it hidden. For example, prevSession -1 with prevChat 42 shows the
		// tip.
		long prevSession = ChatManager.getNextRecentSessionId(targetId);
		long prevChat = ChatFacade.findNextRecentChat(0, 0L);
		boolean noTip = prevSession == -1 && prevChat == -1;
		newTipView.setVisibility(noTip ? View.GONE : View.VISIBLE);

		long currentId = NBApplication.getSharedManager().getImid();

		// Prefers a stored photo for the current user and otherwise falls back to the owner's icon
		// and colour ids; with no owner either, the avatar is left as it was.
		if (PhotoUserDataProvider.getPhotoUser(currentId, 4) != null) {
			AvatarLoader.loadAvatar2(currentId, avatarView);
		} else {
			UserRemote user = RemoteUserManager.getInstance().getOwner();
			if (user != null) {
				avatarView.setAvatar(AvatarUtils.getIcon(user.avatarIconId), AvatarUtils.getColor(user.avatarColorId), true);
			}
		}
	}

	private void initAdapter() {
		adapter = new MessageAdapter(getActivity());
		adapter.setMessages(messages);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
	}

	private void loadMessages() {
		// threadType 0 shows the peer's name in the title; every other type shows the logo
		// instead.
		if (threadType == 0) {
			nameText.setVisibility(View.VISIBLE);
			titleLogo.setVisibility(View.GONE);
			nameText.setText(RemoteUserManager.getInstance().getUserName(targetId));
		} else {
			nameText.setVisibility(View.GONE);
			titleLogo.setVisibility(View.VISIBLE);
		}
		moreLayout.setSession(threadType, targetId);
		RemoteUserManager.getInstance().getChatBridge().update(targetId, threadType);
		// Clearing first lets loadMessages be called again from the MarkerState and MeshMarker
		// handlers without duplicating items.
		inputEdit.setText("");
		messages.clear();
		// A sessionId of 0 means no thread exists yet for this target and type.
		sessionId = ChatController.getThreadIdByUser(targetId, threadType);
		if(sessionId !=0 ){
			// Only the latest 20 are loaded here; older pages arrive later through ItemListState.
			List items = ChatController.getThreadMessages(sessionId, 20, threadType);
			if (items != null) messages.addAll(items);
			// More history is assumed only when the item ChatController returns for the thread
			// differs from the first loaded one.
			hasMore = hasNewMessages();
			if (!hasMore) historyList.setShowRefreshing(false);
		} else if (threadType == 0) {
			// A one-to-one chat without a thread gets its thread id once ChatNotifier is
			// initialized; the list stays empty, so the connect tip shows.
			if (ChatNotifier.isInitialized()) loadRemoteHistory();
		}
		
		adapter.notifyDataSetChanged();
		scrollToEnd();
		if (messages.size() == 0) connectTipLayout.setVisibility(View.VISIBLE);
		else connectTipLayout.setVisibility(View.GONE);
	}

	final void scrollToEnd() {
		// Posted rather than run at once, so the selection happens after the adapter change has
		// been handed to the list.
		handler.post(new ScrollToEndTask(this));
	}

	final void startRefreshAnimation() {
		// The flag stops a second rotation from being started while it is set.
		if (!refreshAnimating) {
			refreshAnimating = true;
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.chat_refresh_rotate);
			LinearInterpolator interpolator = new LinearInterpolator();
			animation.setInterpolator(interpolator);
			animation.setAnimationListener(refreshAnimationListener);
			refreshButton.startAnimation(animation);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host is not a ViewCallback, hostActivity stays null and the avatar click does
		// nothing.
		if (activity instanceof ViewCallback) {
			hostActivity = (ViewCallback) activity;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			if (hostActivity != null) {
				// Hides the keyboard and runs ChatLoadTask 200 ms later, after the hide request.
				setKeyboardVisible(false);
				handler.postDelayed(new ChatLoadTask(this), 200);
			}
			break;
		case R.id.title_logo:
			NearbyListActivity.start(getActivity());
			break;
		case R.id.title_help:
			startActivity(new Intent(getActivity(), HelpActivity.class));
			break;
		case R.id.title_refresh:
			// Shuts down the core binder if one is bound, then restarts scanning and records the
			// click with code 3.
			resetConnection();
			RemoteUserManager.getInstance().getChatBridge().startScanning();
			CoreServiceConnection.getInstance().getStatusHolder().recordClick(3);
			break;
		case R.id.mesh_status:
			NearbyListActivity.start(getActivity());
			break;
		case R.id.btn_emoji:
			hideKeyboardIfNeeded();
			toggleEmojiPanel();
			break;
		case R.id.btn_more:
			hideKeyboardIfNeeded();
			toggleMorePanel();
			break;
		case R.id.tv_send:
			sendMessage();
			break;
		}
	}

	/**
	 * Shows the nickname dialog only when AppConfig asks for it; the keyboard itself is not
	 * touched.
	 */
	final void hideKeyboardIfNeeded() {
		if (AppConfig.getInstance().isShowModifyNickname()) DialogHelper.showNicknameDialog(getActivity());
	}

	private void sendMessage() {
		String text = inputEdit.getText().toString();
		// Empty input is ignored. The item is not added to messages here; the list changes when an
		// item event for this sessionId arrives.
		if (!TextUtils.isEmpty(text)) {
			EventDispatcher.dispatchSendTask(targetId, text, threadType);
			inputEdit.setText("");
			scrollToEnd();
		}
	}

	final boolean hasNewMessages() {
		// False when there is no thread or nothing is loaded.
		if (sessionId != 0 && messages.size() > 0) {
			ChatItem item = ChatController.getChatItem(sessionId, threadType);
			ChatItem first = (ChatItem) messages.get(0);
			if (item != null && first != null) {
				// Compared by the two keys, not by reference; a difference in either means older
				// messages remain.
				if (item.getPrimaryKey() != first.getPrimaryKey() || item.getSecondaryKey() != first.getSecondaryKey()) {
					return true;
				}
			}
		}
		return false;
	}

	final void toggleMorePanel() {
		// The two panels exclude each other, so the emoji panel is closed first.
		setEmojiVisible(View.GONE);
		if (moreLayout != null) {
			// A height of 0 means the keyboard has not been measured yet (see STATE_SHOW in
			// onPositionChanged); the panel then keeps its layout height and the window mode is
			// left alone.
			int height = AppConfig.getInstance().getImeHeight();
			if (height != 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
				params.height = height;
				moreLayout.setLayoutParams(params);
				setInputAdjustPan();
			}
			// Opening hides the keyboard and closing shows it again; onPositionChanged later turns
			// an INVISIBLE panel into GONE.
			if (moreLayout.getVisibility() != View.VISIBLE) {
				setMoreVisible(View.VISIBLE);
				setKeyboardVisible(false);
			} else {
				if (height != 0) {
					setMoreVisible(View.INVISIBLE);// 保证键盘隐藏后，mChatMoreLayout将其占位
				} else {
					setMoreVisible(View.GONE);
				}
				setKeyboardVisible(true);
			}
		}
	}

	/**
	 * Works like toggleMorePanel for the emoji grid, but emojiLayout is not null-checked, so
	 * initEmojiGrid must have run.
	 */
	final void toggleEmojiPanel() {
		setMoreVisible(View.GONE);
		int height = AppConfig.getInstance().getImeHeight();
		if (height != 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emojiLayout.getLayoutParams();
			params.height = height;
			emojiLayout.setLayoutParams(params);
			setInputAdjustPan();
		}
		if (emojiLayout.getVisibility() != View.VISIBLE) {
			setEmojiVisible(View.VISIBLE);
			setKeyboardVisible(false);
		} else {
			if (height != 0) {
				setEmojiVisible(View.INVISIBLE);// 保证键盘隐藏后，mEmotionGridLayout将其占位 INVISIBLE时占位， GONE时不占位，
			} else {
				setEmojiVisible(View.GONE);
			}
			setKeyboardVisible(true);
		}
	}

	/**
	 * Closes both panels and brings back resize mode, so the keyboard pushes the input row up
	 * again.
	 */
	final void hidePanels() {
		setMoreVisible(View.GONE);
		setEmojiVisible(View.GONE);
		setInputAdjustResize();
	}

	/**
	 * Does nothing before inputEdit is set; inputMethodManager comes from initServices, which runs
	 * after initInputViews.
	 */
	void setKeyboardVisible(boolean visible) {
		if (inputEdit != null) {
			if (visible) {
				inputMethodManager.showSoftInput(inputEdit, 0);
			} else {
				inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			}
		}
	}

	private void setInputAdjustResize() {
		Logger.error(TAG, "setInputAdjustResize");
		// STATE_ALWAYS_HIDDEN is set in both modes, so changing mode keeps the keyboard hidden
		// when the window next takes focus.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Pan mode keeps the window from resizing while a panel fills the keyboard's space.
	 */
	private void setInputAdjustPan() {
		Logger.error(TAG, "setInputAdjustPan");
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * The button shows its pressed icon only while the panel is VISIBLE; INVISIBLE counts as
	 * closed.
	 */
	private void setMoreVisible(int visibility) {
		moreLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			moreButton.setImageResource(R.drawable.chat_more_press);
		} else {
			moreButton.setImageResource(R.drawable.chat_more_normal);
		}
	}

	private void setEmojiVisible(int visibility) {
		emojiLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			emojiButton.setImageResource(R.drawable.chat_emoji_press);
			// Background code 2 while the emoji grid shows and 1 otherwise; hostActivity must be
			// non-null here.
			hostActivity.setBackgroundRes(2);
		} else {
			emojiButton.setImageResource(R.drawable.chat_emoji_normal);
			hostActivity.setBackgroundRes(1);
		}
	}

	public void onEventMainThread(MarkerState event) {
		// Reloads only while nothing is shown, picking up a thread that now exists.
		if (messages.size() == 0) {
			sessionId = ChatController.getThreadIdByUser(targetId, threadType);
			loadMessages();
		}
	}

	public void onEventMainThread(TimedCountState event) {
		// Drops every loaded message, whatever its thread.
		messages.clear();
		adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(ItemListState event) {
		// Ignored unless the page belongs to the current thread; the event's flag says whether
		// older messages remain.
		if (event.getItem() != null && sessionId == event.getItem().getThreadId()) {
			hasMore = event.isFlag();
			loadingMore = false;
			if (!hasMore) historyList.setShowRefreshing(false);
			if (historyList.isRefreshing()) historyList.onRefreshComplete(true);
			int oldCount = messages.size();
			List data = event.getList();
			if (data != null && data.size() > 0) {
				connectTipLayout.setVisibility(View.GONE);
				// The older page goes to the front.
				messages.addAll(0, data);
				adapter.notifyDataSetChanged();
				// On the first page, jump to the bottom. Otherwise keep the reader's place: with
				// 10 loaded and 20 prepended, diff is 20 and the list selects position 20, offset
				// by the refresh header's height.
				if (oldCount == 0) {
					if (listView.getCount() > 0) {
						listView.setSelection(listView.getCount() - 1);
					}
				} else {
					int diff = messages.size() - oldCount;
					listView.setSelectionFromTop(diff, historyList.getHeaderHeight());
				}
			}
		}
	}

	public void onEventMainThread(FirstItemHolder event) {
		ChatItem item = event.getItem();
		if (item != null && sessionId == item.getThreadId()) {
			connectTipLayout.setVisibility(View.GONE);
			// Uses ChatItem equality; an item that is already loaded only triggers a redraw.
			// addMessage follows the bottom only if it was in view.
			if (!messages.contains(item)) {
				addMessage(item);
			} else adapter.notifyDataSetChanged();
		}
		// Runs for an item from any thread while connected, so the new-message tip can appear.
		if (connected) updateHeader();

	}

	/**
	 * Unlike FirstItemHolder, this always scrolls to the end and leaves the header alone.
	 */
	public void onEventMainThread(SecondItemHolder event) {
		ChatItem item = event.getItem();
		if (item != null && sessionId == item.getThreadId()) {
			connectTipLayout.setVisibility(View.GONE);
			if (!messages.contains(item)) {
				messages.add(item);
				adapter.notifyDataSetChanged();
				scrollToEnd();
			}
		}
	}

	/**
	 * Adds without scrolling and redraws even when the item is already present, so a changed item
	 * is shown.
	 */
	public void onEventMainThread(ThirdItemHolder event) {
		ChatItem item = event.getItem();
		if (item != null && sessionId == item.getThreadId()) {
			if (!messages.contains(item)) messages.add(item);
			adapter.notifyDataSetChanged();
			connectTipLayout.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(MsgRevEvent evt) {
		if (connected) updateHeader();
	}

	public void onEventMainThread(MeshKey event) {
		// Names may have changed, so the rows and the title are redrawn.
		adapter.notifyDataSetChanged();
		nameText.setText(RemoteUserManager.getInstance().getUserName(targetId));
	}

	public void onEventMainThread(MeshMarker event) {
		if (messages.size() == 0) {
			sessionId = ChatController.getThreadIdByUser(targetId, threadType);
			loadMessages();
		}
	}

	public void onEventMainThread(TimestampState event) {
		// Takes a new thread id for this chat: getTimestamp is matched to the target id, getCount
		// to the thread type, and getExpiry becomes sessionId.
		if (targetId == event.getTimestamp() && threadType == event.getCount()) {
			sessionId = event.getExpiry();
		}
	}

	public void onEventMainThread(MeshAddress event) {
		// An update for another user refreshes the title; one for the owner refreshes the avatar
		// header.
		if (event.address != RemoteUserManager.getInstance().getOwnerId()) {
			nameText.setText(RemoteUserManager.getInstance().getUserName(targetId));
		} else {
			updateHeader();
		}
		adapter.notifyDataSetChanged();
	}

	public static ChatFragment getInstance() {
		return instance;
	}

	private void addMessage(ChatItem item) {
		messages.add(item);
		// Follows the bottom only when the last row is visible; otherwise the reader is looking at
		// older messages and their position is kept.
		if (listView.getLastVisiblePosition() >= listView.getCount() - 1) {
			adapter.notifyDataSetChanged();
			scrollToEnd();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/** Whether this fragment shows the chat with this target and thread type. */
	public boolean isChatWith(long id, int type) {
		return targetId == id && threadType == type;
	}

	/**
	 * Returns the same list the adapter shows, not a copy.
	 */
	public List getMessages() {
		return messages;
	}

	@Override
	public void onDestroyView() {
		Logger.error("ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q", "onDestroy " + this);
		// Undoes the listener and bus registrations made in onCreateView.
		RemoteUserManager.getInstance().getChatBridge().removeListener(this);
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.error("ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q", "onStart " + this);
		updateChatSubscription();
		updateHeader();
		// Opening the chat clears notifications.
		NotificationHelper.getInstance().cancelNotifications();
	}

	@Override
	public void onStop() {
		Logger.error("ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q", "onStop " + this);
		// No thread is current while the fragment is stopped.
		ChatController.setCurrentThread(null);
		super.onStop();
	}

	private void updateChatSubscription() {
		// While connected, marks this thread as current and, once sessionId is known (> 0),
		// announces it.
		if (connected) {
			ChatController.setCurrentThread(new ThreadKey(targetId, threadType));
			if (sessionId > 0) ChatController.notifyThreadChanged(sessionId, threadType);
		} else ChatController.setCurrentThread(null);
	}

	@Override
	public void onOpen() {
		Logger.error("ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q", "onOpen " + this);
		connected = true;
		updateChatSubscription();
		updateHeader();
	}

	@Override
	public void onClose() {
		Logger.error("ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q", "onClose " + this);
		// Hides the keyboard and stops marking this thread as current.
		connected = false;
		setKeyboardVisible(false);
		updateChatSubscription();
		updateHeader();
	}

	@Override
	public void onMeshReady() {

	}

	@Override
	public void onMeshLost() {

	}

	private void resetConnection() {
		// Does nothing when no core binder is available.
		Startable startable = CoreServiceConnection.getInstance().getCoreBinder();
		if (startable != null) {
			startable.shutdown();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.error("ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q", "onActivityResult " + this + " " + requestCode);
		if(moreLayout != null){
			// Results are forwarded to the more panel, which handles the request codes.
			moreLayout.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPositionChanged(int state) {
		switch (state) {
		case STATE_INIT:
			Logger.error(TAG, "KEYBOARD_STATE_INIT");
			// Panels left INVISIBLE to hold the keyboard's space are collapsed and resize mode
			// comes back.
			if (moreLayout.getVisibility() == View.INVISIBLE) {
				Logger.error(TAG, "hide mChatMoreLayout");
				setInputAdjustResize();
				setMoreVisible(View.GONE);
			}
			if (emojiLayout.getVisibility() == View.INVISIBLE) {
				Logger.error(TAG, "hide mEmotionGridLayout");
				setInputAdjustResize();
				setEmojiVisible(View.GONE);
			}
			break;
		case STATE_HIDE:
			Logger.error(TAG, "KEYBOARD_STATE_HIDE");

			// The more panel is collapsed only when the input method reports it is not active.
			if (!inputMethodManager.isActive()) {
				setInputAdjustResize();
				if (moreLayout.getVisibility() == View.INVISIBLE) {
					setMoreVisible(View.GONE);
				}
			}
			break;
		case STATE_SHOW:
			Logger.error(TAG, "KEYBOARD_STATE_SHOW");
			// Measured only with the keyboard up and both panels gone, so the gap below the input
			// row is the keyboard.
			if (inputMethodManager.isActive() && moreLayout.getVisibility() == View.GONE
					&& emojiLayout.getVisibility() == View.GONE) {
				int[] inputLayoutPosition = new int[2];
				inputLayout.getLocationOnScreen(inputLayoutPosition);
				int nInputLayoutBottom = inputLayoutPosition[1] + inputLayout.getHeight();
				Logger.error(TAG, "locationInputLayout[1] = " + inputLayoutPosition[1]);
				Logger.error(TAG, "mInputLayout.getHeight() = " + inputLayout.getHeight());
				Logger.error(TAG, "nInputLayoutBottom = " + nInputLayoutBottom);
				int virtualKeyHeight = 0;
				if (MainActivity.instance != null) {
					TitleBar titleBar = MainActivity.instance.getTitleBar();
					if (titleBar != null) {
						virtualKeyHeight = titleBar.getConfig().getNavigationBarHeight();
					}
				}
				Logger.error(TAG, "nVirtualKeyHeight = " + virtualKeyHeight);
				Logger.error(TAG, "mDisplayMetrics.heightPixels = " + displayMetrics.heightPixels);
				// Keyboard height is the screen height minus the input row's bottom, but at least
				// the toolbar height. For example, a 1920 px screen with the row ending at 1100
				// gives 820. It is stored only when it changes and sizes both panels.
				int imeHeight = Math.max(displayMetrics.heightPixels - nInputLayoutBottom, getResources()
						.getDimensionPixelSize(R.dimen.chat_toolbar_height));
				if (imeHeight != AppConfig.getInstance().getImeHeight()) AppConfig.getInstance().setImeHeight(imeHeight);
				Logger.error(TAG, "mImeHeight = " + imeHeight);
			}
			break;
		}

	}

	private void startLoadingAnimation() {
		// Guarded so a running animation is not restarted; stopping also selects frame 0 so the
		// logo shows its first image.
		if (!refreshDrawable.isRunning()) refreshDrawable.start();
	}

	private void stopLoadingAnimation() {
		if (refreshDrawable.isRunning()) {
			refreshDrawable.stop();
			refreshDrawable.selectDrawable(0);
		}
	}

	private void loadRemoteHistory() {
		// Creates the thread now: its event is posted before this fragment is on the bus.
		sessionId = ChatManager.getSessionSeq(targetId, threadType);
	}

	@Override
	public void onStateChanged(ScanState state) {
		if (state == null) return;
		String text = state.getStatusText();
		// When scanning is done, the logo stops and a one-to-one chat shows connected or
		// unconnected, depending on whether the target is a known user. Any other state animates
		// both the button and the logo.
		if (state instanceof ScanDoneState) {
			stopLoadingAnimation();
			if (threadType == 0) {
				text = (RemoteUserManager.getInstance().containsUser(targetId)) ? getResources().getString(
						R.string.scan_status_connected) : getResources().getString(R.string.scan_status_unconnect);
			}
		} else {
			startRefreshAnimation();
			startLoadingAnimation();
		}
		// An empty text leaves the previous status in place.
		if (!TextUtils.isEmpty(text)) {
			statusText.setText(text);
		}
	}

	@Override
	public boolean handleKey(int keyCode, KeyEvent event) {
		// Back closes a VISIBLE panel first and consumes the key; otherwise false lets the host
		// handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (moreLayout != null && moreLayout.getVisibility() == View.VISIBLE) {
				setMoreVisible(View.GONE);
				setInputAdjustResize();
				return true;
			}
			if (emojiLayout != null && emojiLayout.getVisibility() == View.VISIBLE) {
				setEmojiVisible(View.GONE);
				setInputAdjustResize();
				return true;
			}
		}
		return false;
	}

}
