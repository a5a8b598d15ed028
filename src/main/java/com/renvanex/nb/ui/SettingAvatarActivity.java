/*
 * Lets the owner set a new avatar by taking a photo, picking an image, or drawing a random icon
 * and color. Photo paths go through ClipActivity, which writes the cropped image to
 * StoragePaths.avatarTmpPath; that file is uploaded through the friend manager with a blocking
 * progress dialog until an AvatarEvent arrives. selectedColumn and selectedRow hold the random
 * pick, both -1 meaning none, and decide whether leaving asks to save and whether a successful
 * upload closes the screen. The back key and the title back button both route through exitOrSave.
 */
package com.renvanex.nb.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.dp.events.AvatarEvent;
import com.renvanex.dp.avatar.loader.AvatarLoader;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.baseui.AlertDialogBuilder;
import com.renvanex.nb.baseui.AvatarUtils;
import com.renvanex.nb.baseui.AvatarView;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.baseui.TitleBar;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.picker.PickerIntents;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.ui.avatarcut.ClipActivity;
import com.renvanex.nb.user.UserRemote;
import com.renvanex.nb.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class SettingAvatarActivity extends BaseActivity {
	/**
	 * Set by showProgress and cleared by hideProgress, so null means no dialog is showing.
	 */
	private ProgressDialog progressDialog ;

	public void showProgress() {
		progressDialog = new ProgressDialog(this);
		// Not cancelable, so it stays up until the AvatarEvent handler hides it.
		progressDialog.setCancelable(false);
		String msg = getResources().getString(R.string.setting_avatar_progress);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Request codes that onActivityResult uses to tell the camera, picker and clip results apart;
	 * they must stay distinct.
	 */
	final int requestCodeTakePhoto = 3000;
	final int requestCodeChoosePhoto = 1;
	final int requestCodeClip = 2;

	private final int nameStyleCount = 4;
	/**
	 * Index of the current name-button drawable, 0 to nameStyleCount - 1; randomizeNameStyle
	 * always moves it to a different value.
	 */
	private int nameStyleIndex = 0;

	/**
	 * Created in loadAvatar, so the random draws depend on onCreate having run it.
	 */
	private Random random;

	private AvatarView avatarView;
	/**
	 * Column into AvatarUtils.icons and row into AvatarUtils.colors of the random pick; both -1
	 * when no random avatar is pending.
	 */
	int selectedColumn = -1;
	int selectedRow = -1;
	ImageButton randomNameButton;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingAvatarActivity.class));
	}

	/**
	 * Reduces layout width and height by 10 each; the cast needs the view to sit in a
	 * RelativeLayout, and growView reverses it by the same amount.
	 */
	void shrinkView(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.height -= 10;
		params.width -= 10;
		view.setLayoutParams(params);
	}

	/**
	 * Touch listener for the random button, built with this activity.
	 */
	View.OnTouchListener randomTouchListener = new AvatarTouchListener(this);
	
	private void startClip(String path) {
		// Choosing a photo drops any random pick, so back then finishes without the save prompt
		// and a successful upload leaves the screen open.
		selectedColumn = -1;
		selectedRow = -1;
		Intent intent = new Intent(this, ClipActivity.class);
		intent.putExtra("source_path", path);
		// The clip output path is the same file the camera writes to, so a taken photo is cropped
		// over itself before upload.
		intent.putExtra("cut_path", StoragePaths.avatarTmpPath);
		startActivityForResult(intent, requestCodeClip);
	}

	void growView(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.height += 10;
		params.width += 10;
		view.setLayoutParams(params);
	}

	private void initViews() {
		findViewById(R.id.title_back).setOnClickListener(this);
		avatarView = (AvatarView) findViewById(R.id.iv_avatar);
		randomNameButton = (ImageButton) findViewById(R.id.name_random);
		randomNameButton.setOnTouchListener(randomTouchListener);
		randomNameButton.setOnClickListener(this);
		findViewById(R.id.button_take_photo).setOnClickListener(this);
		findViewById(R.id.button_choose_photo).setOnClickListener(this);
	}

	private void loadAvatar() {
		// Seeded with the current time and created here so it exists before any random click.
		random = new Random(System.currentTimeMillis());
		long ownerId = NBApplication.getSharedManager().getImid();
		// With a photo user record for the owner the stored avatar is loaded; otherwise the
		// owner's icon and color ids are drawn, and nothing is drawn when there is no owner.
		if (PhotoUserDataProvider.getPhotoUser(ownerId, 4) != null) {
			AvatarLoader.loadAvatarWithListener(ownerId, avatarView, null);
		} else {
			UserRemote owner = RemoteUserManager.getInstance().getOwner();
			if (owner != null) {
				int icon = AvatarUtils.getIcon(owner.avatarIconId);
				int color = AvatarUtils.getColor(owner.avatarColorId);
				avatarView.setAvatar(icon, color, true);
			}
		}
	}

	private void handleBack() {
		exitOrSave();
	}

	private void exitOrSave() {
		// No pending random pick means nothing to save, so the screen closes at once.
		if (selectedColumn == -1 && selectedRow == -1) {
			finish();
		} else {
			showSaveDialog();
		}
	}

	private void randomizeAvatar() {
		// nextInt gives 0 to length - 1 and the lookups take that plus one, so index 0 becomes id
		// 1; with 12 icons the ids run 1 to 12.
		selectedColumn = random.nextInt(AvatarUtils.icons.length);
		selectedRow = random.nextInt(AvatarUtils.colors.length);
		int icon = AvatarUtils.getIcon(selectedColumn + 1);
		int color = AvatarUtils.getColor(selectedRow + 1);
		avatarView.setAvatar(icon, color, true);
	}

	private void randomizeNameStyle() {
		// pick another style than the current one
		int index = random.nextInt(nameStyleCount);
		// On a repeat draw the index moves up one and wraps past the end: with current 3, drawing
		// 3 gives 4, which wraps to 0, so the style always changes.
		if (index == nameStyleIndex && ++index >= nameStyleCount) {
			index = 0;
		}
		nameStyleIndex = index;
		switch (nameStyleIndex) {
		case 0:
			randomNameButton.setImageResource(R.drawable.setting_name_random_1);
			break;
		case 1:
			randomNameButton.setImageResource(R.drawable.setting_name_random_2);
			break;
		case 2:
			randomNameButton.setImageResource(R.drawable.setting_name_random_3);
			break;
		case 3:
			randomNameButton.setImageResource(R.drawable.setting_name_random_4);
			break;
		}
	}

	private void takePhoto() {
		boolean mounted = CommonUtils.isExternalStorageMounted();
		if (!mounted) {
			Toast.makeText(this, R.string.setting_avatar_no_sd,Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(StoragePaths.tmpDir);
			// Creates the temp directory so the camera has somewhere to write the file.
			if (!file.exists()) {
				file.mkdirs();
			}

			File avatarFile = new File(StoragePaths.avatarTmpPath);
			Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE", null);
			// From Android 7 a file: URI may not leave the app, so the camera gets a content URI
			// with write access.
			Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", avatarFile);
			// The "output" extra tells the camera where to write the full image and the write
			// grant lets it use the content URI; the authority must match a FileProvider declared
			// for this app, or getUriForFile throws.
			imageCaptureIntent.putExtra("output", imageUri);
			imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(imageCaptureIntent, requestCodeTakePhoto);
		}
	}

	/**
	 * Builds a centered message view by hand and wraps it in AlertDialogBuilder; save and discard
	 * go to AvatarSaveListener and AvatarCancelListener, both given this activity.
	 */
	public void showSaveDialog() {
		Context context = this;
		LinearLayout layout = new LinearLayout(context);
		TextView textView = new TextView(context);
		textView.setText(R.string.setting_avatar_save_tip);
		textView.setTextSize(18);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = getResources().getDimensionPixelSize(R.dimen.about_message_margin);
		layoutParams.setMargins(0, margin, 0, margin);
		layout.addView(textView, layoutParams);
		layout.setGravity(Gravity.CENTER);
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setCustomView(layout);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.setting_name_save, new AvatarSaveListener(this));
		builder.setNegativeButton(R.string.setting_name_unsave, new AvatarCancelListener(this));
		builder.setCanceledOnTouchOutside(true);
		builder.show();
	}

	@Override
	protected void applyTheme(TitleBar titleBar) {
		titleBar.setBackgroundColor(getResources().getColor(R.color.setting_name_back_color));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestCodeTakePhoto:
			if (resultCode == RESULT_OK) {
				// The camera wrote to avatarTmpPath, so the result intent is not read; the file
				// path is rebuilt and passed to the clip step.
				Uri uri = Uri.fromFile(new File(StoragePaths.avatarTmpPath));
				if (uri != null) {
					startClip(uri.getPath());
				} else {
					return;
				}
			}
			break;
		case requestCodeChoosePhoto:
			if (resultCode == RESULT_OK) {
				// Only the first picked path is used; a missing or empty list does nothing.
				ArrayList<String> list = data.getStringArrayListExtra("PICK_PATH");
				if (list != null && list.size() >= 1) {
					startClip(list.get(0));
				}
			}
			break;
		case requestCodeClip:
			if (resultCode == RESULT_OK) {
				// The progress dialog stays up until onEventMainThread(AvatarEvent) hides it.
				showProgress();
				OwnerCenter.getInstance().getFriendManager().uploadPicFromPath(StoragePaths.avatarTmpPath);
			}
			break;
		}
		// super is called for every request code, after the cases above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed and true returned, so the system does not close the activity;
		// exitOrSave decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			handleBack();
			break;
		case R.id.button_take_photo:
			takePhoto();
			break;
		case R.id.button_choose_photo:
			// The picker is created with 1, and its result comes back under
			// requestCodeChoosePhoto.
			Intent intents = PickerIntents.createIntent(this, 1);
			startActivityForResult(intents, requestCodeChoosePhoto);
			break;
		case R.id.name_random:
			// Each press draws a new avatar and a new button style.
			randomizeAvatar();
			randomizeNameStyle();
			break;
		}
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_avatar);
		initViews();
		loadAvatar();
	}

	public void onEventMainThread(AvatarEvent event) {
		// Progress is hidden on both outcomes; on success the avatar is reloaded through
		// AvatarLoader.
		hideProgress();
		if (event.success) {
			AvatarLoader.loadAvatarWithListener(NBApplication.getSharedManager().getImid(), avatarView,
					null);
			Toast.makeText(this, R.string.setting_avatar_upload_success, Toast.LENGTH_LONG).show();
			// Closes only when a random pick was pending; after a photo upload both fields are -1
			// and the screen stays open.
			if (selectedColumn != -1 && selectedRow != -1) {
				finish();
			}
		} else {
			Toast.makeText(this, R.string.setting_avatar_upload_fail, Toast.LENGTH_LONG).show();
			
		}
	}
}
