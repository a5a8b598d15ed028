/*
 * Drives avatar display and cache eviction through two image loaders: a middle-size one that shows
 * circular avatars by default and a large one that uses sampled options. A user id is turned into
 * photo info, then into a download URI made of the configured face download base plus the photo's
 * URL for the chosen size. The static option sets and file name generator here are read by both
 * loaders when they configure themselves. When no photo info exists yet, the load methods ask for
 * it to be fetched instead of displaying.
 */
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AvatarLoader {
	
	/**
	 * Shared by both loaders' disk caches, so cached files are named from the URI's filename query
	 * parameter.
	 */
	static com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator fileNameParser = new UriFileNameParser();
	/**
	 * Must stay above circleOptions, since static fields initialise in textual order and the
	 * options builder reads it.
	 */
	private static com.nostra13.universalimageloader.core.display.BitmapDisplayer circleDisplayer = new CircleBitmapDisplayer();
	/**
	 * Also the middle loader's default options, so plain displayImage calls there draw circles.
	 */
	final public static DisplayImageOptions circleOptions = buildCircleOptions();
	private static DisplayImageOptions plainOptions = buildPlainOptions();
	/**
	 * Default options for the large loader: no placeholders, RGB_565 and power-of-two
	 * downsampling.
	 */
	static DisplayImageOptions sampledOptions = buildSampledOptions(); // with sampling
	
	/**
	 * Despite the name, this evicts the owner's cached avatar rather than loading it.
	 */
	public static void preloadOwnAvatar() {
		long ownerId = NBApplication.getSharedManager().getImid();
		cacheAvatar(ownerId);
	}
	
	/**
	 * Drops both sizes of a user's avatar from memory and disk caches so the next display
	 * downloads it again. Each removal has its own try so one failing step does not skip the rest.
	 * Does nothing when the user has no photo info.
	 */
	public static void cacheAvatar(long imid) {
		PhotoUserInfo photoInfo = PhotoUserDataProvider.getPhotoUser(imid, 4);
		if (photoInfo != null) {
			String middleImageUri = AppConfig.getInstance().getFaceDownload() + PhotoManager.buildAvatarUrl(photoInfo, false);
			MiddleAvatarLoader middleLoader = MiddleAvatarLoader.getInstance();
			try {
				middleLoader.getMemoryCache().remove(middleImageUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(middleImageUri, middleLoader.getDiskCache());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String largeImageUri = AppConfig.getInstance().getFaceDownload() + PhotoManager.buildAvatarUrl(photoInfo, true);
			LargeAvatarLoader largeLoader = LargeAvatarLoader.getInstance();
			try {
				largeLoader.getMemoryCache().remove(largeImageUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(largeImageUri, largeLoader.getDiskCache());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Middle-size path: uses the loader's default circle options; with no photo info it requests a
	 * refresh and shows the default head at once.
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
	 * Large-size path with explicit circle options and a listener. With no photo info it only
	 * triggers an avatar info update, leaving the view unchanged and the listener uncalled.
	 */
	public static void loadAvatarWithListener(long imid, ImageView imageView, com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener) {
		Log2.verbose("AvatarLoader", "loadAvatar1"
				+ "(imid = " + imid + ", ImageView, ImageLoadingListener)");
		
		PhotoUserInfo photoInfo = PhotoUserDataProvider.getPhotoUser(imid, 4);
		if (photoInfo != null) {			
			String uri = AppConfig.getInstance().getFaceDownload() + PhotoManager.buildAvatarUrl(photoInfo, true);
			LargeAvatarLoader.getInstance().displayImage(uri, imageView, circleOptions, imageLoadingListener);
		} else {
			OwnerCenter.getInstance().getPhotoManager().updateAvatarInfo(imid);
		}
	}

	private static void displayImage(String uri, ImageView imageView) {
		MiddleAvatarLoader.getInstance().displayImage(uri, imageView);
	}
	
	private static DisplayImageOptions buildSampledOptions() {
		return new DisplayImageOptions.Builder()
							.cacheOnDisk(true)
							.cacheInMemory(true)
							.considerExifParams(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.build();
	}
	
	/**
	 * Base for circle and plain options: default head for loading, empty URI and failure, full
	 * ARGB_8888 colour.
	 */
	private static DisplayImageOptions.Builder buildDefaultOptionsBuilder() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_default_head)
				.showImageForEmptyUri(R.drawable.pic_default_head)
				.showImageOnFail(R.drawable.pic_default_head)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888);
	}
	
	private static DisplayImageOptions buildCircleOptions() {
		return buildDefaultOptionsBuilder()
				.displayer(circleDisplayer)
				.build();
	}
	
	private static DisplayImageOptions buildPlainOptions() {
		return buildDefaultOptionsBuilder()
				.build();
	}
	
}
