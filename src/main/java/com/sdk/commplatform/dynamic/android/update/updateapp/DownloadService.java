/*
 * Updates the app by downloading either a whole APK (primary URL) or a patch (backup URL) to a
 * fixed file under external storage, then installing it. startDownload first checks for an already
 * downloaded APK whose SHA-256 matches serverHash and, if one is found, installs it without
 * downloading. Otherwise it queues a DownLoadTask on DownLoadManager. The download listener posts
 * to the internal handler. In whole mode that handler checks the hash and opens the installer. In
 * patch mode a PatchTask merges oldCopyPath with the patch, replaces newApkPath with the result,
 * checks the hash, and posts back to the handler to install or to clean up. The caller's uiHandler
 * receives the DOWNLOAD_* codes, and the downloading flag keeps a second download from starting
 * while one runs.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.utils.PatchUtils;

import java.io.File;
import java.io.IOException;

public class DownloadService {
	// handler
	private static final int MSG_UPDATE_COMPLETE = 0;
	private static final int MSG_UPDATE_CANCEL = 2;
	private static final int MSG_PATCH_SUCCESS = 3;
	private static final int MSG_PATCH_FAILED = 4;

	// Url类型
	private static final int URL_TYPE_PRIMARY = 1001;
	private static final int URL_TYPE_BACKUP = 1002;

	private Context context;

	private String primaryUrl;
	private String backupUrl;
	private String baseHash;
	/**
	 * Expected SHA-256 hex string of the final APK, compared ignoring case.
	 */
	String serverHash;

	int urlType;
	/**
	 * The last percent forwarded to uiHandler, used to send each percent value at most once.
	 */
	int lastProgress;

	/**
	 * Blocks startDownload while true. It is set by the listener's onStart and onProgress and
	 * cleared when install, failure or cancel handling completes.
	 */
	boolean downloading = false;

	Handler uiHandler;
	Handler handler;

	private static final String TAG = "DownloadService";
	private static final String GAME_SDK_DIR = "/gamesdk/";
	private static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * During a patch update this path first holds the downloaded patch and is later replaced by
	 * the merged APK.
	 */
	String newApkPath = storageDir + "/gamesdk/gameSDKUpdate.apk";
	/**
	 * The base APK copy that a patch is applied to; it is deleted only when urlType is the backup
	 * type.
	 */
	public static String oldCopyPath = storageDir + "/gamesdk/installOld.apk";
	final String installNewPath = storageDir + "/gamesdk/installNew.apk";

	private DownLoadTask downloadTask;

	/**
	 * Codes sent to uiHandler; DOWNLOAD_PROCESS carries the percent as an Integer in msg.obj.
	 */
	public static final int DOWNLOAD_COMPLETE = 10000;
	public static final int DOWNLOAD_PROCESS = 10001;
	public static final int DOWNLOAD_PATCH_SUCCESS_HASH_ERROR = 10002;
	public static final int DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR = 10003;
	public static final int DOWNLOAD_AND_INSTALL = 10004;

	public DownloadService(String primaryUrl, String backupUrl, String applyNewApkHash,
			int patchSize, String baseHash, Activity activity, Handler handler,
			Boolean isWholeUpdate) {
		// The no-argument Handler binds to the Looper of the constructing thread, so this object
		// must be built on a thread that has one; all the steps below run on that thread.
		this.handler = new Handler() {

			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case MSG_UPDATE_COMPLETE:

					// A whole APK is checked right away, while a patch must first be merged by
					// PatchTask, which reports back with MSG_PATCH_SUCCESS or MSG_PATCH_FAILED.
					if (URL_TYPE_PRIMARY == urlType) {
						// 全量升级
						if (isNewApkValid(serverHash)) {
							Logger.i(TAG, "mHandler newapkhash = true");
							uiHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);

							finishUpdate(urlType);
						} else {
							Logger.i(TAG, "mHandler newapkhash = false");
							uiHandler.sendEmptyMessage(DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR);
							resetDownloading();
							// Removes the rejected file so that the next startDownload downloads
							// it again instead of finding it.
							deleteFiles();
						}

					} else {
						// 增量升级
						startPatchTask();
					}
					break;

				case MSG_PATCH_SUCCESS:
					Logger.i(TAG, "mHandler UPDATE_PATCH_SUCCESS");

					uiHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
					// By this point PatchTask has already checked the hash of the merged APK at
					// newApkPath.
					finishUpdate(URL_TYPE_BACKUP);

					// 合成完全删除老文件
					deleteOldCopy();
					break;

				case MSG_PATCH_FAILED:
					Logger.i(TAG, "mHandler UPDATE_PATCH_FAILED");

					// Also reached from the download listener's onError, so every download error
					// ends here as well.
					resetDownloading();
					deleteFiles();
					break;
				case MSG_UPDATE_CANCEL:
					Logger.i(TAG, "mHandler UPDATE_CANCEL");

					downloading = false;
					deleteFiles();

					break;
				default:
					break;
				}
			}

			private void resetDownloading() {
				downloading = false;
			}

			private void finishUpdate(int urlType) {
				openInstaller();

				// 把是否正在下载更新的状态从下载的过程传到主界面。
				downloading = false;
			}

			/**
			 * @docRoot 启动patch
			 */
			private void startPatchTask() {
				startPatch();
			}
		};

		this.uiHandler = handler;
		this.context = activity;
		this.primaryUrl = primaryUrl;
		this.backupUrl = backupUrl;
		this.serverHash = applyNewApkHash;
		this.baseHash = baseHash;

		// Auto-unboxing means a null isWholeUpdate throws here.
		if (isWholeUpdate) {
			urlType = URL_TYPE_PRIMARY;
		} else {
			urlType = URL_TYPE_BACKUP;
		}
	}

	/**
	 * @docRoot 合成成功安装新apk文件
	 */
	final void openInstaller() {
		File file = new File(newApkPath);
		// Nothing is launched if the APK is missing.
		if (file.exists()) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(install);
		}
	}

	/**
	 * @docRoot 下载完成判断新apk的hash值
	 */
	final boolean isNewApkValid(String newapkhash) {
		Logger.i(TAG, "isNewApkHash");
		boolean ret = false;
		final File file = new File(newApkPath);
		// A missing file, a failed hash read (only logged) or an empty expected hash all give
		// false.
		if (!file.exists()) {
			Logger.i(TAG, "isNewApkHash file not exists");
		} else {
			String fileHash = "";
			try {
				fileHash = FileUtils.getFileSha256(newApkPath);
				Logger.i(TAG, "isNewApkHash newFileHash = " + fileHash + ", newApkHash = "
						+ newapkhash);
			} catch (OutOfMemoryError e) {
				Logger.e(TAG, "e = ", e);
			} catch (IOException e) {
				Logger.e(TAG, "e = ", e);
			}

			if (!TextUtils.isEmpty(newapkhash)) { // hash比对
				ret = newapkhash.equalsIgnoreCase(fileHash);

				if (!ret) {
					Logger.i(TAG, "isNewApkHash = false");
				} else {
					Logger.i(TAG, "isNewApkHash = true");
				}
			} else {
				ret = false;
				Logger.i(TAG, "isNewApkHash = false");
			}
		}
		return ret;
	}

	final void startPatch() {
		// AsyncTask.execute must be called on the main thread; here it is reached from
		// handleMessage.
		new PatchTask().execute();
	}

	/**
	 * @docRoot 合成patch文件
	 */
	class PatchTask extends AsyncTask<Object, Object, Object> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Logger.i(TAG, "onPreExecute.....");
		}

		/**
		 * @docRoot apk合成
		 */
		@Override
		protected Object doInBackground(Object... params) {
			File installNewApk = new File(installNewPath);
			// Removes any merged output left from an earlier attempt before patching again.
			if (installNewApk.exists()) {
				installNewApk.delete();
			}

			// 版本合成
			try {
				// installNewPath is the merge output, as the rename below shows.
				PatchUtils.patch(oldCopyPath, installNewPath, newApkPath);
			} catch (Exception e) {
				Logger.i(TAG, "PatchUtils.patch failed");
				handler.sendEmptyMessage(MSG_PATCH_FAILED);
				uiHandler.sendEmptyMessage(DOWNLOAD_PATCH_SUCCESS_HASH_ERROR);
				// Reported above; cancelled, the task skips onPostExecute and its second report.
				cancel(false);
				return null;
			}

			// Replaces the patch with the merged APK, because openInstaller and isNewApkValid only
			// read newApkPath.
			File patchFile = new File(newApkPath);
			if (patchFile.exists()) {
				patchFile.delete();
			}

			File newFile = new File(installNewPath);
			if (newFile.exists()) {
				newFile.renameTo(new File(newApkPath));
			}

			// 把是否正在下载更新的状态从下载的过程传到主界面。
			downloading = false;
			Logger.i(TAG, "doInBackground end.");
			return null;
		}

		/**
		 * @docRoot 合成结束后调用安装方法
		 */
		@Override
		protected void onPostExecute(Object result) {

			// patch 文件的hash校验
			if (isNewApkValid(serverHash)) {
				Logger.i(TAG, "onPostExecute newapkhash = true");
				handler.sendEmptyMessage(DownloadService.MSG_PATCH_SUCCESS);
			} else {
				Logger.i(TAG, "onPostExecute newapkhash = false");
				handler.sendEmptyMessage(MSG_PATCH_FAILED);
				uiHandler.sendEmptyMessage(DOWNLOAD_PATCH_SUCCESS_HASH_ERROR);
			}

		}
	}

	/**
	 * @docRoot 判断是否有下载完的新文件
	 */
	private boolean isDownloadedApkValid(String newapkhash) {
		boolean ret = false;
		Logger.i(TAG, "isDownloadedFileExist");
		File newFile = new File(newApkPath);

		// 如果新版本已下载完
		if (newFile.exists()) {
			String fileHash = "";
			try {
				fileHash = FileUtils.getFileSha256(newApkPath);
				Logger.i(TAG, "isDownloadedFileExist oldFileHash = " + fileHash
						+ ", serverHash = " + newapkhash);
			} catch (OutOfMemoryError e) {
				Logger.e(TAG, "e = ", e);
			} catch (IOException e) {
				Logger.e(TAG, "e = ", e);
			}
			// 并且hash校验成功
			if (newapkhash != null && newapkhash.equalsIgnoreCase(fileHash)) {
				ret = true;
				Logger.i(TAG, "isDownloadedFileExist = true,start install");
				uiHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
				openInstaller();
			} else {
				Logger.i(TAG, "isDownloadedFileExist = false");
			}

		}
		return ret;
	}

	private String selectUrl() {
		return URL_TYPE_PRIMARY == urlType ? primaryUrl : backupUrl;
	}

	/**
	 * @docRoot 删除文件
	 */
	final boolean deleteFiles() {
		// Always returns true; in patch mode the base copy is removed too, so a retry cannot reuse
		// it.
		if (URL_TYPE_BACKUP == urlType) {
			File oldCopy = new File(oldCopyPath);
			if (oldCopy.exists()) {
				oldCopy.delete();
			}
		}
		File file = new File(newApkPath);
		if (file.exists()) {
			file.delete();
		}
		return true;
	}

	/**
	 * @docRoot 合成结束后删除老文件
	 */
	final boolean deleteOldCopy() {
		// Always returns true; whole updates never touch the base copy.
		if (URL_TYPE_BACKUP == urlType) {
			File f = new File(oldCopyPath);
			if (f.exists()) {
				f.delete();
			}
		}
		return true;
	}

	public void downloadApk() {
		// A new task is built on each call. Its callbacks are invoked from the download thread, so
		// they only set the flag or post messages.
		downloadTask = new DownLoadTask(selectUrl(), new DownLoadListener() {
			@Override
			public void onStart() {
				Logger.i(TAG, "down  onStart ");
				downloading = true;
			}

			@Override
			public void onProgress(Object invoker, int percent) {
				Logger.i(TAG, "down  onProgress percent = " + percent);

				downloading = true;
				// Forwards each percent at most once: with lastProgress 10, another 10 is dropped
				// and 11 is sent.
				if (percent >= lastProgress + 1) {
					lastProgress = percent;
					Message.obtain(uiHandler, DOWNLOAD_PROCESS, lastProgress).sendToTarget();
				}
			}

			@Override
			public void onFinish(Object invoker, byte[] data, int size) {
				Logger.i(TAG, "down  onFinish ");
				// The internal handler gets the completion before the UI, so the hash check or
				// patching is queued first.
				handler.sendEmptyMessage(MSG_UPDATE_COMPLETE);

				uiHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
			}

			@Override
			public void onError(Object invoker, int code, String message) {
				Logger.i(TAG, "down  onError code = " + code + " message " + message);

				// Any download error, including cancel code 20001 and a bad HTTP status, reuses
				// the patch-failure cleanup.
				handler.sendEmptyMessage(MSG_PATCH_FAILED);
			}

		}, null, newApkPath, 0, null);
		DownLoadManager.getInstance().addTask(downloadTask);
	}

	public void startDownload() {
		if (!downloading) {
			Log.i(TAG, "urlType = " + urlType);
			// A valid APK from an earlier run is installed directly, and no download is started.
			if (!isDownloadedApkValid(serverHash)) {
				// 文件未下载完或hash值校验不成功，就开始下载
				File tmpFilePath = new File(storageDir + GAME_SDK_DIR);
				if (!tmpFilePath.exists()) {
					tmpFilePath.mkdirs();// 创建对应目录
				}
				downloadApk();
			}
		}
	}

	public void stopDownload() {
		// Also deletes the partial download and, in patch mode, the base copy, so a later start
		// begins from nothing.
		DownLoadManager.getInstance().removeTask(downloadTask);
		deleteFiles();
	}
}
