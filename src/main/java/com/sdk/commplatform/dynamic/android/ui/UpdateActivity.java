/*
 * Runs the update prompt as a plugin activity inside a host proxy activity. setProxy and
 * setDynamicContext must come first, because onCreate uses that and dynamicContext. onCreate reads
 * the update data and chooses a patch or full download, then builds views and listeners for the
 * current orientation. After that, user actions in the small listener classes call back into this
 * activity's package-private methods and fields. Downloads run in a DownloadService that posts
 * progress and results to DownloadMessageHandler. Cancels are reported through a static
 * UpdateToSdkCallback.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class UpdateActivity extends BasicActivity  {
	private static final String TAG = "UpdateActivity";

	/**
	 * Used as both the threshold and the divisor in formatSize.
	 */
	private static final double KB_PER_MB = 1024.0;
	/**
	 * Static, so every instance shares one receiver, set through setNdCommCallback. It may be
	 * null, and notifyUpdateCancel then does nothing.
	 */
	private static UpdateToSdkCallback callback;
	private TextView titleView;
	private TextView updateTipView;
	private TextView packageSizeView;
	private TextView patchSizeView;
	private TextView okButton;
	private TextView cancelButton;
	CheckBox checkBox;
	private RelativeLayout tipLayout;
	private RelativeLayout downloadLayout;
	private TextView checkboxTextView;
	private RelativeLayout checkboxLayout;
	private boolean isMandatory;
	TextView downloadSizeView;
	ProgressBar progressBar;
	private String patchSizeText;
	private String packageSizeText;
	/**
	 * True to download the whole package, false to apply a patch. readUpdateInfo decides it, and
	 * ErrorDialogOkClickListener can force a full download later.
	 */
	boolean isFullUpdate;
	/**
	 * Size of the chosen download, in the unit formatSize expects. DownloadMessageHandler scales
	 * it by the progress percentage.
	 */
	long packageSize;
	UpdateUiInfo updateInfo = new UpdateUiInfo();
	String totalSizeText;
	/**
	 * Stays null until the first startDownload. onConfigurationChanged takes a non-null value to
	 * mean the download view must be restored.
	 */
	DownloadService downloadService;
	/**
	 * Set by onPause and onStop and cleared by onResume. While it is set, onConfigurationChanged
	 * ignores orientation changes.
	 */
	private boolean isPaused = false;
	/**
	 * Progress messages set it and completion clears it. It decides whether back opens the stop
	 * dialog or leaves the screen.
	 */
	boolean isDownloading = false;
	boolean isFromSetting;
	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that builds this
	 * object, so download messages are handled there.
	 */
	private Handler handler = new DownloadMessageHandler(this);

	/**
	 * Values of 1024 or more are divided by 1024 and given the MB unit string. Smaller values keep
	 * the KB unit string. Both use one decimal place: for example, 2048 gives "2.0" with the MB
	 * unit and 512 gives "512.0" with the KB unit.
	 */
	String formatSize(float totalSize) {
		String apppackageUnitMb = dynamicContext.getResources().getString(R.string.tv_has_update_appsize_unit_mb);
		String apppackageUnitKb = dynamicContext.getResources().getString(R.string.tv_has_update_appsize_unit_kb);
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		if (totalSize >= KB_PER_MB) {
			return decimalFormat.format(totalSize / KB_PER_MB)+ " " + apppackageUnitMb;
		} else {
			return decimalFormat.format(totalSize)+ " " + apppackageUnitKb;
		}
	}

	/**
	 * Must run after initViews, which looks up the buttons these listeners are attached to.
	 */
	private void initListeners() {
		Logger.i(TAG, "initListener start");
		okButton.setOnClickListener(new ConfirmDownloadClickListener(this));
		cancelButton.setOnClickListener(new ExitClickListener(this));
		checkboxTextView.setOnClickListener(new CheckboxTextClickListener(this));
		Logger.i(TAG, "initListener end");
	}

	/**
	 * Fills updateInfo from the nested "extra.bundle" and then derives every size text and the
	 * patch-or-full choice. initViews reads the results, so this must run before it.
	 */
	private void readUpdateInfo(Bundle savedInstanceState) {
		Bundle bundle = savedInstanceState.getBundle("extra.bundle");
		updateInfo.setMandatoryUpdate(bundle.getInt("mandatoryUpdate"));
		updateInfo.setFromSetting(bundle.getBoolean("isFromSetting"));
		updateInfo.setPatchURL(bundle.getString("patchURL"));
		updateInfo.setHash(bundle.getString("hash"));
		updateInfo.setUrl(bundle.getString("url"));
		updateInfo.setBaseHash(bundle.getString("baseHash"));
		updateInfo.setPatchSize(bundle.getLong("patchSize"));
		updateInfo.setAppSize(bundle.getLong("appSize"));
		updateInfo.setVerCode(bundle.getString("verCode"));
		Logger.i(TAG, "mUpdateInfo:" + updateInfo.toString());
		isMandatory = updateInfo.getMandatoryUpdate() == 1;
		// The installed package is copied first because checkOriginalApkHash hashes the copy at
		// DownloadService.oldCopyPath.
		boolean isSuccess = copyApkFile(PlatformTools.getPackageName(that),DownloadService.oldCopyPath);
		boolean isLoad=Commplatform.isLoad;
		Logger.i(TAG, "isSuccess = " + isSuccess+",isLoad = "+isLoad);
		// A full download is chosen if any check fails: the platform is not loaded, the copy
		// failed, there is no patch URL, or the copy's hash differs from baseHash. The hash check
		// runs last and is skipped when an earlier check already failed.
		if (!isLoad|| !isSuccess || TextUtils.isEmpty(updateInfo.getPatchURL()) || !checkOriginalApkHash(updateInfo.getBaseHash()) ) {
			isFullUpdate=true;
		}else{
			isFullUpdate=false;
		}
		if (!isFullUpdate) {
			packageSize = updateInfo.getPatchSize();
		}
		else {
			packageSize = updateInfo.getAppSize();
		}
		totalSizeText = formatSize(packageSize);
		// Both sizes are formatted whatever the choice. A patch screen shows the full size struck
		// through, and the error dialog quotes it.
		patchSizeText = formatSize(updateInfo.getPatchSize());
		packageSizeText = formatSize(updateInfo.getAppSize());
		isFromSetting = updateInfo.isFromSetting();
		Logger.i(TAG, "mPackageSize:" + packageSize);
	}

	/**
	 * Each call builds a new DownloadService, which reports back through the handler. The patch
	 * size is narrowed to int for its constructor.
	 */
	void startDownload(boolean isFullUpdate) {
		downloadService = new DownloadService(updateInfo.getUrl(),
											  updateInfo.getPatchURL(),
											  updateInfo.getHash(),
											  (int) updateInfo.getPatchSize(),
											  updateInfo.getBaseHash(),
											  that, handler,
											  isFullUpdate);
		downloadService.startDownload();
	}
	
	/**
	 * Looks up the installed APK at the package's sourceDir and copies it to outPath in 1024-byte
	 * chunks. It first creates the directories named before the last '/' in outPath. It returns
	 * false for empty arguments, an unknown package, a missing file, or an IOException while
	 * copying or closing.
	 */
	private boolean copyApkFile(String packageName, String outPath) {
		String resultPath = "";
		if (packageName == null || packageName.length() == 0
			|| outPath == null || outPath.length() == 0) {
			return false;
		} else {
			File file = null;
			try {
				file = new File(that.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e(TAG, "e = ", e);
				return false;
			}
			if (file != null && file.exists()) {
				resultPath = file.getPath();
			}
			Log.i("DownLoadService", resultPath);
			if (file.exists()) {
				FileInputStream fin = null;
				try {
					fin = new FileInputStream(resultPath);
				} catch (FileNotFoundException e) {
					Logger.e(TAG, "e = ", e);
					return false;
				}
				int slashIndex = outPath.lastIndexOf('/');
				if (slashIndex != -1) {
					new File(outPath.substring(0, slashIndex)).mkdirs();
				}
				FileOutputStream fos = null;
				byte[] buffer = new byte[1024];
				int byteread = 0;
				try {
					fos = new FileOutputStream(outPath);
					while ((byteread = fin.read(buffer, 0, buffer.length)) != -1) {
						fos.write(buffer, 0, byteread);
					}
				} catch (IOException e) {
					Logger.e(TAG, "e = ", e);
					return false;
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							Logger.e(TAG, "e = ", e);
							return false;
						}
					}
					if (fin != null) {
						try {
							fin.close();
						} catch (IOException e) {
							Logger.e(TAG, "e = ", e);
							return false;
						}
					}
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the indices of the first and last digit in the trimmed string; any non-digits
	 * between them are included. For "Version 2.1.3 available" this gives {8, 12}. If no digit is
	 * found, both indices stay 0.
	 */
	private static int[] findDigitRange(String str) {
		str = str.trim();
		boolean isIndexStart = true;
		int indexStart=0;
		int indexEnd=0;
		if (str != null && !"".equals(str)) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
					if (isIndexStart) {
						indexStart = i;
						isIndexStart = false;
					}
					indexEnd = i;
				}
			}
		}
		else {
			indexEnd = indexStart;
		}
		return new int[] { indexStart, indexEnd };

	}

	/**
	 * Mandatory and optional updates go to different callback methods, so the host SDK can tell
	 * them apart.
	 */
	final void notifyUpdateCancel() {
		if (isMandatory) {
			Logger.i(TAG, "init  initSuccess force update");
			if (callback != null) {
				callback.mandatoryUpdateCancel();
			}
		} else {
			Logger.i(TAG, "init  initSuccess not force update");
			if (callback != null) {
				callback.tipsUpdateCancel();
			}
		}
	}
	/**
	 * Builds a full-screen, untitled error dialog using the layout for the last recorded
	 * orientation. true means a patch failed and the user may download the full package. false
	 * means the package is invalid and only OK is offered.
	 */
	void showUpdateErrorDialog(boolean isPatchUpdateFail) {
		int dialogTheme = dynamicContext.getResources().getIdentifier(
				"GameDialog", "style", "com.sdk.commplatform.dynamic");
		final Dialog dialogErrorTip = new Dialog(that,dialogTheme);
		dialogErrorTip.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogErrorTip.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			dialogErrorTip.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.dialog_update_fail_land, null));
		} else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			dialogErrorTip.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.dialog_update_fail, null));
		}
		Logger.i(TAG, "showUpdateErrorTipDialog isPatchUpdateFail = "+ isPatchUpdateFail+",mOrientation = "+mOrientation);
		Button btnCancel = (Button) dialogErrorTip.findViewById(R.id.dialog_button_error_cancel);
		TextView tvUpdateErrorTip = (TextView) dialogErrorTip.findViewById(R.id.tx_update_error_tip);
		TextView tvUpdateErrorTipUp = (TextView) dialogErrorTip.findViewById(R.id.tx_update_error_tipup);
		btnCancel.setOnClickListener(new ErrorDialogCancelClickListener(this, dialogErrorTip));
		Button okBtn = (Button) dialogErrorTip.findViewById(R.id.dialog_button_error_ok);
		okBtn.setOnClickListener(new ErrorDialogOkClickListener(this,
				isPatchUpdateFail, dialogErrorTip));
		if (isPatchUpdateFail) {
			tvUpdateErrorTipUp.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			String str = dynamicContext.getString(R.string.tv_update_error_tip,
					packageSizeText);
			SpannableString spStr = new SpannableString(str);
			// The bold span runs from the first '(' through the first ')'. The +1 is needed
			// because setSpan's end index is exclusive.
			int indexStart = str.indexOf("(");
			int indexEnd = str.indexOf(")");
			Logger.i(TAG, "indexStart = " + indexStart + ",indexEnd = "
					+ indexEnd);
			StyleSpan labelSpanNum = new StyleSpan(Typeface.BOLD);
			spStr.setSpan(labelSpanNum, indexStart, indexEnd + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvUpdateErrorTip.setText(spStr);
		} else {
			tvUpdateErrorTipUp.setVisibility(View.GONE);
			okBtn.setText(dynamicContext.getString(R.string.tv_ok));
			btnCancel.setVisibility(View.GONE);
			tvUpdateErrorTip.setText(dynamicContext
					.getString(R.string.tv_update_apk_invalid));
		}
		dialogErrorTip.show();
	}

	/**
	 * 检测复制出的原包 SHA-256 是否与 baseHash 一致
	 */
	private boolean checkOriginalApkHash(String hash) {
		boolean isChannelApk = false;
		File aFile = new File(DownloadService.oldCopyPath);
		if (aFile.exists()) {
			String originalApkHash = "";
			try {
				originalApkHash = FileUtils
						.getFileSha256(DownloadService.oldCopyPath);
				Logger.i(TAG, "isOrignalAPKHash oldFileHash = "
						+ originalApkHash + ",baseHash =" + hash);
			} catch (OutOfMemoryError e) {
				Logger.e(TAG, "e = ", e);
			} catch (IOException e) {
				Logger.e(TAG, "e = ", e);
			}
			if (hash == null || !hash.equalsIgnoreCase(originalApkHash)) {
				Logger.i(TAG, "isOrignalAPKHash = false");
			} else {
				Logger.i(TAG, "isOrignalAPKHash = true");
				isChannelApk = true;
			}
		}
		return isChannelApk;
	}

	/**
	 * Swaps the prompt layout for the download layout and resets the progress to zero of
	 * totalSizeText. Callers must update totalSizeText first.
	 */
	final void showDownloadingState() {
		String apppackageUnitKb = dynamicContext.getResources().getString(R.string.tv_has_update_appsize_unit_kb);
		titleView.setText(dynamicContext.getString(R.string.tv_update_download_title));
		tipLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.VISIBLE);
		downloadSizeView.setText(dynamicContext.getString(R.string.tv_update_process_tip, "0.0 "+ apppackageUnitKb, totalSizeText));
		progressBar.setProgress(0);
	}

	/**
	 * The stored flag is the inverse of the checkbox: checked means do not check at start.
	 * initViews applies the same inversion, so the value round-trips. Nothing is saved for
	 * mandatory updates, where the checkbox is hidden.
	 */
	final void saveCheckUpdateState() {
		if (!isMandatory) {
			SDKSharePreference.setIsCheckUpdateStart(that, !checkBox.isChecked());
		}
	}

	/**
	 * Looks up views in the layout currently set and fills them from readUpdateInfo's results. It
	 * is called again after each rotation because a new layout brings new view objects.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.iv_update_txt);
		updateTipView = (TextView) findViewById(R.id.tx_update_tip);
		packageSizeView = (TextView) findViewById(R.id.tx_update_packagesize);
		patchSizeView = (TextView) findViewById(R.id.tx_update_patchsize);
		checkBox = (CheckBox) findViewById(R.id.cb_update_checkbox);
		checkboxTextView = (TextView) findViewById(R.id.tv_update_text);
		checkboxLayout = (RelativeLayout) findViewById(R.id.rl_checkbox);
		tipLayout = (RelativeLayout) findViewById(R.id.rl_update_tip);
		downloadLayout = (RelativeLayout) findViewById(R.id.rl_update_download);
		okButton = (TextView) findViewById(R.id.tv_update_okbtn);
		cancelButton = (TextView) findViewById(R.id.tv_update_cancelbtn);
		progressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
		downloadSizeView = (TextView) findViewById(R.id.tv_downloadsize);
		// The screen always opens on the prompt. showDownloadingState reveals the download layout
		// later.
		downloadLayout.setVisibility(View.GONE);
		// A mandatory update hides the checkbox and turns cancel into an exit-game button.
		// Otherwise the checkbox is restored from preferences.
		if (isMandatory) {
			checkboxLayout.setVisibility(View.GONE);
			cancelButton.setText(dynamicContext.getResources().getString(R.string.tv_dialog_exit_game));
		} else {
			boolean isCheckUpdateStart = SDKSharePreference
					.getIsCheckUpdateStart(that);
			checkBox.setChecked(!isCheckUpdateStart);
		}
		if (isFullUpdate) {
			packageSizeView.setText(packageSizeText);
			patchSizeView.setVisibility(View.GONE);
		} else {
			patchSizeView.setVisibility(View.VISIBLE);
			patchSizeView.setText(patchSizeText);
			// For a patch, the full package size is shown struck through and in italics beside the
			// smaller patch size.
			packageSizeView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			SpannableString spsb = new SpannableString(packageSizeText);
			StyleSpan labelSpanNum = new StyleSpan(Typeface.ITALIC);
			spsb.setSpan(labelSpanNum, 0, packageSizeText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			packageSizeView.setText(spsb);
			packageSizeView.setTextSize(16);
			packageSizeView.setTextColor(dynamicContext.getResources().getColor(R.color.tv_update_wholesize));
			Logger.i(TAG, "patch update");
		}
		String string = dynamicContext.getResources().getString(R.string.tv_has_update_tip, updateInfo.getVerCode());
		SpannableString spsb = new SpannableString(string);
		// Bolds the version digits in the tip. For example, if the formatted text were "Version
		// 2.1.3 available", characters 8 to 12 would be bolded.
		int[] digitRange = findDigitRange(string);
		int indexStart = digitRange[0];
		int indexEnd = digitRange[1];
		Logger.i(TAG, "indexStart = " + indexStart + ",indexEnd = " + indexEnd);
		StyleSpan labelSpanNum = new StyleSpan(Typeface.BOLD);
		spsb.setSpan(labelSpanNum, indexStart, indexEnd + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		updateTipView.setText(spsb);
	}

	/**
	 * Shown when back is pressed during a download. Its buttons get listeners bound to this
	 * activity and the dialog.
	 */
	private void showStopUpdateDialog() {
		int dialogTheme = dynamicContext.getResources().getIdentifier("GameDialog", "style", "com.sdk.commplatform.dynamic");
		final Dialog dialogStopUpdate = new Dialog(that,dialogTheme);
		dialogStopUpdate.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogStopUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			dialogStopUpdate.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.dialog_stop_update_land, null));
		} else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			dialogStopUpdate.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.dialog_stop_update, null));
		}
		Logger.i(TAG, "showStopUpdateDialog mOrientation = " + mOrientation);
		Button cancelBtn = (Button) dialogStopUpdate.findViewById(R.id.dialog_button_stop_cancel);
		cancelBtn.setOnClickListener(new StopUpdateCancelClickListener(this, dialogStopUpdate));
		Button okBtn = (Button) dialogStopUpdate.findViewById(R.id.dialog_button_stop_ok);
		okBtn.setOnClickListener(new StopUpdateOkClickListener(this, dialogStopUpdate));
		dialogStopUpdate.show();
	}

	/**
	 * Replaces the shared static callback for all instances. Set it before the screen can be
	 * cancelled, or cancels are dropped.
	 */
	public static void setNdCommCallback(UpdateToSdkCallback comm) {
		callback = comm;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.i(TAG, "dispatchKeyEvent isBackResponse = " + isDownloading);
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		// Only the first back press acts; key repeats are ignored. Every event returns true, so no
		// key event reaches default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (isDownloading) {
				showStopUpdateDialog();
			} else {
				// Opened from settings, leaving is not reported as a cancelled update.
				if (!isFromSetting) {
					notifyUpdateCancel();
				}
				that.finish();
			}
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.i(TAG, "newConfig orientation = " + newConfig.orientation);
		Logger.i(TAG, "mOrientation = " + mOrientation);
		// Re-inflates only on a real orientation change while visible. mOrientation is updated at
		// the end so that later dialogs pick the matching layout.
		if (!isPaused && mOrientation != newConfig.orientation) {
			// Read before re-inflating, because initViews resets the checkbox from preferences and
			// new views start empty.
			boolean checked = checkBox.isChecked();
			int progress = progressBar.getProgress();
			CharSequence downloadSize = downloadSizeView.getText();
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_update_land, null));
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_update, null));
			}
			// New views need their listeners attached again, and the user's choice and a started
			// download carried over.
			initViews();
			initListeners();
			checkBox.setChecked(checked);
			if (downloadService != null) {
				showDownloadingState();
				progressBar.setProgress(progress);
				downloadSizeView.setText(downloadSize);
			}
			mOrientation = newConfig.orientation;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation read here picks the first layout. A value that is neither landscape nor
		// portrait sets no content view.
		super.onCreate(savedInstanceState);
		if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_update_land, null));
		} else if (that.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_update, null));
		}
		readUpdateInfo(savedInstanceState);
		initViews();
		initListeners();
	}

	@Override
	protected void onPause() {
		// The base lifecycle method runs only when mFrom equals FROM_INTERNAL. isPaused is updated
		// either way.
		if (mFrom == FROM_INTERNAL) super.onPause();
		isPaused = true;
		Logger.i(TAG, "onPause isBack = " + isPaused);
	}

	@Override
	protected void onResume() {
		if (mFrom == FROM_INTERNAL) super.onResume();
		isPaused = false;
		Logger.i(TAG, "onResume isBack = " + isPaused);
	}

	@Override
	protected void onStop() {
		if (mFrom == FROM_INTERNAL) super.onStop();
		isPaused = true;
		Logger.i(TAG, "onStop isBack = " + isPaused);
	}

	@Override
	public void setDynamicContext(Context context) {
		Log.i(TAG, "setDynamicContext");
		this.dynamicContext = context;
	}

	@Override
	public void setProxy(Activity proxyActivity, String dexPath) {
		Log.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
		mProxyActivity = proxyActivity;
		// that is the proxy activity. It supplies the package manager, dialog owner and finish()
		// used throughout this class.
		that = mProxyActivity;
		mDexPath = dexPath;
	}
}
