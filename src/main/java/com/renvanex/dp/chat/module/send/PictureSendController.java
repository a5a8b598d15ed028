/*
 * Sends a picture in stages. init makes a thumbnail (360x360) and a full copy under a timestamp
 * name stored in extData. start2 calls compressPic, which recompresses the full copy, renames both
 * files after a sampled MD5 of the result, and writes "file1=<high>&file2=<low>" into content.
 * When logged in, a background thread asks the check service whether the picture already exists
 * and posts the answer as message 13. A PendingMessage event for this item then either sends
 * directly or uploads the file first, and a successful upload leads to the send. Upload progress
 * is kept in extState.
 */
package com.renvanex.dp.chat.module.send;

import android.os.Bundle;

import com.renvanex.dp.chat.module.BackgroundThreadManager;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.ChatModuleUtil;
import com.renvanex.dp.chat.module.PlaybackListener;
import com.renvanex.dp.chat.module.model.PendingMessage;
import com.renvanex.dp.download.FileUtils;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.CommonUtils;
import com.renvanex.nb.util.HttpUtil;
import com.renvanex.nb.util.ImageHelper;
import com.renvanex.nb.util.Params;
import com.renvanex.nb.util.progress.MultipartUploadTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureSendController extends BaseSendController {

	private final int startTimeout = 30;

	private final int uploadTimeout = 60;

	/**
	 * Set only by init, from extState2 == 1. compressPic uses it to choose between the large and
	 * small compression limits.
	 */
	private boolean isOriginal;

	public PictureSendController(ChatItem chatItem, PlaybackListener listener) {
		super(chatItem, listener);
	}

	@Override
	public void init() {
		String chatContent = chatItem.getContent();
		// A non-empty content means the item was already prepared, so the file work is skipped.
		// compressPic uses the same test.
		if (chatContent != null && chatContent.length() != 0) {
			return;
		}
		String tempPath = null;
		isOriginal = (chatItem.getExtState2() == 1);
		String srcPath = chatItem.getExtData();
		String strFileType = null;
		try {
			// Takes the extension including the dot, e.g. "/x/a.JPG" gives ".JPG", lowered to
			// ".jpg" below. With no dot, lastIndexOf is -1 and substring throws, which leaves
			// strFileType null.
			strFileType = srcPath.substring(srcPath.lastIndexOf("."),
					srcPath.length());
		} catch (IndexOutOfBoundsException e) {
			Log2.warn(logTag, "getFileType error " + e.getMessage());
		}

		if (strFileType == null) {
			Log2.warn(logTag, "strFileType == null");
			return;
		}
		strFileType = strFileType.toLowerCase();
		tempPath = System.currentTimeMillis() + strFileType;
		String destThumbPath = ChatModuleUtil
				.getPicPath(tempPath, false);
		// getPicPath(name, false) is the thumbnail location and getPicPath(name, true) is the
		// full-size one. Failures here are only logged.
		boolean thumbBoolean = ImageHelper.compressImageFile(
				srcPath, destThumbPath, 360, 360, 50);
		if (!thumbBoolean) {
			Log2.warn(logTag, "initChatItem GenThumb fail from "
							+ srcPath + " to " + destThumbPath
			);
		}
		String original = ChatModuleUtil
				.getPicPath(tempPath, true);
		boolean copied = CommonUtils.copyFileCreatingDirs(srcPath,
				original);
		if (!copied) {
			Log2.warn(logTag, "initChatItem Copy fail from "
							+ srcPath + " to " + original
			);
		}
		// extData now holds the generated name, and extData2 keeps the original source path.
		chatItem.setExtData(tempPath);
		chatItem.setExtData2(srcPath);
		chatItem.setExtState(0L);
		super.init();
	}

	protected void compressPic() {
		String chatContent = chatItem.getContent();
		if (chatContent != null && chatContent.length() != 0) {
			return;
		}
		String chatTimeStamp = chatItem.getExtData();
		String originPath = ChatModuleUtil.getPicPath(chatTimeStamp, false);
		String rawPath = ChatModuleUtil.getPicPath(chatTimeStamp, true);
		String compressPath = rawPath + "_temp";
		// Original pictures get 3000x3000 with a last argument of 2048; others get 1280x720 with
		// 128.
		boolean compressOk = ImageHelper.compressImageFile(rawPath,
				compressPath, isOriginal ? 3000 : 1280, isOriginal ? 3000
						: 720, isOriginal ? 2048 : 128);
		if (!compressOk) {
			Log2.warn(logTag, "compressPic compress error " + rawPath
					+ " " + compressPath);
			return;
		}
		String strFileType = null;
		try {
			strFileType = chatTimeStamp.substring(
					chatTimeStamp.lastIndexOf("."), chatTimeStamp.length());
		} catch (IndexOutOfBoundsException e) {
			Log2.warn(logTag, "compressPic getFileType error "
					+ e.getMessage());
		}

		if (strFileType == null) {
			Log2.warn(logTag, "compressPic strFileType == null");
			return;
		}
		strFileType = strFileType.toLowerCase();
		// The hash is taken from the compressed file, and its high and low parts become file1 and
		// file2 for the check service.
		String strFileMd5 = calcFileCustomMd5(compressPath);
		if (strFileMd5 == null) {
			Log2.warn(logTag, "compressPic error md5");
			return;
		}
		BigInteger ret = ChatModuleUtil.getHighMd5(strFileMd5);
		if (ret == null) {
			Log2.warn(logTag, "compressPic error bigHighMd5 " + ret);
			return;
		}
		BigInteger bigLowMd5 = ChatModuleUtil.getLowMd5(strFileMd5);
		if (bigLowMd5 == null) {
			Log2.warn(logTag, "compressPic error bigLowMd5 " + bigLowMd5);
			return;
		}
		// The new name is hash plus extension, e.g. "<md5>.jpg". The thumbnail is copied and the
		// compressed file is renamed under it.
		strFileMd5 = strFileMd5 + strFileType;
		String originDest = ChatModuleUtil.getPicPath(strFileMd5, false);
		String rawDest = ChatModuleUtil.getPicPath(strFileMd5, true);
		if (!CommonUtils.copyFileCreatingDirs(originPath, originDest)) {
			Log2.warn(logTag, "compressPic copy error " + originPath
					+ " " + originDest);
		}
		if (!CommonUtils.renameFile(compressPath, rawDest)) {
			Log2.warn(logTag, "compressPic rename error " + compressPath
					+ " " + rawDest);
		}
		String filePair = "file1=" + ret + "&file2=" + bigLowMd5;
		// Setting content turns later init and compressPic calls into no-ops for this item.
		chatItem.setContent(filePair);
		chatItem.setExtData(strFileMd5);
		// The timestamp-named thumbnail and full copy are removed once the hash-named files exist.
		CommonUtils.deleteFile(originPath);
		CommonUtils.deleteFile(rawPath);
	}

	// Hashes the whole file when small, otherwise four 4 KB samples; the file length is appended in both cases.
	private String calcFileCustomMd5(String filePath) {
		RandomAccessFile fileAccess = null;
		String ret = null;
		try {
			File f = new File(filePath);
			if (!f.exists())
				return null;
			long fileLen = f.length();
			byte md5Param[][] = null;
			byte tempByte[] = new byte[4];
			// Low 32 bits of the length, in little-endian order.
			tempByte[3] = (byte) ((fileLen >> 24) & 0xFF);
			tempByte[2] = (byte) ((fileLen >> 16) & 0xFF);
			tempByte[1] = (byte) ((fileLen >> 8) & 0xFF);
			tempByte[0] = (byte) (fileLen & 0xFF);

			int offset;
			fileAccess = new RandomAccessFile(f, "r");
			// Files over 16384 bytes are sampled. For 100000 bytes, offset is 25000, and reads
			// start at 0, 25000, 50000 and 95904 (100000 - 4096).
			if (fileLen > 16 * 1024) {
				offset = (int) (fileLen) / 4;
				md5Param = new byte[5][];
				md5Param[0] = new byte[4 * 1024];
				md5Param[1] = new byte[4 * 1024];
				md5Param[2] = new byte[4 * 1024];
				md5Param[3] = new byte[4 * 1024];
				md5Param[4] = tempByte;
				fileAccess.seek(0);
				fileAccess.read(md5Param[0]);
				fileAccess.seek(offset);
				fileAccess.read(md5Param[1]);
				fileAccess.seek(offset * 2);
				fileAccess.read(md5Param[2]);
				fileAccess.seek(fileLen - 4 * 1024);
				fileAccess.read(md5Param[3]);
			} else {
				md5Param = new byte[2][];
				md5Param[0] = new byte[(int) fileLen];
				fileAccess.seek(0);
				fileAccess.read(md5Param[0]);
				md5Param[1] = tempByte;
			}
			ret = CommonUtils.md5(md5Param);
		} catch (Exception e) {
			Log2.warn(logTag,
					"calcFileCustomMd5 fail " + e.getMessage());
		} finally {
			if (fileAccess != null) {
				try {
					fileAccess.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}

	/**
	 * Builds the query string for the multipart upload, e.g.
	 * "uid=<imid>&token=0&len=2048&worktype=48&type=jpg&appid=4&os=android". Worktype is 55 for
	 * group chats and 48 otherwise.
	 */
	private String buildUploadUrl(String ipath, String type) {
		StringBuilder sb = new StringBuilder();
		int totalLen = (int) FileUtils.fileLength(ipath);
		sb.append("uid=");
		sb.append(NBApplication.getSharedManager().getImid());
		sb.append("&token=");
		sb.append(0);
		sb.append("&len=");
		sb.append(totalLen);
		sb.append("&worktype=");
		if (chatItem.isGroupChat()) {
			sb.append(55);
		} else {
			sb.append(48);
		}
		sb.append("&type=");
		sb.append(type);
		sb.append("&appid=");
		sb.append(4);
		sb.append("&os=android");
		return sb.toString();
	}

	/**
	 * Success sends the chat message with a fresh timer. Failure sets status 3 and reports the
	 * code.
	 */
	void onUploadResult(boolean resultType, int resultErrorCode) {
		if (resultType) {
			startUpload(uploadTimeout);
			return;
		}
		Log2.warn(logTag, "onUploadResult error errorCode = "
						+ resultErrorCode);
		chatItem.setStatus(3);
		chatListener.onProgress(2, resultErrorCode);
	}

	/**
	 * Blocking GET against the check URL, run on CheckPicThread. Only a JSON body whose "result"
	 * equals 1 counts as present. Unparsable bodies or a missing field leave nResult at 0, which
	 * gives false.
	 */
	private boolean isPictureExistInServer(BigInteger file1, BigInteger file2) {
		Params params = new Params();
		params.put("uid", String
				.valueOf(NBApplication.getSharedManager().getImid()));
		params.put("file1", String.valueOf(file1));
		params.put("file2", String.valueOf(file2));
		if (chatItem.isGroupChat()) {
			params.put("worktype", String.valueOf(55));
		} else {
			params.put("worktype", String.valueOf(48));
		}
		params.put("appid", String.valueOf(4));
		params.put("os", "android");

		String strResponse = HttpUtil.httpGet(AppConfig.getInstance()
				.getMsgPicCheck(), params);
		Log2.verbose(logTag,
				"isPictureExistInServerByMd5 strResponse:"
						+ strResponse);

		int nResult = 0;
		JSONObject jsonMain = null;
		try {
			jsonMain = new JSONObject(strResponse);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != jsonMain) {
			try {
				nResult = jsonMain.getInt("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 1 == nResult;
	}

	private void startCheckPic() {
		// With no check URL configured, this returns without starting the check thread.
		String tempStr = AppConfig.getInstance().getMsgPicCheck();
		if (tempStr == null || tempStr.trim().equals(""))
			return;
		Log2.verbose(logTag, "chkToCheckPic check pic");
		startCheckPicThread();
	}

	private void uploadPicIfNeeded() {
		String url = AppConfig.getInstance().getMsgPicUpload();
		if (url == null || url.trim().equals(""))
			return;
		Log2.verbose(logTag, "chkToUploadPic start upload");
		uploadPic();
	}

	private void uploadPic() {
		String imagePath = ChatModuleUtil.getPicPath(
				chatItem.getExtData(), true);
		String strFileType = null;
		try {
			// The type is the extension without the dot, e.g. "jpg", and is passed to
			// buildUploadUrl.
			strFileType = imagePath.substring(imagePath.lastIndexOf(".") + 1,
					imagePath.length());
		} catch (IndexOutOfBoundsException e) {
			Log2.warn(logTag, "uploadPic getFileType error "
					+ e.getMessage());
			return;
		}
		MultipartUploadTask uploadTask = new MultipartUploadTask(
				AppConfig.getInstance().getMsgPicUpload(), new String[] {imagePath
		}, "UTF-8", buildUploadUrl(imagePath, strFileType), null);
		// Progress updates extState, and the server's text reply is routed to onUploadResult.
		uploadTask.setProgressCallback(new UploadProgressListener(this));
		uploadTask.setResultCallback(new UploadResultListener(this));
		uploadTask.execute(new HttpResponse[0]);
	}

	@Override
	public boolean start2() {
		boolean nResult = true;
		// compressPic must run first so that extData holds the hash-based name used by the check
		// and the upload.
		compressPic();
		if (!NBApplication.getSharedManager().isLoggedIn()) {
			chatItem.setStatus(1);
			chatItem.setExtState(0L);
			chatListener.onStateChanged(true);
			nResult = startTask(startTimeout);
		} else {
			chatItem.setStatus(2);
			chatItem.setExtState(0L);
			chatListener.onStateChanged(true);
			startCheckPic();
		}

		return nResult;
	}

	/**
	 * Only this exact item is handled. isSent true means no upload is needed: progress is shown as
	 * 100 and the message is sent. Otherwise the picture is uploaded if an upload URL is
	 * configured.
	 */
	public void onEvent(PendingMessage pendingMessage) {
		if (pendingMessage.getMessage() == chatItem) {
			if (pendingMessage.isSent()) {
				chatItem.setExtState(100L);
				chatListener.onStateChanged(false);
				startUpload(uploadTimeout);
			} else {
				uploadPicIfNeeded();
			}
		}
	}

	private void startCheckPicThread() {
		new CheckPicThread(this, PictureSendController.class.getCanonicalName()
				+ "#checkPicExistInThread").start();
	}

	final void notifyPicExists() {
		// The hash parts are derived from extData, which compressPic set to the hash-based name.
		// The result and the item go to the background thread as message 13.
		String filePath = chatItem.getExtData();
		boolean isPicExists = isPictureExistInServer(
				ChatModuleUtil.getHighMd5(filePath),
				ChatModuleUtil.getLowMd5(filePath));
		Bundle bnd = new Bundle();
		bnd.putBoolean("bExist", isPicExists);
		bnd.putSerializable("mChatItem", chatItem);
		BackgroundThreadManager.getInstance()
				.getBackgroundThread()
				.send(13, bnd);
	}

	@Override
	public void release() {
		super.release();
	}

}
