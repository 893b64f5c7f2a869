/*
 * Finds the removable-card mount path and reports free, total and used space for a given path.
 * detectSdCardPath must run before isSdCardMounted, because it stores the chosen path under the
 * "sdPath" preference that isSdCardMounted reads; before that, the lookup uses an empty path. Each
 * size helper builds a fresh StatFs and multiplies block counts by block size. When StatFs fails,
 * they return an empty string or zero.
 */
package com.huawei.videocloud.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;

import com.huawei.videocloud.adapter.prefs.Preferences;
import com.elrotec.framework.plugable.Logger;

import java.io.File;
import java.lang.reflect.Method;

/**
 *
 *  存储相关工具
 */
public final class StorageUtil{

	private static Method volumePathsMethod;
	static String[] volumePaths = null;
	/**
	 * Read once when the class loads; detectSdCardPath excludes this path when choosing the card
	 * path.
	 */
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().toString();
	/**
	 * Default used when no volume qualifies; detectSdCardPath stores it unchanged in that case.
	 */
	private static String sdCardPath = "/storage/sdcard1";

	public static void detectSdCardPath(Context context) {
		StorageManager storageManager = (StorageManager) context.getSystemService("storage");
		try {
			// getVolumePaths is found by reflection; if the lookup or the invoke fails,
			// volumePaths keeps the value an earlier call left, which is null at first.
			volumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
			volumePaths = (String[]) volumePathsMethod.invoke(storageManager);
		} catch (NoSuchMethodException e) {
			Logger.e("StorageUtil", e.toString());
		} catch (Exception e) {
			Logger.e("StorageUtil", e.toString());
		}
		if (volumePaths != null) {
			// Each path that is neither primary storage nor under /storage/usb overwrites
			// sdCardPath, so the last such path in the list wins.
			for (String path : volumePaths) {
				if (!path.equals(externalStoragePath) && !path.contains("/storage/usb")) {
					sdCardPath = path;
				}
			}
		}
		// Written on every call, so the preference holds either a detected path or the default
		// afterwards.
		Preferences.putString("sdPath", sdCardPath);
	}

	public static boolean isSdCardMounted(Context context) {
		boolean flag = false;
		StorageManager disk = (StorageManager) context.getSystemService("storage");
		try {
			Method getVolumeStateMethod = disk.getClass().getMethod("getVolumeState", new Class[] { String.class });
			String state = (String) getVolumeStateMethod.invoke(disk, new Object[] { Preferences.getString("sdPath", "") });
			String path = Preferences.getString("sdPath", "");
			File root = new File(path);
			// Below Android M the volume state string decides; from M on the state is ignored and
			// a readable root directory counts as mounted.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return "mounted".equals(state);
			}
			if (root.canRead()) {
				flag = true;
			}
		} catch (NoSuchMethodException e) {
			Logger.e("StorageUtil", e.toString());
		} catch (Exception e) {
			Logger.e("StorageUtil", e.toString());
		}
		return flag;
	}

	/**
	 * 获取指定路径下的可用空间大小
	 * @param context 上下文句柄
	 * @param path 路径信息
	 * @return  格式化后的可用空间大小，失败时返回空字符串
	 */
	public static String getFormattedAvailableSize(Context context, String path) {
		String size = "";
		try {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			// The int block count is widened to long by blockSize, so the product is computed in
			// long.
			size = Formatter.formatFileSize(context, stat.getAvailableBlocks() * blockSize);
		} catch (Exception e) {
			Logger.e("StorageUtil",  e.toString());
		}
		return size;
	}

	public static long getAvailableBytes(String path) {
		long availableBytes = 0L;
		try {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			availableBytes = stat.getAvailableBlocks() * blockSize;
		} catch (Exception e) {
			Logger.e("StorageUtil",  e.toString());
		}
		return availableBytes;
	}

	public static long getTotalBytes(String path) {
		long totalBytes = 0L;
		try {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			totalBytes = stat.getBlockCount() * blockSize;
		} catch (Exception e) {
			Logger.e("StorageUtil",  e.toString());
		}
		return totalBytes;
	}

	public static int getUsedPercent(String path) {
		int percent = 0;
		try {
			StatFs statFs = new StatFs(path);
			long total = statFs.getBlockCount();
			// Example: 1000 blocks with 250 available gives 750 / 1000 * 100 = 75, truncated
			// toward zero; a zero block count yields NaN, which casts to 0.
			percent = (int) ((float) (total - statFs.getAvailableBlocks()) / total * 100.0);
		} catch (Exception e) {
			Logger.e("StorageUtil",  e.toString());
		}
		return percent;
	}
}
