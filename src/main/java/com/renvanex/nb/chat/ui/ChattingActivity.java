/*
 * Chat screen for one thread, keyed by user id and thread type. At creation it works out the
 * thread id from the launch intent, loads up to 20 stored messages into a shared list that backs
 * ChatAdapter, and then keeps that list current through event handlers. Those handlers add new
 * messages at the end and insert older history pages at the front. The soft keyboard and the
 * "more" and smiley panels are switched so that opening one hides the others. Connection status
 * callbacks drive the refresh and logo animations and the status line. onResume registers the
 * current session with ChatManager and marks the thread read, and onPause clears the session.
 */
package com.renvanex.nb.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.app.AppContext;
import com.renvanex.nb.app.ui.HelpActivity;
import com.renvanex.nb.baseui.DialogHelper;
import com.renvanex.nb.baseui.MsgInputEditText;
import com.renvanex.nb.chat.a.ChatAdapter;
import com.renvanex.nb.chat.d.ChatClearEvent;
import com.renvanex.nb.chat.d.ChatReloadEvent;
import com.renvanex.nb.chat.d.HistoryLoadedEvent;
import com.renvanex.nb.chat.d.MessageAddedEvent;
import com.renvanex.nb.chat.d.MessageAppendedEvent;
import com.renvanex.nb.chat.d.MessageReceivedEvent;
import com.renvanex.nb.chat.d.ThreadChangedEvent;
import com.renvanex.nb.chat.e.ChatManager;
import com.renvanex.nb.chat.e.ChatSender;
import com.renvanex.nb.chat.f.ChatMessage;
import com.renvanex.nb.chat.f.ChatSession;
import com.renvanex.nb.chat.g.ChatSyncManager;
import com.renvanex.nb.chat.ui.refresh.PullToRefreshListView;
import com.renvanex.nb.chat.ui.refresh.RefreshListener;
import com.renvanex.nb.chat.ui.refresh.ResizableListView;
import com.renvanex.nb.chat.ui.refresh.ResizeListener;
import com.renvanex.nb.d.Logger;
import com.renvanex.nb.f.ConfigManager;
import com.renvanex.nb.g.ActivityTracker;
import com.renvanex.nb.h.FileHelper;
import com.renvanex.nb.mesh.MeshStatusEvent;
import com.renvanex.nb.service.ChatService;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.ui.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class ChattingActivity extends BaseActivity implements ChatStatusListener {

    /**
     * Prefix for the lifecycle lines written through Logger.
     */
    final String logTag = "ENB0IX0wLb4IZxETs/KqFycFlFUUk82H";

    RelativeLayout titleBar;
    ImageButton refreshButton;
    TextView statusText;
    ImageButton logoButton;
    AnimationDrawable logoAnimation;
    LinearLayout connectTipLayout;
    LinearLayout toolbar;
    TextView sendButton;
    MsgInputEditText inputEditText;
    PullToRefreshListView historyList;
    RelativeLayout meshStatusLayout;

    private ChatMoreLayout moreLayout;

    private LinearLayout smileyLayout;
    SmileyPanel smileyPanel;

    ChatAdapter adapter;
    ConnectTipController connectTipController;

    ResizableListView refreshableList;
    private InputMethodManager inputMethodManager;

    /**
     * Zero means no thread has been resolved yet. loadHistory loads nothing then, and every
     * message event compares its thread id against this value.
     */
    private long threadId;
    private long userId;
    private int threadType;

    Handler handler;

    /**
     * Raw list handed to the adapter in initAdapter. The handlers below change it in place and
     * then call notifyDataSetChanged.
     */
    List messages = new ArrayList();

    /**
     * Set when the refresh rotation starts. While it is true, startRefreshAnimation does nothing,
     * so overlapping status changes don't restart the animation.
     */
    boolean refreshing;
    /**
     * Whether older history may still exist. When it becomes false, the pull-to-refresh indicator
     * is turned off.
     */
    boolean hasMore = true;
    boolean loadingMore = false;

    /**
     * These listeners are built during field initialization, before onCreate, and are attached to
     * views in initViews.
     */
    Animation.AnimationListener animationListener = new RefreshAnimationListener(this);

    private RefreshListener refreshListener = new ChatRefreshListener(this);

    private ResizeListener resizeListener = new ListResizeListener(this);

    private View.OnTouchListener inputTouchListener = new InputTouchListener(this);

    private View.OnTouchListener listTouchListener = new ListTouchListener(this);

    private final TextWatcher inputTextWatcher = new InputTextWatcher(this);


    /**
     * Only thread type and user id are passed. With no "uThreadId" extra, initData looks the
     * thread id up through ChatManager.getThreadId.
     */
    public static void start(Context context, int threadType, long userId) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra("nThreadType", threadType);
        intent.putExtra("uId", userId);
        context.startActivity(intent);
    }

    final void scrollToBottom() {
        // Guards against calling setSelection(-1) on an empty list.
        if (refreshableList.getCount() > 0) {
            refreshableList.setSelection(refreshableList.getCount() - 1);
        }
    }

    final void startRefreshAnimation() {
        if (!refreshing) {
            refreshing = true;

            Animation animation = AnimationUtils.loadAnimation(ChattingActivity.this, R.anim.chat_refresh_rotate);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(animationListener);
            refreshButton.startAnimation(animation);
        }
    }

    private void appendMessage(ChatMessage msg) {
        messages.add(msg);
        // The test runs after the add but before notifyDataSetChanged, so the count still reflects
        // the rows shown before the add. For example, with count 30, a last visible position of 29
        // means the user is at the bottom and the view follows the new message. A last visible
        // position of 20 leaves the scroll position untouched.
        if (refreshableList.getLastVisiblePosition() >= refreshableList.getCount() - 1) {

            adapter.notifyDataSetChanged();
            scrollToBottom();

        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void toggleMoreLayout() {
        // The keyboard is hidden first. Opening this panel hides both panels before showing it, so
        // the smiley panel never stays open beside it. A second press only closes it.
        toggleKeyboard(false);

        if (moreLayout.getVisibility() == View.GONE) {
            hidePanels();
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }

    }

    private void toggleKeyboard(boolean isShow) {
        if (isShow) {
            inputMethodManager.showSoftInput(inputEditText, 0);

        } else {
            // Hiding needs the edit text's window token, while showing targets the view directly.
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    private void toggleSmileyLayout() {
        // Same pattern as toggleMoreLayout, with the roles of the two panels swapped.
        toggleKeyboard(false);

        if (smileyLayout.getVisibility() == View.GONE) {
            hidePanels();
            smileyLayout.setVisibility(View.VISIBLE);
        } else {
            smileyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the "more" panel and the smiley panel.
     */
    final void hidePanels() {
        moreLayout.setVisibility(View.GONE);
        smileyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_about:
                SettingActivity.start(this);
                // Each title button passes its own code to the statistics recorder (1 settings, 2
                // help, 3 refresh).
                AppContext.getInstance().getStatistics().record(1);
                break;

            case R.id.title_help:
                startActivity(new Intent(this, HelpActivity.class));

                AppContext.getInstance().getStatistics().record(2);
                break;

            case R.id.button_more:
                toggleMoreLayout();
                break;

            case R.id.button_emoji:
                toggleSmileyLayout();
                break;

            case R.id.button_send:
                String info = inputEditText.getText().toString();
                // The send button starts disabled, but this check still keeps empty text from
                // being sent. The input is cleared only when a send call was made.
                if (!TextUtils.isEmpty(info)) {
                    ChatSender.send(0L, info, 1);
                    inputEditText.setText("");
                }
                break;

            case R.id.title_refresh:
                ChatService chatService = AppContext.getInstance().getChatService();
                // The chat service may not exist yet, so it is refreshed only when present. The
                // connect tip is refreshed in either case.
                if (chatService != null) {
                    chatService.refresh();
                }

                connectTipController.refresh();

                AppContext.getInstance().getStatistics().record(3);
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log(logTag, "onCreate " + this);
        super.onCreate(savedInstanceState);
        // The order matters. Views must exist before anything else. initData sets threadType and
        // userId, which the adapter needs. The adapter must exist before loadHistory calls
        // notifyDataSetChanged. startBackgroundService runs last.
        initViews();

        initSmileyPanel();

        initData();

        initAdapter();

        loadHistory();

        initConnectTip();

        handleDownloadResult();

        startBackgroundService();

    }


    private void initViews() {
        setContentView(R.layout.chatting);

        titleBar = (RelativeLayout) findViewById(R.id.title);
        findViewById(R.id.title_about).setOnClickListener(this);
        findViewById(R.id.title_help).setOnClickListener(this);
        logoButton = (ImageButton) findViewById(R.id.title_logo);
        logoButton.setOnClickListener(this);
        // start/stopLogoAnimation drive this drawable, which the cast expects the logo button to
        // hold.
        logoAnimation = (AnimationDrawable) logoButton.getDrawable();

        connectTipLayout = (LinearLayout) findViewById(R.id.chat_connect_tip);

        refreshButton = (ImageButton) findViewById(R.id.title_refresh);
        refreshButton.setOnClickListener(this);

        meshStatusLayout = (RelativeLayout) findViewById(R.id.mesh_status);
        statusText = (TextView) findViewById(R.id.textView_status);

        toolbar = (LinearLayout) findViewById(R.id.chat_toolbar);

        sendButton = (TextView) findViewById(R.id.button_send);
        sendButton.setOnClickListener(this);
        // The input is empty at creation, so sending starts disabled.
        sendButton.setEnabled(false);

        inputEditText = (MsgInputEditText) findViewById(R.id.editText_input);
        inputEditText.addTextChangedListener(inputTextWatcher);
        inputEditText.setOnTouchListener(inputTouchListener);
        inputEditText.requestFocus();

        historyList = (PullToRefreshListView) findViewById(R.id.history);

        // Selection and scrolling calls go to this inner list. Refresh state and header height
        // come from the pull-to-refresh wrapper.
        refreshableList = (ResizableListView) historyList.getRefreshableView();

        historyList.setOnRefreshListener(refreshListener);
        refreshableList.setOnResizeListener(resizeListener);
        refreshableList.setOnTouchListener(listTouchListener);
        findViewById(R.id.button_more).setOnClickListener(this);
        findViewById(R.id.button_emoji).setOnClickListener(this);

        moreLayout = (ChatMoreLayout) findViewById(R.id.chat_more);
        // The panel also receives the results forwarded in onActivityResult.
        moreLayout.setActivity(this);
    }

    private void initSmileyPanel() {
        smileyLayout = (LinearLayout) findViewById(R.id.chatting_grid_smiley);
        smileyPanel = new SmileyPanel(getWindow().getDecorView());

        List<Integer> list = new ArrayList<Integer>();
        list.add(2);

        smileyPanel.setup(this, inputEditText, list);
    }

    private void initData() {
        handler = new Handler();

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults are thread type 1, thread id 0 and user id 0. A nonzero "uThreadId" extra
            // is used as is. Otherwise the id is looked up, and if that lookup returns 0,
            // loadHistory skips loading.
            threadType = intent.getIntExtra("nThreadType", 1);
            threadId = intent.getLongExtra("uThreadId", 0);
            userId = intent.getLongExtra("uId", 0);
            if (threadId == 0) {
                threadId = ChatManager.getThreadId(userId, threadType);
            }
        } else {
            threadType = 1;
            userId = 0;
            threadId = ChatManager.getThreadId(userId, threadType);
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    private void initAdapter() {
        // The adapter receives threadType == 1 as a boolean, not the raw type.
        adapter = new ChatAdapter(this, threadType == 1, userId);
        adapter.setMessages(messages);
        refreshableList.setAdapter(adapter);

        refreshableList.setItemsCanFocus(false);
    }

    private void loadHistory() {

        // Loads at most 20 stored messages. A null result leaves the list unchanged, but the
        // adapter is still notified.
        if (threadId != 0) {
            ArrayList historyMessages = ChatManager.loadMessages(threadId, 20, threadType);

            if (historyMessages != null) {
                messages.addAll(historyMessages);
            }

            adapter.notifyDataSetChanged();

            // If the oldest stored message differs from the first loaded one, older pages remain.
            // For example, with a first loaded id of 57 and a stored oldest of 12, hasMore is
            // true. If they match, hasMore is false and the pull indicator is switched off.
            hasMore = isHistoryChanged();

            if (!hasMore) {
                historyList.setShowRefreshing(false);
            }

            // Posted to the main thread's queue, so the task runs after the current message, here
            // onCreate or an event handler, has finished.
            handler.post(new HistoryLoadTask(this));
        }

        // The connect tip appears only while no message is shown, including when no thread id
        // could be resolved.
        if (messages.size() == 0) {
            connectTipLayout.setVisibility(View.VISIBLE);
        } else {
            connectTipLayout.setVisibility(View.GONE);
        }
    }

    private void initConnectTip() {
        connectTipController = new ConnectTipController(this, this);
        connectTipController.refresh();
    }

    // True when the oldest stored message of the thread differs from the first loaded one,
    // i.e. there is still older history to load.
    final boolean isHistoryChanged() {
        boolean changed = false;
        // Returns false when no thread is resolved, the list is empty, or either message is null.
        // A mismatch in message id or in timestamp alone is enough to count as a change.
        if (threadId != 0 && messages.size() > 0) {
            ChatMessage lastMessage = ChatManager.getOldestMessage(threadId, threadType);
            ChatMessage firstMessage = (ChatMessage) messages.get(0);

            if (lastMessage != null && firstMessage != null) {
                changed = lastMessage.getMessageId() != firstMessage.getMessageId() || lastMessage.getTimestamp() != firstMessage.getTimestamp();
            }
        }

        return changed;
    }

    private void startBackgroundService() {
        // Same null-guarded refresh as the title refresh button, minus the connect tip and the
        // statistics.
        ChatService chatService = AppContext.getInstance().getChatService();
        if (chatService != null) {
            chatService.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(logTag, "onActivityResult " + this + " " + requestCode);

        // Results are forwarded to the "more" panel before the base class sees them.
        if (moreLayout != null) {
            moreLayout.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Logger.log(logTag, "onDestroy " + this);

        // The controller is released and dropped.
        connectTipController.release();
        connectTipController = null;

        super.onDestroy();

    }

    public void onEventMainThread(ChatReloadEvent e) {
        // Runs only while the list is empty. loadHistory appends, so calling it with rows already
        // shown would add them a second time.
        if (messages.size() == 0) {
            threadId = ChatManager.getThreadId(userId, threadType);

            loadHistory();
        }
    }

    public void onEventMainThread(ChatClearEvent e) {
        // Empties the shared list, and the adapter is told right away so it doesn't draw stale
        // rows.
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(HistoryLoadedEvent e) {
        // Events without a thread, or for another thread, are ignored.
        if (e.getThread() != null && threadId == e.getThread().getThreadId()) {
            hasMore = e.hasMore();

            loadingMore = false;

            if (!hasMore) {
                historyList.setShowRefreshing(false);
            }

            if (historyList.isRefreshing()) {
                historyList.finishRefresh(true);
            }

            // The row count before the page is added decides where the view scrolls afterwards.
            int count = messages.size();

            ArrayList list = e.getMessages();
            if (list != null && list.size() > 0) {

                connectTipLayout.setVisibility(View.GONE);
                // Older messages go to the top of the list
                messages.addAll(0, list);
                adapter.notifyDataSetChanged();

                // On a first page, jump to the newest message at the bottom.
                if (count == 0) {
                    if (refreshableList.getCount() > 0) {
                        refreshableList.setSelection(refreshableList.getCount() - 1);
                    }
                } else {
                    // Keeps the reading position when older rows are added. For example, with 20
                    // rows shown and a page of 15 added, the size becomes 35 and the selection 35
                    // − 20 = 15, the page's length, placed one header height from the top.
                    int sizeForHeaderView = messages.size();
                    refreshableList.setSelectionFromTop(sizeForHeaderView - count, historyList.getHeaderHeight());
                }

            }

        }
    }

    public void onEventMainThread(MessageReceivedEvent e) {

        // Hidden for every received event, even one for another thread or with no message.
        connectTipLayout.setVisibility(View.GONE);

        ChatMessage msg = e.getMessage();
        if (msg != null && threadId == msg.getThreadId()) {
            // contains relies on ChatMessage equality. A message already in the list is not added
            // again, and the adapter is only redrawn.
            if (!messages.contains(msg)) {
                appendMessage(msg);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(MessageAddedEvent e) {

        connectTipLayout.setVisibility(View.GONE);

        ChatMessage msg = e.getMessage();
        if (msg != null && threadId == msg.getThreadId()) {
            // Unlike a received message, an added one always scrolls to the bottom. A duplicate is
            // ignored without a redraw.
            if (!messages.contains(msg)) {
                messages.add(msg);
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        }
    }

    public void onEventMainThread(MessageAppendedEvent e) {
        ChatMessage msg = e.getMessage();
        if (msg != null && threadId == msg.getThreadId()) {
            // Adds a new message and redraws either way, but never scrolls. The tip is hidden only
            // for this thread.
            if (!messages.contains(msg)) {
                messages.add(msg);
            }
            adapter.notifyDataSetChanged();

            connectTipLayout.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ThreadChangedEvent e) {
        // Takes the new thread id only when both user and thread type match this screen.
        if (userId == e.getUserId() && threadType == e.getThreadType()) {
            threadId = e.getThreadId();
        }
    }

    public void onEventMainThread(MeshStatusEvent e) {
        // Same empty-list guard and reload as the ChatReloadEvent handler.
        if (messages.size() == 0) {
            threadId = ChatManager.getThreadId(userId, threadType);

            loadHistory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the "more" panel first, then the smiley panel, and only after that
                // goes to FileHelper.handleBack. Back is always reported as handled.
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.setVisibility(View.GONE);
                } else if (smileyLayout.getVisibility() == View.VISIBLE) {
                    smileyLayout.setVisibility(View.GONE);
                } else {
                    FileHelper.handleBack(this);
                }
                break;
            default:
                processed = super.onKeyDown(keyCode, event);
                break;
        }
        return processed;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        SettingActivity.start(this);
        // Opens settings instead. Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log(logTag, "onNewIntent " + this);

        super.onNewIntent(intent);

        if (intent != null) {
            // Replacing the stored intent lets handleDownloadResult read the new extras through
            // getIntent.
            setIntent(intent);
            handleDownloadResult();
        }
    }

    private void handleDownloadResult() {
        Intent intent = getIntent();
        if (intent != null) {
            // Result 1 opens the file named in "download_file" if that name is non-empty, and
            // result 2 shows a failure toast. A missing extra reads as 0 and does nothing. This
            // check runs at creation and on each new intent.
            int result = intent.getIntExtra("download_result", 0);

            if (result == 1) {
                String fileName = intent.getStringExtra("download_file");
                if (!TextUtils.isEmpty(fileName)) {
                    FileHelper.openDownloadedFile(this, fileName);
                }

            } else if (result == 2) {
                Toast.makeText(this, R.string.dowanload_update_fail_toast, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPause() {
        Logger.log(logTag, "onPause " + this);

        super.onPause();

        // The current session is cleared whenever the screen leaves the foreground.
        ChatManager.setCurrentSession((ChatSession) null);
    }

    @Override
    protected void onResume() {
        Logger.log(logTag, "onResume " + this);

        super.onResume();

        // A new session is set on every resume. The thread is marked read only for a positive
        // thread id. Then a sync runs, the screen is tracked, and a prompt appears if the
        // configuration is not ready.
        ChatManager.setCurrentSession(new ChatSession(userId, threadType));

        if (threadId > 0) {
            ChatManager.markRead(threadId, threadType);
        }

        ChatSyncManager.getInstance().sync();

        ActivityTracker.getInstance().track(this, true);

       if (!ConfigManager.getInstance().isReady()) {
            DialogHelper.showPrompt(this);
        }
    }

    private void startLogoAnimation() {
        // Starts only if the animation is not already running.
        if (!logoAnimation.isRunning()) {
            logoAnimation.start();
        }
    }

    private void stopLogoAnimation() {
        if (logoAnimation.isRunning()) {
            logoAnimation.stop();
            // Also resets the logo to its first frame so it doesn't freeze mid-animation.
            logoAnimation.selectDrawable(0);
        }
    }

    @Override
    public void onStatusChanged(ChatStatus mCurrentStatus) {

        // A null status is ignored. A status that is not ConnectedStatus starts both animations.
        // ConnectedStatus stops only the logo animation and does not touch the refresh rotation.
        if (mCurrentStatus != null) {
            if (mCurrentStatus instanceof ConnectedStatus) {
                stopLogoAnimation();
            } else {
                startRefreshAnimation();

                startLogoAnimation();

            }

            String text = mCurrentStatus.getText();
            // Empty text keeps the previous status line.
            if (!TextUtils.isEmpty(text)) {
                statusText.setText(text);
            }
        }
    }

}
