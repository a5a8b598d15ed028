/*
 * Panel in the chat screen that offers taking a photo or picking existing images, then sends the
 * chosen paths to the current session through EventDispatcher.dispatchPicList. The host must call
 * setActivity and setSession first, because clicks start the camera or picker through that
 * activity. The activity's results must be passed into onActivityResult, which dispatches the
 * paths with the stored session id and type. Captured photos always go to the same temporary file,
 * so each capture overwrites the previous one.
 */
package com.renvanex.nb.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.renvanex.nb.R;
import com.renvanex.nb.chat.dispatch.EventDispatcher;
import com.renvanex.nb.picker.PickerIntents;
import com.renvanex.nb.settings.StoragePaths;
import com.renvanex.nb.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 在对话界面，点击更多按钮，出来拍摄照片、选择现有图片等按钮
 *
 */
public class ChatMoreLayout extends FrameLayout implements View.OnClickListener{

    private LayoutInflater inflater;
    private int sessionType;
    private long sessionId;
    private Context context;
    private Activity hostActivity;

    /**
     * Shared by all four constructors; inflating with this as root attaches the layout's views
     * directly to this FrameLayout.
     */
    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        View v = inflater.inflate(R.layout.chatting_more,this);
        v.findViewById(R.id.button_take_photo).setOnClickListener(this);
        v.findViewById(R.id.button_choose_photo).setOnClickListener(this);
    }
    
    public ChatMoreLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChatMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatMoreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ChatMoreLayout(Context context, AttributeSet attrs,
            int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    /**
     * 拍摄照片
     */
    private void takePhoto() {
        // Without mounted external storage there is nowhere to write the photo, so a toast is
        // shown and the camera is not started.
        if (!CommonUtils.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.chat_no_sd_send_pic, Toast.LENGTH_SHORT).show();
            return ;
        }
        // Creates the temporary directory when missing so the camera has a place to write.
        File tmpDir = new File(StoragePaths.tmpDir);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            // The camera writes to this fixed path, and onPhotoCaptured reads the same name back
            // from StoragePaths.tmpDir.
            String filename = StoragePaths.tmpDir + PHOTO_FILE_NAME;
            File file = new File(filename);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // From Android 7 a file: URI may not leave the app, so the camera gets a content URI
            // with write access.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The result comes back under REQUEST_CAPTURE (3000), which onActivityResult matches.
            hostActivity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    final String PHOTO_FILE_NAME = "photo_tmp.jpg";
    final int REQUEST_CAPTURE = 3000;
    final int pickLimit = 1;
    /**
     * Sends the temporary photo as a one-element path list to the session stored by setSession.
     */
    public void onPhotoCaptured(){
        //dispatch the photo info
        Uri imageUri = Uri.fromFile(new File(StoragePaths.tmpDir, PHOTO_FILE_NAME));
        if(imageUri != null){
            ArrayList<String> list = new ArrayList<String>();
            list.add(imageUri.getPath());
            EventDispatcher.dispatchPicList(sessionId,list, sessionType);
        }
    }

    /**
     * Request code 1 is the picker started in onClick and reads its path list from the PICK_PATH
     * extra; REQUEST_CAPTURE is the camera. A result other than RESULT_OK, such as a cancel,
     * dispatches nothing, and other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1: {
                if (resultCode != Activity.RESULT_OK)
                    break;
                ArrayList<String> pList = data.getStringArrayListExtra("PICK_PATH");
                EventDispatcher.dispatchPicList(sessionId,pList, sessionType);
                break;
            }
            case REQUEST_CAPTURE:{
                if (resultCode != Activity.RESULT_OK)
                    break;
                onPhotoCaptured();
                break;
            }
        }
    }

    public void setSession(int sessionType, long sessionId){
        this.sessionType = sessionType;
        this.sessionId = sessionId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_take_photo:
                takePhoto();
                break;
            case R.id.button_choose_photo:
                // The picker result returns under request code 1, which onActivityResult handles.
                Intent intent = PickerIntents.createIntent(context, 3);
                hostActivity.startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Must be set before any button is clicked, since both buttons start activities through it.
     */
    public void setActivity(Activity activity){
        this.hostActivity = activity;
    }
}
