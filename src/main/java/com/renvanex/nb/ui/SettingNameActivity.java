/*
 * Screen for editing the user's nickname. It loads the current owner name into a field whose
 * length NameTextWatcher caps, fills the field from UserNameGenerator when the random button is
 * tapped, and on commit sends a changed name to OwnerCenter.modifyNickname while a progress dialog
 * shows. onEventMainThread, given a ConnectedEvent, ends that wait: when connected it passes the
 * status manager's name to the core service and closes the screen, and otherwise it reports the
 * failure. Leaving by back or the title button asks whether to save if the cleaned text differs
 * from the stored name.
 */
package com.renvanex.nb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.dp.events.ConnectedEvent;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.R;
import com.renvanex.nb.app.CoreServiceConnection;
import com.renvanex.nb.baseui.AlertDialogBuilder;
import com.renvanex.nb.baseui.AutoMatchText;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.baseui.EditorActionListener;
import com.renvanex.nb.baseui.OnSubmitListener;
import com.renvanex.nb.baseui.TitleBar;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.user.UserNameGenerator;
import com.renvanex.nb.util.DensityUtil;

import java.util.Random;

public class SettingNameActivity extends BaseActivity
{
    AutoMatchText nameEdit;

    ImageButton randomButton;

    UserNameGenerator nameGenerator;

    /**
     * NameTextWatcher reads this limit in weighted units, so 20 allows 20 Latin letters or 10
     * Chinese characters.
     */
    final int maxNameLength = 20;

    /**
     * Index, from 0 to 3, of the image the random button shows now; pickRandomImage never picks it
     * twice in a row.
     */
    int randomIndex = 0;

    /**
     * Number of random button images, which matches the four cases in pickRandomImage.
     */
    final int randomImageCount = 4;

    public static void launch(Context context)
    {
        context.startActivity(new Intent(context, SettingNameActivity.class));
    }

    /**
     * These listener fields are built when the activity object is created, before onCreate, and
     * are attached to views in initViews.
     */
    TextWatcher nameWatcher = new NameTextWatcher(this);

    OnSubmitListener keyboardHider = new KeyboardHider(this);

    View.OnTouchListener randomTouchListener = new NameTouchListener(this);

    private void setSmallSize(View v)
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
        // 33 dp is the pressed size; the view's layout params must be RelativeLayout ones, or the
        // cast throws.
        lp.width = lp.height = DensityUtil.dip2px(this, 33);
        v.setLayoutParams(lp);
    }

    /**
     * These static entry points let NameTouchListener reach the private size setters.
     */
    static void shrinkView(SettingNameActivity activity, View view)
    {
        activity.setSmallSize(view);
    }

    private void setLargeSize(View v)
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
        // 41 dp is the released size.
        lp.width = lp.height = DensityUtil.dip2px(this, 41);
        v.setLayoutParams(lp);
    }

    static void enlargeView(SettingNameActivity activity, View view)
    {
        activity.setLargeSize(view);
    }

    private void initViews()
    {
        setContentView(R.layout.setting_name);
        // The activity is the click listener for the back title, the commit text and the random
        // button; onClick tells them apart by view id.
        findViewById(R.id.title_back).setOnClickListener(this);
        nameEdit = (AutoMatchText)findViewById(R.id.edit_name);
        String ownerName = RemoteUserManager.getInstance().getOwnerName();
        nameEdit.setText(ownerName);
        nameEdit.setSelection(nameEdit.getText().toString().length());
        // The watcher is added after setText, so it does not act on the loaded name.
        nameEdit.addTextChangedListener(nameWatcher);
        nameEdit.setOnEditorActionListener(new EditorActionListener(keyboardHider));
        findViewById(R.id.tv_commit).setOnClickListener(this);
        randomButton = (ImageButton)findViewById(R.id.name_random);
        // The touch listener only resizes the button and returns false, so the click listener set
        // next still gets the tap.
        randomButton.setOnTouchListener(randomTouchListener);
        randomButton.setOnClickListener(this);
    }

    private void initNameGenerator()
    {
        nameGenerator = new UserNameGenerator(this);
    }

    private void exitWithCheck()
    {
        // Line breaks become spaces and outer whitespace is trimmed before comparing, the same
        // cleaning that commitName applies.
        String ownerName = nameEdit.getText().toString().replaceAll("\r|\n", " ")
            .trim();
        // commitName would refuse an empty name, so there is nothing to offer to save; a field
        // holding only spaces or line breaks counts as empty.
        if(TextUtils.isEmpty(ownerName))
        {
            finish();
        }
        else if(!ownerName.equals(RemoteUserManager.getInstance().getOwnerName()))
        {
            showSaveDialog();
        }
        else
        {
            finish();
        }
    }

    final void commitName()
    {
        String ownerName = nameEdit.getText().toString().replaceAll("\r|\n", " ")
            .trim();
        // "\n Tom \r" becomes "Tom", while " \n " becomes empty and only produces the toast.
        if(TextUtils.isEmpty(ownerName))
        {
            Toast.makeText(this, R.string.setting_name_cannot_empty, Toast.LENGTH_LONG)
                .show();
            return;
        }
        // An unchanged name does nothing: no progress dialog, no request, and the screen stays
        // open.
        if(!ownerName.equals(RemoteUserManager.getInstance().getOwnerName()))
        {
            // The progress dialog is shown before the request is sent; onEventMainThread dismisses
            // it.
            showProgress(R.string.wait_please);
            OwnerCenter.getInstance().modifyNickname(ownerName);
        }
    }

    private void pickRandomImage()
    {
        Random r = new Random();
        // A draw equal to the current index moves one step forward and wraps 3 to 0, so the image
        // always changes: with current 3 and a draw of 3, the index becomes 0.
        int index = r.nextInt(randomImageCount);
        if(index == randomIndex)
        {
            index++;
            if(index >= randomImageCount)
            {
                index = 0;
            }
        }
        randomIndex = index;
        switch(randomIndex)
        {
            case 0:
                randomButton.setImageResource(R.drawable.setting_name_random_1);
                break;
            case 1:
                randomButton.setImageResource(R.drawable.setting_name_random_2);
                break;
            case 2:
                randomButton.setImageResource(R.drawable.setting_name_random_3);
                break;
            case 3:
                randomButton.setImageResource(R.drawable.setting_name_random_4);
                break;
        }
    }

    private void applyRandomName()
    {
        // The watcher is attached, so a generated name longer than the limit is trimmed like typed
        // text.
        String randomName = nameGenerator.generate();
        nameEdit.setText(randomName);
        nameEdit.setSelection(nameEdit.getText().toString().length());
    }

    public void showSaveDialog()
    {
        LinearLayout layout = new LinearLayout(this);
        TextView richMessage = new TextView(this);
        richMessage.setText(R.string.setting_name_save_tip);
        richMessage.setTextSize(18f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        int about_message_margin = getResources().getDimensionPixelSize(
            R.dimen.about_message_margin);
        lp.setMargins(0, about_message_margin, 0, about_message_margin);
        layout.addView(richMessage, lp);
        layout.setGravity(Gravity.CENTER);
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setCustomView(layout);
        builder.setCancelable(true);
        // Save stays on the screen until the result event arrives; discard finishes at once.
        builder.setPositiveButton(R.string.setting_name_save, new NameSaveListener(this));
        builder.setNegativeButton(R.string.setting_name_unsave, new NameCancelListener(this));
        builder.setCanceledOnTouchOutside(true);
        builder.show();
    }

    @Override
    protected void applyTheme(TitleBar titleBar)
    {
        titleBar.setBackgroundColor(getResources().getColor(R.color.setting_name_back_color));
    }

    @Override
    public void finish()
    {
        // The keyboard is hidden using the name field's window token, so nameEdit must already be
        // set; initViews does that in onCreate.
        super.finish();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.title_back:
                exitWithCheck();
                break;
            case R.id.name_random:
                applyRandomName();
                pickRandomImage();
                break;
            case R.id.tv_commit:
                commitName();
                break;
            default:
                break;
        }
        // super.onClick runs for every id, including the ones handled above.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance().setShowModifyNickname(false);
        initViews();
        initNameGenerator();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releasing and then clearing the field keeps the generator from being released twice.
        if(nameGenerator != null)
        {
            nameGenerator.release();
            nameGenerator = null;
        }
    }

    public void onEventMainThread(ConnectedEvent event)
    {
        dismissProgress();
        if(event.connected)
        {
            // The name is read back from OwnerCenter's status manager rather than from the field
            // before it is handed to the core service.
            String ownerName = OwnerCenter.getInstance()
                .getStatusManager().getSelfName();
            CoreServiceConnection.getInstance()
                .getUserManager().updateNickname(ownerName);
            finish();
        }
        else
        {
            // On failure the screen stays open with the edited text, so the commit can be tried
            // again.
            showToast(R.string.save_failed);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean back = false;
        // Back is always consumed here and routed through exitWithCheck, so it may open the save
        // dialog instead of closing the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitWithCheck();
            back = true;
        }
        else
        {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

}
