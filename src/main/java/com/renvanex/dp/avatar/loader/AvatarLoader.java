package com.renvanex.dp.avatar.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renvanex.dp.user.PhotoManager;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.dp.user.OwnerInvoker;
import com.renvanex.dp.model2.PhotoUserInfo;
import com.renvanex.dp.user.provider.PhotoUserDataProvider;
import com.renvanex.nb.R;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.settings.AppConfig;
import com.d.a.b.d_2;
import com.d.a.b.e_2;

/**
 * Loads avatars through the middle and large loader singletons and falls back to the default head
 * drawable when photo info is missing.
 */
public class AvatarLoader {
	
	/**
	 * Passed to the disk cache constructors of both loaders.
	 */
	static com.d.a.a.a.b.a_2 fileNameParser = new UriFileNameParser();
	private static com.d.a.b.c.a_2 circleDisplayer = new CircleBitmapDisplayer();
	/**
	 * circleDisplayer is declared above this line because buildCircleOptions reads it; static
	 * fields initialize in order, so moving it below would pass null.
	 */
	final public static d_2 circleOptions = buildCircleOptions();
	private static d_2 plainOptions = buildPlainOptions();
	static d_2 sampledOptions = buildSampledOptions(); // with sampling
	
	public static void preloadOwnAvatar() {
		long ownerId = NBApplication.getSharedManager().getImid();
		cacheAvatar(ownerId);
	}
	
	/**
	 * Warms the middle size first, then the large one. Each call has its own try so one failure
	 * doesn't skip the rest.
	 */
	public static void cacheAvatar(long imid) {
		PhotoUserInfo photoInfo = PhotoUserDataProvider.getPhotoUser(imid, 4);
		if (photoInfo != null) {
			String middleImageUri = AppConfig.getInstance().getFaceDownload() + PhotoManager.buildAvatarUrl(photoInfo, false);
			MiddleAvatarLoader middleLoader = MiddleAvatarLoader.getInstance();
			try {
				middleLoader.e().b(middleImageUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				com.d.a.c.e.a(middleImageUri, middleLoader.d());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String largeImageUri = AppConfig.getInstance().getFaceDownload() + PhotoManager.buildAvatarUrl(photoInfo, true);
			LargeAvatarLoader largeLoader = LargeAvatarLoader.getInstance();
			try {
				largeLoader.e().b(largeImageUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				com.d.a.c.e.a(largeImageUri, largeLoader.d());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * With no photo info, requests an avatar refresh and shows the default head in the meantime.
	 */
	public static void loadAvatar2(long imid, ImageView imageView) {
		Log2.verbose("AvatarLoader", "loadAvatar"
				+ "(imid = " + imid + ", ImageView)");
		PhotoUserInfo photoInfo = PhotoUserDataProvider.getPhotoUser(imid, 4);
		if (photoInfo != null) {			
			String uri = AppConfig.getInstance().getFaceDownload() + PhotoManager.buildAvatarUrl(photoInfo, false);
			Log2.verbose("AvatarLoader", "loadAvatar uri:" + uri);
			displayImage(uri, imageView);
		} else {
			OwnerInvoker.refreshAvatar(imid);
			imageView.setImageResource(R.drawable.pic_default_head);
		}
	}
	
	/**
	 * Uses the large-size URI with circleOptions; unlike loadAvatar2, no placeholder is set when
	 * photo info is missing.
	 */
	public static void loadAvatarWithListener(long imid, ImageView imageView, com.d.a.b.f.a_2 imageLoadingListener) {
		Log2.verbose("AvatarLoader", "loadAvatar1"
				+ "(imid = " + imid + ", ImageView, ImageLoadingListener)");
		
		PhotoUserInfo photoInfo = PhotoUserDataProvider.getPhotoUser(imid, 4);
		if (photoInfo != null) {			
			String uri = AppConfig.getInstance().getFaceDownload() + PhotoManager.buildAvatarUrl(photoInfo, true);
			LargeAvatarLoader.getInstance().a(uri, imageView, circleOptions, imageLoadingListener);
		} else {
			OwnerCenter.getInstance().getPhotoManager().updateAvatarInfo(imid);
		}
	}

	private static void displayImage(String uri, ImageView imageView) {
		MiddleAvatarLoader.getInstance().a(uri, imageView);
	}
	
	private static d_2 buildSampledOptions() {
		return new e_2()
							.b(true)
							.a(true)
							.c(true)
							.a(Bitmap.Config.RGB_565)
							.a(com.d.a.b.a.e.IN_SAMPLE_POWER_OF_2)
							.a();
	}
	
	/**
	 * Shared base, so the circle and plain options differ only in the displayer.
	 */
	private static e_2 buildDefaultOptionsBuilder() {
		return new e_2()
				.a(R.drawable.pic_default_head)
				.b(R.drawable.pic_default_head)
				.c(R.drawable.pic_default_head)
				.a(true)
				.b(true)
				.c(true)
				.a(Bitmap.Config.ARGB_8888);
	}
	
	private static d_2 buildCircleOptions() {
		return buildDefaultOptionsBuilder()
				.a(circleDisplayer)
				.a();
	}
	
	private static d_2 buildPlainOptions() {
		return buildDefaultOptionsBuilder()
				.a();
	}
	
}
