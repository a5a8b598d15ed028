/*
 * Shows one conversation, either private or group, as a pull-to-refresh message list above an
 * input bar with text, voice, emoji and "more" modes, plus title-bar status banners. onCreateView
 * builds the views in a fixed order, loads the thread's latest messages into the shared `messages`
 * list, then registers with EventBus and the proximity sensor; onDestroyView undoes those
 * registrations. EventBus main-thread handlers filter by threadId or peer id and type, change
 * `messages` in place, and then notify the adapter that reads the same list. onPositionChanged
 * stores the measured keyboard height in AppConfig, and showChatMore and showEmojiPanel reuse it
 * to size their panels. Proximity readings switch playback between speaker and earpiece while
 * ProgressTimerManager reports it is running.
 */
package com.renvanex.dp.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.dp.connection.Connection;
import com.renvanex.dp.chat.adapter.ChatListAdapter;
import com.renvanex.dp.chat.adapter.ProgressTimerManager;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.event.ChatIdEvent;
import com.renvanex.dp.chat.event.ChatItemEvent;
import com.renvanex.dp.chat.event.ChatItemRemoveEvent;
import com.renvanex.dp.chat.event.ChatItemUpdateEvent;
import com.renvanex.dp.chat.event.ChatListEvent;
import com.renvanex.dp.chat.event.ChatStateEvent;
import com.renvanex.dp.chat.event.ChatThreadEvent;
import com.renvanex.dp.chat.event.MsgInfo;
import com.renvanex.dp.chat.event.MsgRevEvent;
import com.renvanex.dp.chat.event.MsgStatusEvent;
import com.renvanex.dp.chat.event.MsgTypeEvent;
import com.renvanex.dp.chat.event.ThreadUnreadEvent;
import com.renvanex.dp.chat.event.UidStateEvent;
import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.invoke.SendInvoke;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.IdCountPair;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.dp.chat.notification.ChatNotification;
import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.event.MemberListEvent;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.dp.avatar.loader.AvatarLoader;
import com.renvanex.dp.login.event.LoginCMStatusChangeEvent;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.events.AvatarEvent;
import com.renvanex.dp.events.FriendInfoChangedEvent;
import com.renvanex.dp.events.PicAvatarInfoEvent;
import com.renvanex.dp.events.RefreshEvent;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.app.ui.MainActivity;
import com.renvanex.nb.app.ui.ViewCallback;
import com.renvanex.nb.baseui.AvatarUtils;
import com.renvanex.nb.baseui.AvatarView;
import com.renvanex.nb.baseui.DialogHelper;
import com.renvanex.nb.baseui.MsgInputEditText;
import com.renvanex.nb.baseui.TitleBar;
import com.renvanex.nb.chat.state.FirstItemHolder;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.ui.BaseChatFragment;
import com.renvanex.nb.chat.ui.ChattingLayout;
import com.renvanex.nb.chat.ui.EmojiPanel;
import com.renvanex.nb.chat.ui.PositionListener;
import com.renvanex.nb.chat.ui.refresh.PullRefreshListener;
import com.renvanex.nb.chat.ui.refresh.PullToRefreshListView;
import com.renvanex.nb.chat.ui.refresh.RefreshableListView;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.map.ui.LocationDialog;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.ui.NetworkTipActivity;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.nb.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatRoomFragment extends BaseChatFragment implements SensorEventListener, View.OnClickListener, PositionListener {

	/**
	 * Used both as the Logger tag and as the wake-lock tag in acquireWakeLock.
	 */
	private static final String TAG = "ctTwDvN+DL8zHh18Ny+hMMaAuwMiq4Sr";

	/**
	 * Holds the fragment whose onCreateView ran most recently; getInstance returns it, and nothing
	 * in this class sets it back to null.
	 */
	private static ChatRoomFragment instance;
	/**
	 * Clears isRefreshing when the title refresh rotation ends, so startRefreshAnimation is able
	 * to start it again.
	 */
	class AnimationEndListener implements Animation.AnimationListener{
		@Override
	    public void onAnimationStart(Animation arg0) {
	    }
	    
	    @Override
	    public void onAnimationRepeat(Animation arg0) {
	    }
	    
	    @Override
	    public void onAnimationEnd(Animation arg0) {
	    	isRefreshing = false;
	    }
	}

	class ResizeListener implements com.renvanex.nb.chat.ui.refresh.ResizeListener {
		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Only a shrinking list, such as when the keyboard or a panel takes space, triggers a
			// scroll. Posting defers the scroll until after the resize layout, so the newest
			// message stays in view.
			if (h < oldh) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollToBottom();
					}
				});
			}
		}
	}

	/**
	 * Panels are set INVISIBLE rather than GONE so they keep their space while the keyboard opens;
	 * onPositionChanged later collapses them to GONE. Returning false lets the edit box still take
	 * the touch and show the keyboard.
	 */
	private View.OnTouchListener inputTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			setMoreVisibility(View.INVISIBLE);// 输入法面板
			setEmojiVisibility(View.INVISIBLE);
			setInputAdjustResize();
			scrollToBottom();
			return false;
		}
	};

	/**
	 * Touching the list collapses both panels and hides the keyboard. It returns false, so
	 * scrolling and item clicks still reach the list.
	 */
	private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			setMoreVisibility(View.GONE);// 输入法面板
			setEmojiVisibility(View.GONE);
			setInputAdjustResize();
			toggleSoftInput(false);
			return false;
		}
	};

	/**
	 * Shows the send button only while the box holds text, and the more button otherwise. Clearing
	 * the box in sendTextMessage or loadMessages therefore swaps the more button back in.
	 */
	private class InputTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.toString().length() > 0) {
				moreButton.setVisibility(View.GONE);
				sendText.setVisibility(View.VISIBLE);
			} else {
				moreButton.setVisibility(View.VISIBLE);
				sendText.setVisibility(View.GONE);
			}
		}
	}

	private final TextWatcher inputTextWatcher = new InputTextWatcher();
	/**
	 * Posted with a 3 s delay by checkStreamVolume and onSensorChanged; each caller removes it
	 * first, so repeated tips restart the 3 s countdown.
	 */
	private Runnable volumeHider = new Runnable() {

		@Override
		public void run() {
			volumeStatusLayout.setVisibility(View.GONE);
		}
	};
	/**
	 * Guards startRefreshAnimation against stacking animations; cleared by the animation end,
	 * showLoginFailed and showLoggedIn.
	 */
	boolean isRefreshing = false;
	/**
	 * Becomes false when hasNewMessages finds no difference on load, or when a ChatListEvent
	 * reports not visible; either case hides the pull-to-refresh header.
	 */
	boolean hasMoreMessages = true;
	/**
	 * Reset to false when a ChatListEvent for this thread arrives.
	 */
	boolean isLoadingMore = false;
	private LayoutInflater inflater;

	private Activity activity;
	Handler handler;

	/**
	 * Latest message id of the thread, or 0 when the thread has no messages yet. Every chat event
	 * is matched against it, and a MsgInfo event for this peer and type replaces it.
	 */
	private long threadId;
	/**
	 * 0 selects a private chat; any other value is treated as a group by initThreadInfo and
	 * MemberListEvent uses 1.
	 */
	int threadType;
	long peerId;
	/**
	 * Unread count read in loadMessages; it sizes the first load, places the marker item and
	 * drives scrollToNewMessages.
	 */
	int newMessageCount;

	/**
	 * Passed by reference to the adapter in initAdapter, so each change here must be followed by
	 * notifyDataSetChanged to reach the screen.
	 */
	List messages = new ArrayList<>();
	ChatListAdapter messageAdapter;

	private InputMethodManager inputMethodManager;
	private AudioManager audioManager;

	private ChattingLayout chattingLayout;

	// title bar views
	private AvatarView avatarView;
	private View tipView;
	private ImageButton titleAudioButton;
	private View logoView;
	private View titleStatusLayout;
	private TextView titleNameText;
	private RelativeLayout netStatusLayout;
	RelativeLayout newStatusLayout;
	private ImageView refreshIcon;
	private TextView titleStatusText;
	private TextView newStatusText;
	private ImageView relocationButton;
	RelativeLayout volumeStatusLayout;
	private TextView volumeStatusText;
	private RelativeLayout newLocationLayout;
	private ImageView newLocationCloseButton;
	RelativeLayout firstTipLayout;
	/**
	 * Hides the unread-count banner 8 s after loadMessages shows it.
	 */
	private Runnable newCountHider = new HideViewRunnable();

	/**
	 * Removed from mainHandler when the matching ThreadUnreadEvent arrives or when
	 * cancelOrStopRecordVoice runs.
	 */
	Runnable recordStartRunnable = new ShowRecordingRunnable(this);
	private boolean isGroupChat;
	private GroupInfo groupInfo;
	/**
	 * Last status received from LoginCMStatusChangeEvent.
	 */
	private int loginStatus;

	/**
	 * Finds the title, banner and list views and wires this fragment as their click listener. It
	 * must run before initThreadInfo, initAdapter and loadMessages, which use titleNameText,
	 * messageListView and newStatusLayout.
	 */
	private void initTitleViews() {
		avatarView = (AvatarView) chattingLayout.findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);
		tipView = chattingLayout.findViewById(R.id.iv_tip);

		// audio button
		titleAudioButton = (ImageButton) chattingLayout.findViewById(R.id.btn_title_audio);
		titleAudioButton.setOnClickListener(this);

		// logo view
		logoView = chattingLayout.findViewById(R.id.logo);
		logoView.setOnClickListener(this);

		// title status layout
		titleStatusLayout = (LinearLayout) chattingLayout.findViewById(R.id.layout_title_status);
		refreshIcon = (ImageView) chattingLayout.findViewById(R.id.iv_title_refresh);
		titleStatusText = (TextView) chattingLayout.findViewById(R.id.tv_title_status);

		// title name
		titleNameText = (TextView) chattingLayout.findViewById(R.id.tv_title_name);

		// relocation
		relocationButton = (ImageView) chattingLayout.findViewById(R.id.btn_relocation);
		relocationButton.setOnClickListener(this);

		// net status layout
		netStatusLayout = (RelativeLayout) chattingLayout.findViewById(R.id.layout_net_status);

		// new status layout
		newStatusLayout = (RelativeLayout) chattingLayout.findViewById(R.id.layout_new_status);
		newStatusText = (TextView) chattingLayout.findViewById(R.id.tv_new_status);
		netStatusLayout.setOnClickListener(this);
		newStatusLayout.setOnClickListener(this);

		// volume status layout
		volumeStatusLayout = (RelativeLayout) chattingLayout.findViewById(R.id.layout_volume_status);
		volumeStatusText = (TextView) chattingLayout.findViewById(R.id.tv_volume_status);

		// new location layout
		newLocationLayout = (RelativeLayout) chattingLayout.findViewById(R.id.layout_new_location);
		newLocationCloseButton = (ImageView) chattingLayout.findViewById(R.id.iv_new_location_close);
		newLocationLayout.setOnClickListener(this);
		newLocationCloseButton.setOnClickListener(this);

		// first tip
		firstTipLayout = (RelativeLayout) chattingLayout.findViewById(R.id.layout_first_tip);
		chattingLayout.findViewById(R.id.iv_first_tip_close).setOnClickListener(this);

		// message list
		refreshListView = (PullToRefreshListView) chattingLayout.findViewById(R.id.list);

		refreshListView.setOnRefreshListener(refreshListener);
		// The inner list carries the adapter; refreshListView only wraps it with the pull header,
		// which counts as row 0 in the position arithmetic below.
		messageListView = (RefreshableListView) refreshListView.getRefreshableView();
		messageListView.setOnResizeListener(resizeListener);
		messageListView.setOnTouchListener(listTouchListener);
		messageListView.setItemsCanFocus(false);
		messageListView.setClipToPadding(false);
	}

	/**
	 * Reads the activity field, so it runs after onCreateView has set it; inputEdit created here
	 * is later needed by initEmojiPanel.
	 */
	private void initInputViews() {
		inputLayout = (LinearLayout) chattingLayout.findViewById(R.id.layout_input);

		// input audio or keyboard button
		voiceSwitchButton = (ImageButton) chattingLayout.findViewById(R.id.btn_audio);
		keyboardSwitchButton = (ImageButton) chattingLayout.findViewById(R.id.btn_keyboard);
		voiceSwitchButton.setOnClickListener(this);
		keyboardSwitchButton.setOnClickListener(this);

		inputEditLayout = (LinearLayout) chattingLayout.findViewById(R.id.layout_input_edit);
		inputEdit = (MsgInputEditText) chattingLayout.findViewById(R.id.edit_input);
		inputEdit.addTextChangedListener(inputTextWatcher);
		inputEdit.setOnTouchListener(inputTouchListener);
		// Focus starts in the text box so the soft keyboard opens there.
		inputEdit.requestFocus();

		// emoji button
		emojiButton = (ImageButton) chattingLayout.findViewById(R.id.btn_emoji);
		emojiButton.setOnClickListener(this);

		inputAudioLayout = (LinearLayout) chattingLayout.findViewById(R.id.layout_input_audio);
		inputAudioLayout.setOnTouchListener(audioTouchListener);
		audioHintText = (TextView) chattingLayout.findViewById(R.id.tv_input_audio);

		// chat more button
		moreButton = (ImageButton) chattingLayout.findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);

		// send text button
		sendText = (TextView) chattingLayout.findViewById(R.id.tv_send);
		sendText.setOnClickListener(this);

		// chat more layout
		chatMoreLayout = (ChatMoreLayout) chattingLayout.findViewById(R.id.chat_more);
		chatMoreLayout.setActivity(activity);

	}

	// initialize emoji panel
	private void initEmojiPanel() {
		emojiGridLayout = (LinearLayout) chattingLayout.findViewById(R.id.chatting_grid_smiley);
		smileyPanel = new EmojiPanel(chattingLayout);
		ArrayList<Integer> types = new ArrayList<>();
		types.add(2);
		smileyPanel.setup(activity, inputEdit, types);
	}

	// initialize recording popup
	private void initRecordingPopup() {
		recordingView = inflater.inflate(R.layout.chatting_part_recording, null);
		recordingLayout = (LinearLayout) recordingView.findViewById(R.id.layout_recoding);

		recordingTimeText = (TextView) recordingView.findViewById(R.id.recording_time);

		recordingBgView = (ImageView) recordingView.findViewById(R.id.recording_bg);
		recordingBackground = recordingBgView.getBackground();

		recordingCancelText = (TextView) recordingView.findViewById(R.id.recording_cancel);

		recordingProgress = (ProgressBar) recordingView.findViewById(R.id.progressBar1);
		recordingPopup = new PopupWindow(recordingView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		recordingPopup.setFocusable(true);
	}

	/**
	 * Needs titleNameText from initTitleViews and must run before initAdapter, which reads
	 * isGroupChat and peerId.
	 */
	private void initThreadInfo() {
		// without a peer, fall back to the currently joined group
		if (peerId == 0) {
			threadType = 1;
			peerId = GroupListProvider.getJoinGroupId();
		}

		// A private chat is titled with the peer's user name. A group is titled with its name and
		// member count from GroupInfoCache, and MemberListEvent refreshes that title later.
		if (threadType == 0) {
			isGroupChat = false;
			String displayName = OwnerCenter.getInstance().getStatusManager().getUserName(peerId);
			titleNameText.setText(displayName);
		} else {
			isGroupChat = true;
			groupInfo = GroupInfoCache.getOrCreate(peerId);
			String titleNameString = getString(R.string.title_group_name, groupInfo.getName(), groupInfo.getMbrCnt());
			titleNameText.setText(titleNameString);
		}
	}

	/**
	 * The adapter is built once per view with the group flag and peer id fixed at this point.
	 */
	private void initAdapter() {
		messageAdapter = new ChatListAdapter(activity, isGroupChat, peerId);
		messageAdapter.setMessages(messages);
		messageListView.setAdapter(messageAdapter);
	}

	private void loadMessages() {
		if (mediaManager != null) {
			// Logs in to the message server before the list is rebuilt.
			mediaManager.login();
		}

		// Resets the more panel, the input box and the list before reloading, so calling this
		// again starts clean.
		chatMoreLayout.setChatInfo(threadType, peerId);
		inputEdit.setText("");
		messages.clear();
		// 0 here means the thread has no messages, and the whole load block is skipped.
		threadId = MessageInvoke.getLatestMsgId(peerId, threadType);
		newMessageCount = 0;
		if (threadId != 0) {
			MessageInfo threadInfo = MessageInvoke.findThreadInfo(peerId, threadType);
			newMessageCount = threadInfo != null ? (int) threadInfo.getSize() : 0;
			// Loads the unread run plus at least one older page, rounded to pages of 20. For
			// example, 0 unread loads 20, 40 unread loads 60, and 45 unread loads 20 × (1 + 2) =
			// 60.
			int messageCount = 20 * (1 + (newMessageCount / 20));
			ArrayList list = MessageInvoke.getChatList(threadId, threadType, messageCount);
			
			if (list != null) {
				messages.addAll(list);
			}
			// hasNewMessages compares the oldest loaded item with the thread's; equal order values
			// mean everything is loaded, and the pull header is hidden.
			hasMoreMessages = hasNewMessages();
			if (!hasMoreMessages) {
				refreshListView.setShowRefreshing(hasMoreMessages);
			}
		}

		// The banner and marker appear only from 10 unread messages up; below that the banner is
		// hidden.
		if (newMessageCount >= 10) {
			ChatItem newChatItem = MessageInvoke.loadChatItem(peerId, threadType);
			// Puts the marker item just before the unread run. With 60 loaded and 45 unread it
			// goes at index 15. Private chats have no marker, and it is left out when no message
			// older than the unread ones was loaded.
			if (newChatItem != null && messages.size() > newMessageCount) {
				messages.add(messages.size() - newMessageCount, newChatItem);
			}
			newStatusLayout.setVisibility(View.VISIBLE);
			newStatusText.setText(getString(R.string.new_count, newMessageCount));
			// Removing the callback first restarts the 8 s auto-hide rather than queuing a second
			// one.
			handler.removeCallbacks(newCountHider);
			handler.postDelayed(newCountHider, 8000L);
		} else {
			newStatusLayout.setVisibility(View.GONE);
		}

		// Notifies before the posted scroll, so the scroll sees the new item count.
		messageAdapter.notifyDataSetChanged();
		scrollToBottom();
	}

	private void updateNewLocationVisibility() {
		if (OwnerCenter.getInstance().getMapManager().hasNewLocation()) {
			newLocationLayout.setVisibility(View.VISIBLE);
		} else {
			newLocationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * When the config flag is still set, shows the first-use tip after 5 s; onPauseTip cancels the
	 * pending show and clears the flag only if the tip was actually on screen.
	 */
	private void showFirstTipIfNeeded() {
		if (firstTipLayout.getVisibility() != View.VISIBLE) {
			if (AppConfig.getInstance().isLocationChatFirstTip()) {
				handler.removeCallbacks(firstTipRunnable);
				handler.postDelayed(firstTipRunnable, 5000L);
			} else {
				firstTipLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A missing network takes priority over the login state, so offline always shows the failed
	 * title.
	 */
	private void updateLoginStatus() {
		if (!NetworkUtils.isNetworkConnected(activity)) {
			showLoginFailed();
		} else if (NBApplication.getSharedManager().isLoggedIn()) {
			showLoggedIn();
		} else {
			showLoggingIn();
		}
	}

	/**
	 * Uses the user's own photo avatar when PhotoUserDataProvider has one; otherwise falls back to
	 * the owner's preset icon and colour. If neither exists, the avatar view is left unchanged.
	 */
	private void updateTitleAvatar() {
		long userId = NBApplication.getSharedManager().getImid();
		if (PhotoUserDataProvider.getPhotoUser(userId, 4) != null) {
			AvatarLoader.loadAvatar2(userId, avatarView);
		} else {
			UserRemote userRemote = RemoteUserManager.getInstance().getOwner();
			if (userRemote != null) {
				int icon = AvatarUtils.getIcon(userRemote.avatarIconId);
				int color = AvatarUtils.getColor(userRemote.avatarColorId);
				avatarView.setAvatar(icon, color, true);
			}
		}
	}

	/**
	 * Hides the logo and ring button and shows the rotating refresh icon with the logging-in text.
	 */
	private void showLoggingIn() {
		setTitleVisibility(View.GONE);
		logoView.setVisibility(View.GONE);
		titleAudioButton.setVisibility(View.GONE);
		titleStatusLayout.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.VISIBLE);
		titleStatusText.setText(R.string.title_status_logining);
		startRefreshAnimation();
	}

	Animation.AnimationListener animationEndListener = new AnimationEndListener();

	/**
	 * Loads a fresh rotation with a linear interpolator each time; the isRefreshing check prevents
	 * a second start while one is still running.
	 */
	final void startRefreshAnimation() {
		if(!isRefreshing){
			isRefreshing = true;
			Animation refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.chat_refresh_rotate);
			refreshAnimation.setInterpolator(new LinearInterpolator());
			refreshAnimation.setAnimationListener(animationEndListener);
			refreshIcon.startAnimation(refreshAnimation);
		}
	}
	
	

	/**
	 * The network banner appears only when there is no network at all. A connected but failed
	 * login shows only the failed text, and the spinning icon is stopped and hidden.
	 */
	private void showLoginFailed() {
		if (!NetworkUtils.isNetworkConnected(activity)) {
			setTitleVisibility(View.VISIBLE);
		} else {
			setTitleVisibility(View.GONE);
		}
		isRefreshing = false;
		refreshIcon.clearAnimation();
		logoView.setVisibility(View.GONE);
		titleAudioButton.setVisibility(View.GONE);
		titleStatusLayout.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.GONE);
		titleStatusText.setText(R.string.title_status_login_fail);
	}

	/**
	 * Stops the spinner and shows the logo; updateAudioToggle then decides whether the ring button
	 * appears.
	 */
	private void showLoggedIn() {
		setTitleVisibility(View.GONE);
		isRefreshing = false;
		refreshIcon.clearAnimation();
		logoView.setVisibility(View.VISIBLE);
		titleStatusLayout.setVisibility(View.GONE);
		updateAudioToggle();
	}

	/**
	 * The tip stays visible unless both lookups return -1; the first asks ChatFacade about chats
	 * other than this peer, and the second asks ChatManager for a session.
	 */
	private void updateTipVisibility() {
		long hasRecentChats = ChatFacade.findNextRecentChat(1, peerId);
		long hasRecentSessions = ChatManager.getNextRecentSessionId(-1L);
		boolean hideTip = hasRecentChats == -1L && hasRecentSessions == -1L;
		tipView.setVisibility(hideTip ? View.GONE : View.VISIBLE);
	}

	private void scrollToNewMessages() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Selects the row just before the unread run, which is the marker row added in
				// loadMessages. Row 0 is the refresh row, so with 61 items (60 plus the marker) and
				// 45 unread the marker at index 15 is position 16. It falls back to 0 when the count
				// exceeds the list.
				int position = messages.size() - newMessageCount;
				if (position < 0)
					position = 0;
				messageListView.setSelection(position);
				newStatusLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Posted so it runs after pending adapter notifications have laid out, and selects the last
	 * adapter row.
	 */
	final void scrollToBottom() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				messageListView.setSelection(messageAdapter.getCount() - 1);
			}
		});
	}

	/**
	 * Called by ChattingLayout with 1, 2 or 3, which the debug logs name init, hide and show of
	 * the keyboard.
	 */
	@Override
	public void onPositionChanged(int position) {
		switch (position) {
		case 1:
			Logger.debug(TAG, "KEYBOARD_STATE_INIT");
			// Panels left INVISIBLE by a touch or a second button press are collapsed here once
			// the keyboard state settles, and the window returns to adjust-resize.
			if (chatMoreLayout.getVisibility() == View.INVISIBLE) {
				Logger.debug(TAG, "hide mChatMoreLayout");
				setInputAdjustResize();
				setMoreVisibility(View.GONE);
			}
			if (emojiGridLayout.getVisibility() == View.INVISIBLE) {
				Logger.debug(TAG, "hide mEmotionGridLayout");
				setInputAdjustResize();
				setEmojiVisibility(View.GONE);
			}
			break;
		case 2:
			Logger.debug(TAG, "KEYBOARD_STATE_HIDE");
			// Only when the input method is no longer active is the layout reset and an INVISIBLE
			// more panel collapsed.
			if (!inputMethodManager.isActive()) {
				setInputAdjustResize();
				if (chatMoreLayout.getVisibility() == View.INVISIBLE) {
					setMoreVisibility(View.GONE);
				}
			}
			break;
		case 3:
			Logger.debug(TAG, "KEYBOARD_STATE_SHOW");
			if (inputMethodManager.isActive() && chatMoreLayout.getVisibility() == View.GONE
					&& emojiGridLayout.getVisibility() == View.GONE) {
				int[] nInputLayoutLocation = new int[2];
				inputLayout.getLocationOnScreen(nInputLayoutLocation);
				int nInputLayoutBottom = nInputLayoutLocation[1] + inputLayout.getHeight();
				Logger.debug(TAG, "locationInputLayout[1] = " + nInputLayoutLocation[1]);
				Logger.debug(TAG, "mInputLayout.getHeight() = " + inputLayout.getHeight());
				Logger.debug(TAG, "nInputLayoutBottom = " + nInputLayoutBottom);
				int nVirtualKeyHeight = 0;
				if (MainActivity.instance != null) {
					TitleBar title = MainActivity.instance.getTitleBar();
					if (title != null) {
						nVirtualKeyHeight = title.getConfig().getNavigationBarHeight();
					}
				}
				Logger.debug(TAG, "nVirtualKeyHeight = " + nVirtualKeyHeight);
				Logger.debug(TAG, "mDisplayMetrics.heightPixels = " + displayMetrics.heightPixels);
				// Keyboard height is taken as screen height minus the bottom of the input bar,
				// with the toolbar height as the minimum. For example, a screen 1920 high with the
				// bar ending at 1100 gives 820. It is stored only when it changed.
				int mImeHeight = Math.max(displayMetrics.heightPixels - nInputLayoutBottom,
						getResources().getDimensionPixelSize(R.dimen.chat_toolbar_height));
				if (mImeHeight != AppConfig.getInstance().getImeHeight()) {
					AppConfig.getInstance().setImeHeight(mImeHeight);
				}
				Logger.debug(TAG, "mImeHeight = " + mImeHeight);
			}
			break;
		}
	}

	/**
	 * Does not touch the keyboard; it shows the nickname dialog when AppConfig says so, and
	 * onClick calls it before each input-mode switch.
	 */
	final void closeKeyboardIfNeeded() {
		if (AppConfig.getInstance().isShowModifyNickname()) {
			DialogHelper.showNicknameDialog(activity);
		}
	}

	private void sendTextMessage() {
		String message = inputEdit.getText().toString();
		// Empty text is ignored; after sending, clearing the box makes the watcher swap the send
		// button back to the more button.
		if (!TextUtils.isEmpty(message)) {
			SendInvoke.sendTextMessage(peerId, message, threadType);
			inputEdit.setText("");
			scrollToBottom();
		}
	}

	/**
	 * The ring button exists only when chat notifications are on, and its icon shows whether
	 * location chat notifications are on or off.
	 */
	private void updateAudioToggle() {
		if (AppConfig.getInstance().isNewChatNotify()) {
			titleAudioButton.setVisibility(View.VISIBLE);
			if (AppConfig.getInstance().isLocationNewChatNotify()) {
				titleAudioButton.setImageResource(R.drawable.title_ring_normal);
			} else {
				titleAudioButton.setImageResource(R.drawable.title_ring_disable);
			}
		} else {
			titleAudioButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips the location chat notify setting and redraws the ring button to match.
	 */
	private void toggleAudioMode() {
		if (AppConfig.getInstance().isLocationNewChatNotify()) {
			AppConfig.getInstance().setLocationNewChatNotify(false);
		} else {
			AppConfig.getInstance().setLocationNewChatNotify(true);
		}
		updateAudioToggle();
	}

	/**
	 * Swaps the edit box for the hold-to-speak bar, closes both panels and hides the keyboard.
	 */
	private void showAudioInput() {
		voiceSwitchButton.setVisibility(View.GONE);
		keyboardSwitchButton.setVisibility(View.VISIBLE);
		inputEditLayout.setVisibility(View.GONE);
		inputAudioLayout.setVisibility(View.VISIBLE);
		hideAllPanels();
		toggleSoftInput(false);
	}

	private void showKeyboardInput() {
		voiceSwitchButton.setVisibility(View.VISIBLE);
		keyboardSwitchButton.setVisibility(View.GONE);
		inputEditLayout.setVisibility(View.VISIBLE);
		inputAudioLayout.setVisibility(View.GONE);
		hideAllPanels();
		toggleSoftInput(true);
	}

	/**
	 * Toggles the more panel. Once a keyboard height is known, the panel takes that height and the
	 * window switches to adjust-pan, so swapping panel and keyboard does not resize the list. On
	 * the second press the panel goes INVISIBLE to keep its space while the keyboard opens, or
	 * GONE when no height is stored.
	 */
	final void showChatMore() {
		voiceSwitchButton.setVisibility(View.VISIBLE);
		keyboardSwitchButton.setVisibility(View.GONE);
		inputEditLayout.setVisibility(View.VISIBLE);
		inputAudioLayout.setVisibility(View.GONE);
		setEmojiVisibility(View.GONE);
		if (chatMoreLayout != null) {
			int inputMethodHeight = AppConfig.getInstance().getImeHeight();
			if (inputMethodHeight != 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatMoreLayout.getLayoutParams();
				params.height = inputMethodHeight;
				chatMoreLayout.setLayoutParams(params);
				setInputAdjustPan();
			}
			if (chatMoreLayout.getVisibility() != View.VISIBLE) {
				// 设置状态
				setMoreVisibility(View.VISIBLE);
				// 收起软键盘
				toggleSoftInput(false);
			} else {
				// 设置状态
				if (inputMethodHeight != 0) {
					setMoreVisibility(View.INVISIBLE);
				} else {
					setMoreVisibility(View.GONE);
				}
				// 弹出软键盘
				toggleSoftInput(true);
			}
		}
	}

	/**
	 * Same toggle as showChatMore for the emoji grid: it closes the more panel, sizes the grid to
	 * the stored keyboard height and alternates between grid and keyboard.
	 */
	final void showEmojiPanel() {
		voiceSwitchButton.setVisibility(View.VISIBLE);
		keyboardSwitchButton.setVisibility(View.GONE);
		inputEditLayout.setVisibility(View.VISIBLE);
		inputAudioLayout.setVisibility(View.GONE);
		setMoreVisibility(View.GONE);
		int nImeHeight = AppConfig.getInstance().getImeHeight();
		if (nImeHeight != 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emojiGridLayout.getLayoutParams();
			params.height = nImeHeight;
			emojiGridLayout.setLayoutParams(params);
			setInputAdjustPan();
		}
		if (emojiGridLayout.getVisibility() != View.VISIBLE) {
			// 设置状态
			setEmojiVisibility(View.VISIBLE);
			// 收起软键盘
			toggleSoftInput(false);
		} else {
			// 设置状态
			if (nImeHeight != 0) {
				setEmojiVisibility(View.INVISIBLE);
			} else {
				setEmojiVisibility(View.GONE);
			}
			// 弹出软键盘
			toggleSoftInput(true);
		}
	}

	/**
	 * Used when leaving panel mode entirely, so the window goes back to adjust-resize.
	 */
	final void hideAllPanels() {
		setMoreVisibility(View.GONE);
		setEmojiVisibility(View.GONE);
		setInputAdjustResize();
	}

	/**
	 * Returns true only when messages are loaded and the first loaded item differs in getOrder1 or
	 * getOrder2 from the item MessageInvoke.getChatItem gives for this thread; loadMessages uses
	 * the result as hasMoreMessages.
	 */
	final boolean hasNewMessages() {
		if (threadId != 0 && messages.size() > 0) {
			ChatItem item = MessageInvoke.getChatItem(threadId, threadType);
			ChatItem firstItem = (ChatItem) messages.get(0);
			if (item != null && firstItem != null) {
				if (item.getOrder1() != firstItem.getOrder1() || item.getOrder2() != firstItem.getOrder2()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * While the session is open, this peer and type are registered as the current chat, and the
	 * thread is notified once a thread id exists; on close, the current chat is cleared.
	 */
	private void updateSessionState() {
		if (isSessionOpen) {
			MessageInvoke.setCurrentChat(new IdCountPair(peerId, threadType));
			if (threadId > 0) {
				MessageInvoke.notifyThreadChanged(threadId, threadType);
			}
		} else {
			MessageInvoke.setCurrentChat(null);
		}
	}

	private void setInputAdjustResize() {
		Logger.debug(TAG, "setInputAdjustResize");
		// Both modes keep SOFT_INPUT_STATE_ALWAYS_HIDDEN and differ only in whether the window
		// resizes or pans when the keyboard appears.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void setInputAdjustPan() {
		Logger.debug(TAG, "setInputAdjustPan");
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void checkStreamVolume() {
		// Checks only the music stream; at volume 0 a raise-volume tip shows for 3 s, and any
		// other volume hides the tip at once.
		boolean volumeFlag = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
		Logger.debug(TAG, "checkStreamVolume() volumeFlag=" + volumeFlag);
		if (volumeFlag) {
			volumeStatusLayout.setVisibility(View.VISIBLE);
			volumeStatusText.setText(R.string.tip_raise_volume);
			handler.removeCallbacks(volumeHider);
			handler.postDelayed(volumeHider, 3000L);
		} else {
			volumeStatusLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the most recent fragment from onCreateView, or null before any view was created.
	 */
	public static ChatRoomFragment getInstance() {
		return instance;
	}

	/**
	 * The "threadType" and "id" keys are read back in onCreate; a peer id of 0 makes
	 * initThreadInfo fall back to the joined group.
	 */
	public static ChatRoomFragment newInstance(long peerId, int threadType) {
		Bundle args = new Bundle();
		args.putInt("threadType", threadType);
		args.putLong("id", peerId);
		ChatRoomFragment chatFragment = new ChatRoomFragment();
		chatFragment.setArguments(args);
		return chatFragment;
	}

	/**
	 * Sets the list's top padding to the title height, plus the network banner height while that
	 * banner is visible, so the first rows are not hidden under the overlays.
	 */
	private void setTitleVisibility(int visibility) {
		netStatusLayout.setVisibility(visibility);
		int netStatusHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
		int padding = visibility == View.VISIBLE ? netStatusHeight
				+ getResources().getDimensionPixelSize(R.dimen.net_status_height) : netStatusHeight;
		messageListView.setPadding(0, padding, 0, 0);
	}

	/**
	 * Does nothing unless a recording is in progress. Clearing isRecording first makes a later
	 * call, such as from an error and a too-short event together, a no-op. true discards the voice
	 * message; false stops and sends it.
	 */
	void cancelOrStopRecordVoice(boolean cancelAudio) {
		Logger.debug(TAG, "cancelOrStopRecordVoice() cancelAudio=" + cancelAudio);
		if (isRecording) {
			isRecording = false;
			mainHandler.removeCallbacks(recordStartRunnable);
			mainHandler.removeCallbacks(recordShowRunnable);
			mainHandler.removeCallbacks(recordUpdateRunnable);
			inputAudioLayout.setBackgroundResource(R.drawable.chat_input_box);
			audioHintText.setText(R.string.msg_press_to_speak);
			if (recordingPopup != null && recordingPopup.isShowing()) {
				recordingPopup.dismiss();
			}
			if(cancelAudio){
				SendInvoke.cancelSendVoice(peerId, threadType);
			}else{
				SendInvoke.stopSendVoice(peerId, threadType, 500);
			}

		}
	}

	private boolean isVisibleMessage(long imid) {
		int start = messageListView.getFirstVisiblePosition();
		int end = messageListView.getLastVisiblePosition();
		// Checks the visible rows for one sent by imid, so redraws happen only when that user is
		// on screen. Row 0 is the refresh row, so row i shows message i - 1.
		for (int i = Math.max(start, 1); i <= end && i - 1 < messages.size(); i++) {
			ChatItem item = (ChatItem) messages.get(i - 1);
			if (item.getFromId() == imid) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The pressed icon shows only for VISIBLE; both INVISIBLE and GONE show the normal icon.
	 */
	private void setMoreVisibility(int visibility) {
		chatMoreLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			moreButton.setImageResource(R.drawable.chat_more_press);
		} else {
			moreButton.setImageResource(R.drawable.chat_more_normal);
		}
	}

	/**
	 * Along with the emoji icon, tells the host ViewCallback to switch background and indicator,
	 * using 2 while the grid is visible and 1 otherwise.
	 */
	private void setEmojiVisibility(int visibility) {
		emojiGridLayout.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			emojiButton.setImageResource(R.drawable.chat_emoji_press);
			callback.setBackgroundRes(2);
			callback.setIndicator(2);
		} else {
			emojiButton.setImageResource(R.drawable.chat_emoji_normal);
			callback.setBackgroundRes(1);
			callback.setIndicator(1);
		}
	}

	/**
	 * Redraws the list only if the user has a visible message, and reloads the title avatar when
	 * the user is the logged-in owner.
	 */
	private void refreshUser(long imid) {
		if (isVisibleMessage(imid)) {
			messageAdapter.notifyDataSetChanged();
		}
		if (imid == NBApplication.getSharedManager().getImid()) {
			AvatarLoader.loadAvatar2(imid, avatarView);
		}
	}

	private void appendMessage(ChatItem item) {
		messages.add(item);
		// The count is read before the adapter is notified, so it still describes the list before
		// the append; only a user already at the bottom is scrolled to the new message, while
		// someone reading older messages keeps their place.
		if (messageListView.getLastVisiblePosition() >= (messageListView.getCount() - 1)) {
			messageAdapter.notifyDataSetChanged();
			scrollToBottom();
		} else {
			messageAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Does nothing before initInputViews has created the edit box; showing also moves focus to the
	 * box first.
	 */
	private void toggleSoftInput(boolean showInput) {
		if (inputEdit != null) {
			if(showInput) {
				inputEdit.requestFocus();
				inputMethodManager.showSoftInput(inputEdit, 0);
			} else {
				inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			}
		}
	}

	// show or hide input audio layout
	LinearLayout inputAudioLayout;
	TextView audioHintText;
	// more button on menu bar
	ImageButton moreButton;
	TextView sendText;

	// chat more layout
	ChatMoreLayout chatMoreLayout;
	// emoji button on menu bar
	private ImageButton emojiButton;
	// emoji grid
	LinearLayout emojiGridLayout;

	private EmojiPanel smileyPanel;
	// view of recording popup window
	View recordingView;
	// popup window to show recording status
	PopupWindow recordingPopup;
	// popup layout of recording
	LinearLayout recordingLayout;
	// text of recording timer on popup window
	TextView recordingTimeText;

	private ImageView recordingBgView;
	// background of recording popup window
	Drawable recordingBackground;
	// text about cancel recording on popup window
	TextView recordingCancelText;
	// progress bar on popup window
	ProgressBar recordingProgress;

	// views in content
	PullToRefreshListView refreshListView;
	RefreshableListView messageListView;

	// views in bottom edit panel

	// input edit view
	private MsgInputEditText inputEdit;
	// audio button
	private ImageButton voiceSwitchButton;
	// keyboard button
	private ImageButton keyboardSwitchButton;
	// normal edit panel of text
	private LinearLayout inputEditLayout;
	// edit panel of input
	private LinearLayout inputLayout;

	/**
	 * True while audio goes to the speaker. It turns false when the sensor reports near during
	 * playback, and onSensorChanged or onDestroyView restore it.
	 */
	private boolean speakerMode = true;
	/**
	 * Starts true in onCreate and follows onSessionOpen and onSessionClose; event handlers update
	 * the tip only while it is true.
	 */
	private boolean isSessionOpen;
	/**
	 * Filled once in onCreateView and read for the screen height in onPositionChanged.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private Runnable firstTipRunnable = new ShowViewRunnable();
	private PowerManager powerManager;
	private Sensor proximitySensor;
	private SensorManager sensorManager;
	/**
	 * Not reference-counted, so one release ends it. It is set to null on release, and the next
	 * acquire creates a new lock.
	 */
	private PowerManager.WakeLock wakeLock;
	private PullRefreshListener refreshListener = new RefreshListener(this);

	private com.renvanex.nb.chat.ui.refresh.ResizeListener resizeListener = new ResizeListener();
	long lastSendTime;
	long lastTouchTime ;

	class HideViewRunnable implements Runnable {
		@Override
		public void run() {
			newStatusLayout.setVisibility(View.GONE);
		}
	}

	class ShowViewRunnable implements Runnable {
		@Override
		public void run() {
			firstTipLayout.setVisibility(View.VISIBLE);
		}
	}

	private Runnable recordShowRunnable = new RecordCountdownRunnable(this);
	private Runnable recordUpdateRunnable = new VolumeLevelRunnable(this);
	/**
	 * Set true outside this class when recording starts; cancelOrStopRecordVoice is the only place
	 * here that clears it.
	 */
	boolean isRecording = false;
	boolean isVoiceCancelled = false;
	boolean isVoiceStopping = false;

	/**
	 * Separate from handler; all recording runnables are posted to and removed from this one, so
	 * removals must use it too.
	 */
	Handler mainHandler = new Handler();
	/**
	 * Audio engine from CoreServiceConnection; it may be null, and each use checks for that.
	 */
	private Connection mediaManager;

    private View.OnTouchListener audioTouchListener = new VoiceTouchListener(this);

	/**
	 * Back closes the more panel if visible, otherwise the emoji grid, one per press, and returns
	 * true to consume the key; false lets the host handle back normally.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chatMoreLayout != null && chatMoreLayout.getVisibility() == View.VISIBLE) {
				setMoreVisibility(View.GONE);
				setInputAdjustResize();
				return true;
			} else if (emojiGridLayout != null && emojiGridLayout.getVisibility() == View.VISIBLE) {
				setEmojiVisibility(View.GONE);
				setInputAdjustResize();
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the live list the adapter reads, not a copy.
	 */
	public List getMessages() {
		return messages;
	}

	@Override
	public void onSessionOpen() {
		Logger.debug(TAG, "onOpen " + this);
		isSessionOpen = true;
		updateSessionState();
		updateTipVisibility();
	}

	/**
	 * Hides the keyboard and the unread banner before clearing the current-chat registration.
	 */
	@Override
	public void onSessionClose() {
		Logger.debug(TAG, "onClose " + this);
		isSessionOpen = false;
		// 隐藏软键盘
		toggleSoftInput(false);
		// 隐藏未读消息提示
		newStatusLayout.setVisibility(View.GONE);
		updateSessionState();
		updateTipVisibility();
	}

	@Override
	public void onResumeTip() {
		showFirstTipIfNeeded();
	}

	@Override
	public void onPauseTip() {
		// Cancels a pending first-tip show; a tip already seen is recorded so it never shows
		// again.
		handler.removeCallbacks(firstTipRunnable);
		if (firstTipLayout.getVisibility() == View.VISIBLE) {
			AppConfig.getInstance().setLocationChatFirstTip(false);
		}
	}

	public void acquireWakeLock() {
		if (wakeLock == null) {
			// Created lazily on first need; the proximity flag lets the screen turn off while the
			// phone is held to the ear.
			wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();
		}
	}

	public void releaseWakeLock() {
		// Nulling only after release means a lock that is no longer held stays set and is not
		// replaced by the next acquire.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, "onActivityResult " + this + " " + requestCode);
		// Results go to the more panel first, which handles the pickers it launched.
		if (chatMoreLayout != null) {
			chatMoreLayout.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	ViewCallback callback;

	/**
	 * callback stays null when the host is not a ViewCallback; the avatar and relocation clicks
	 * then do nothing.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ViewCallback) {
			callback = (ViewCallback) activity;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// audio message
		case R.id.btn_audio:
			closeKeyboardIfNeeded();
			showAudioInput();
			break;
		// keyboard message menu
		case R.id.btn_keyboard:
			closeKeyboardIfNeeded();
			showKeyboardInput();
			break;
		// more menu
		case R.id.btn_more:
			closeKeyboardIfNeeded();
			showChatMore();
			break;
		// emoji menu
		case R.id.btn_emoji:
			closeKeyboardIfNeeded();
			showEmojiPanel();
			break;
		case R.id.tv_send:
			sendTextMessage();
			break;
		case R.id.avatar:
			if (callback != null) {
				toggleSoftInput(false);
				// The refresh runs 200 ms after the keyboard-hide request.
				handler.postDelayed(new RefreshRunnable(this), 200L);
			}
			break;
		case R.id.btn_title_audio:
			if (AppConfig.getInstance().isNewChatNotify()) {
				toggleAudioMode();
			}
			break;
		case R.id.logo:
			// The logo toggles notification sound only while the ring button is shown.
			if (titleAudioButton.getVisibility() == View.VISIBLE) {
				toggleAudioMode();
			}
			break;
		case R.id.btn_relocation:
			// Any relocation press dismisses the first-use tip for good, even when offline.
			if (firstTipLayout.getVisibility() == View.VISIBLE) {
				AppConfig.getInstance().setLocationChatFirstTip(false);
				firstTipLayout.setVisibility(View.GONE);
			}
			if(!NetworkUtils.isNetworkConnected(activity)) {
				Toast.makeText(activity, R.string.network_unavailable4, Toast.LENGTH_SHORT).show();
			}else {
				if (callback != null) {
					toggleSoftInput(false);
					handler.postDelayed(new StopRefreshRunnable(this), 200L);
				}
			}
			break;
		case R.id.iv_first_tip_close:
			AppConfig.getInstance().setLocationChatFirstTip(false);
			firstTipLayout.setVisibility(View.GONE);
			break;
		case R.id.layout_new_location:
			newLocationLayout.setVisibility(View.GONE);
			// The dialog gets the host callback, which may be null.
			new LocationDialog(getActivity(), callback).show();
			// The new location is marked read, so the banner stays closed.
			OwnerCenter.getInstance().getMapManager().resetNewLocation();
			break;
		case R.id.iv_new_location_close:
			newLocationLayout.setVisibility(View.GONE);
			DialogHelper.showLocationCloseDialog(getActivity());
			OwnerCenter.getInstance().getMapManager().resetNewLocation();
			break;
		case R.id.layout_net_status:
			NetworkTipActivity.start(activity);
			break;
		case R.id.layout_new_status:
			scrollToNewMessages();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug(TAG, "onCreate " + this);
		Bundle arguments = getArguments();
		if (arguments != null) {
			threadType = arguments.getInt("threadType");
			peerId = arguments.getLong("id");
		}
		// A new fragment counts as open until onSessionClose says otherwise.
		isSessionOpen = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the static instance and the fields the init methods read; the init calls that
		// follow depend on this order, with views first, then thread info, adapter and messages.
		instance = this;
		activity = getActivity();
		this.inflater = inflater;
		handler = new Handler();
		mediaManager = CoreServiceConnection.getInstance().getAudioEngine();
		// These strings are the standard Context service names for input method, audio, sensor and
		// power.
		inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
		audioManager = (AudioManager) activity.getSystemService("audio");
		sensorManager = (SensorManager) activity.getSystemService("sensor");
		proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		powerManager = (PowerManager) activity.getSystemService("power");
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 绑定UI显示
		ProgressTimerManager.getInstance().setHandler(handler);
		chattingLayout = (ChattingLayout) inflater.inflate(R.layout.fragment_location_chat, container, false);
		chattingLayout.setOnKeyBoardStateListener(this);
		initTitleViews();
		initInputViews();
		initEmojiPanel();
		initRecordingPopup();
		initThreadInfo();
		initAdapter();
		loadMessages();
		updateNewLocationVisibility();
		showFirstTipIfNeeded();
		// Registration comes after every view exists, so no handler can run against missing views.
		EventBus.getDefault().register(this);
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		return chattingLayout;
	}

	@Override
	public void onDestroyView() {
		Logger.debug(TAG, "onDestroy " + this);
		sensorManager.unregisterListener(this);
		// Leaving in earpiece mode puts audio back to normal mode on the speaker before the wake
		// lock is released.
		if (!speakerMode) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			speakerMode = true;
		}
		releaseWakeLock();
		EventBus.getDefault().unregister(this);
		ProgressTimerManager.getInstance().release();
		if (mediaManager != null) {
			// Stops the audio engine after a 1000 ms delay rather than at once.
			mediaManager.stopWithDelay(1000);
		}
		super.onDestroyView();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(LoginCMStatusChangeEvent loginCMStatusChangeEvent) {
		Logger.debug(TAG, "onEventMainThread() loginCMStatusChangeEvent.mLoginStatus=" + loginCMStatusChangeEvent.mLoginStatus);
		loginStatus = loginCMStatusChangeEvent.mLoginStatus;
		// 0 is failed, 1 is logging in and 2 is logged in; any other status is stored but changes
		// nothing on screen.
		switch (loginStatus) {
		case 0:
			showLoginFailed();
			break;
		case 1:
			showLoggingIn();
			break;
		case 2:
			showLoggedIn();
			break;
		}
	}

	public void onEventMainThread(ChatStateEvent chatStateEvent) {
		// Clears the whole list when this chat's thread was removed.
		if (chatStateEvent.getThreadId() != threadId) {
			return;
		}
		messages.clear();
		messageAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(ChatItemEvent event) {
		ChatItem chatItem = event.getChatItem();
		// Only items of this thread that are already in the list are removed.
		if (chatItem != null && threadId == chatItem.getThreadId() && messages.contains(chatItem)) {
			int index = messages.indexOf(chatItem);
			int visibleFirst = messageListView.getFirstVisiblePosition();
			int visibleLast = messageListView.getLastVisiblePosition();
			messages.remove(chatItem);
			messageAdapter.notifyDataSetChanged();
			// When only one row is visible and a row before it exists, selects the previous row so
			// the list does not jump after the removal. Message index - 1 is at row index, after
			// the refresh row.
			if (visibleFirst == visibleLast && index > 0) {
				messageListView.setSelection(index);
			}
		}
	}

	public void onEventMainThread(ChatListEvent event) {
		// Delivers an older page for a pull-to-refresh; items are prepended.
		if (event.getChatItem() != null && threadId == event.getChatItem().getThreadId()) {
			hasMoreMessages = event.isVisible();
			isLoadingMore = false;
			if (!hasMoreMessages) {
				refreshListView.setShowRefreshing(hasMoreMessages);
			}
			if (refreshListView.isRefreshing()) {
				refreshListView.stopRefresh(true);
			}
			ArrayList items = event.getItems();
			// Items already shown are dropped from the event's own list before prepending, so the
			// event's list is changed. The local newMessageCount below is the list size after
			// prepending, not the unread-count field.
			if (items != null && items.size() > 0) {
				Iterator itemIt = items.iterator();
				while (itemIt.hasNext()) {
					ChatItem item = (ChatItem) itemIt.next();
					if (messages.contains(item)) {
						itemIt.remove();
					}
				}
				int oldMessageCount = messages.size();
				messages.addAll(0, items);
				int newMessageCount = messages.size();
				messageAdapter.notifyDataSetChanged();
				// Keeps the previously first row in place after prepending. For example, with 20
				// fetched of which 2 were duplicates, 18 are added and row 19 (after the refresh
				// row) is placed just below the pull header.
				messageListView.setSelectionFromTop(newMessageCount - oldMessageCount + 1,
						refreshListView.getHeaderHeight());
			}
		}
	}

	public void onEventMainThread(MsgRevEvent event) {
		Logger.debug(TAG,
				String.format("tid:%d, event:%s", new Object[] { Long.valueOf(threadId), String.valueOf(event) }));
		ChatItem item = event.getChatItem();
		// A new item of this thread is appended through appendMessage's bottom check; an item
		// already present is only redrawn.
		if (item != null && threadId == item.getThreadId()) {
			if (!messages.contains(item)) {
				appendMessage(item);
			} else {
				messageAdapter.notifyDataSetChanged();
			}
		}
		if (isSessionOpen) {
			updateTipVisibility();
		}
	}

	public void onEventMainThread(ChatItemUpdateEvent event) {
		ChatItem item = event.getChatItem();
		// Unlike appendMessage, this always scrolls to the bottom after adding.
		if (item != null && threadId == item.getThreadId() && !messages.contains(item)) {
			messages.add(item);
			messageAdapter.notifyDataSetChanged();
			scrollToBottom();
		}
	}

	public void onEventMainThread(ChatItemRemoveEvent event) {
		Logger.debug(TAG,
				String.format("tid:%d, event:%s", new Object[] { Long.valueOf(threadId), String.valueOf(event) }));
		ChatItem item = event.getChatItem();
		// Adds the item at the end when it is missing and otherwise only redraws.
		if (item != null && threadId == item.getThreadId()) {
			if (!messages.contains(item)) {
				messages.add(item);
			}
			messageAdapter.notifyDataSetChanged();
		}
	}
	
	public void onEventMainThread(MsgInfo msgInfo) {
		// Matches getMsgId against peerId and getType against threadType, then adopts getTimestamp
		// as threadId. A chat that began with threadId 0 starts accepting its own events this way.
		if (peerId == msgInfo.getMsgId() && threadType == msgInfo.getType()) {
			threadId = msgInfo.getTimestamp();
		}
	}

	public void onEventMainThread(ChatIdEvent event) {
		// Schedules the progress tick for this chat id, then warns if music volume is muted.
		ProgressTimerManager.getInstance().scheduleTick(event.getChatId());
		checkStreamVolume();
	}

	public void onEventMainThread(ChatThreadEvent event) {
		ProgressTimerManager.getInstance().stopTimer(event.getThreadId());
	}

	public void onEventMainThread(MsgStatusEvent event) {
		ProgressTimerManager.getInstance().stopTimer(event.getMsgId());
	}

	public void onEventMainThread(ThreadUnreadEvent mVoiceMsgRecordBeginEvent) {
		Logger.debug(TAG, "onEventMainThread() mVoiceMsgRecordBeginEvent=" + mVoiceMsgRecordBeginEvent);
		// When getThreadId equals peerId and getUnreadCount equals threadType, the pending start
		// runnable is dropped, and the countdown and volume-level runnables are posted.
		if (mVoiceMsgRecordBeginEvent != null && this.peerId == mVoiceMsgRecordBeginEvent.getThreadId()
				&& this.threadType == mVoiceMsgRecordBeginEvent.getUnreadCount()) {
			mainHandler.removeCallbacks(recordStartRunnable);
			mainHandler.post(recordShowRunnable);
			mainHandler.post(recordUpdateRunnable);
		}
	}

	public void onEventMainThread(MsgTypeEvent event) {
		Logger.debug(TAG, "onEventMainThread() mVoiceMsgRecordErrorEvent=" + event);
		// A matching event discards the current recording.
		if (event != null && this.peerId == event.getMsgId() && this.threadType == event.getType()) {
			cancelOrStopRecordVoice(true);
		}
	}

	public void onEventMainThread(UidStateEvent mVoiceMsgRecordShortEvent) {
		Logger.debug(TAG, "onEventMainThread() mVoiceMsgRecordShortEvent=" + mVoiceMsgRecordShortEvent);
		// A matching event shows the too-short toast and discards the recording.
		if (mVoiceMsgRecordShortEvent != null && this.peerId == mVoiceMsgRecordShortEvent.getUid()
				&& this.threadType == mVoiceMsgRecordShortEvent.getState()) {
			Toast.makeText(activity, R.string.ttmsg_recorder_too_short, Toast.LENGTH_SHORT).show();
			cancelOrStopRecordVoice(true);
		}
	}

	public void onEventMainThread(MemberListEvent event) {
		// Only group chats react, and only when the member list contains this group's id; the
		// title is rebuilt from the cache.
		if (threadType == 1 && event.members != null && event.members.contains(peerId)) {
			groupInfo = GroupInfoCache.getOrCreate(peerId);
			String titleNameString = getString(R.string.title_group_name, groupInfo.getName(), groupInfo.getMbrCnt());
			titleNameText.setText(titleNameString);
		}
	}

	public void onEventMainThread(FriendInfoChangedEvent event) {
		// -1 redraws the list regardless of who is on screen; any other id redraws only if that
		// user's message is visible.
		if (event.imid == -1L || isVisibleMessage(event.imid)) {
			messageAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(RefreshEvent event) {
		newLocationLayout.setVisibility(View.VISIBLE);
	}

	public void onEventMainThread(PicAvatarInfoEvent event) {
		if (event.success) {
			// Only successful loads redraw, for the user named in the event.
			refreshUser(event.info.getImid());
		}
	}

	public void onEventMainThread(AvatarEvent event) {
		// The event carries no user id here, so the owner's avatar and rows are refreshed.
		if (event.success) {
			long userId = NBApplication.getSharedManager().getImid();
			AvatarLoader.loadAvatar2(userId, avatarView);
			refreshUser(userId);
		}
	}

	public void onEventMainThread(FirstItemHolder event) {
		if (isSessionOpen) {
			updateTipVisibility();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading at or above the sensor's maximum range counts as far; anything below counts as
		// near.
		float value = event.values[0];
		Logger.debug(TAG, "onSensorChanged() " + value + " | " + proximitySensor.getMaximumRange());
		// Moving away while on the earpiece restores speaker output and lets the screen stay on
		// again.
		if (value >= proximitySensor.getMaximumRange() && !speakerMode) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			speakerMode = true;
			releaseWakeLock();
		}
		// Only while playback runs does near switch to earpiece, in-call mode and the voice-call
		// volume stream with the wake lock; far only shows the loudspeaker text. Either way the
		// tip shows for 3 s.
		if (ProgressTimerManager.getInstance().isRunning()) {
			Logger.debug(TAG, "onSensorChanged() " + value + " | " + proximitySensor.getMaximumRange());
			if (value >= proximitySensor.getMaximumRange()) {
				volumeStatusText.setText(R.string.voice_mode_switch_to_loud);
			} else {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
				activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
				audioManager.setSpeakerphoneOn(false);
				volumeStatusText.setText(R.string.voice_mode_switch_to_normal);
				speakerMode = false;
				acquireWakeLock();
			}
			volumeStatusLayout.setVisibility(View.VISIBLE);
			handler.removeCallbacks(volumeHider);
			handler.postDelayed(volumeHider, 3000L);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(TAG, "onStart " + this);
		// Opening the chat removes its pending notification before it is marked current.
		ChatNotification.getInstance().cancelNotification(peerId, threadType);
		updateSessionState();
		updateLoginStatus();
		updateTitleAvatar();
		updateTipVisibility();
	}

	@Override
	public void onStop() {
		Logger.debug(TAG, "onStop " + this);
		// The playback timer is stopped only in speaker mode; in earpiece mode it is left running.
		// The current-chat registration is cleared either way.
		if (speakerMode) {
			ProgressTimerManager.getInstance().stop();
		}
		MessageInvoke.setCurrentChat(null);
		super.onStop();
	}
}
