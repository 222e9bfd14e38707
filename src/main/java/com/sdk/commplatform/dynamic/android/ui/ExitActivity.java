/*
 * Shows the exit dialog: up to eight exit ads in a grid, a close button and an exit button.
 * onCreate sets the content view first, then reads the store package name and the type-2 ads, then
 * binds views and listeners; this order matters because the grid adapter reads adList. Closing or
 * pressing back reports a cancel and calls the static resumeListener, while the exit button
 * destroys the platform and calls the static exitListener with 0. Tapping an ad opens its link;
 * for store links, it launches the store app instead when that app is installed.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.List;

public class ExitActivity extends BasicActivity
{

	/**
	 * Both listeners are static and set before launch. A null listener is skipped, and the dialog
	 * still closes.
	 */
	static CallbackListener<Integer> exitListener;
	static CallbackListener<Integer> resumeListener;
	String gstorePackageName;
	static String TAG = "ExitActivity";
	private ImageView closeDialogIv;
	private GridView gridView;
	private Button exitButton;

	List<AdShowModel> adList;

	private void readIntentData(Bundle savedInstanceState)
	{
		// Expects the saved-state bundle to hold a nested bundle under "extra.bundle", which
		// carries the store package name used by type-2 ad links.
		Bundle data = savedInstanceState.getBundle("extra.bundle");
		gstorePackageName = data.getString("gstorePackageName");
		Logger.i(TAG, "gstorePackageName=" + gstorePackageName);
		// ad type 2: exit ads
		adList = AdPicTableAdapter.queryByAdType(that, 2);
		Logger.i(TAG, "adList.size=" + adList.size());
	}

	private void initViews()
	{
		closeDialogIv = (ImageView) findViewById(R.id.close_dialog_iv);
		gridView = (GridView) findViewById(R.id.gv);
		gridView.setAdapter(new GridViewAdapter());
		exitButton = (Button) findViewById(R.id.exit_btn);
	}

	private void initListeners()
	{
		closeDialogIv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.i(TAG, "closeDialogIv=" + String.valueOf(closeDialogIv));
				GAUtils.submitEvent("exit_btn_x", "default", "native");
				RecordDataUtil.reportData(that, null, "Commplatform.exit cancel", null, null);
				if (resumeListener != null)
				{
					// The close button reports STATUS_USER_CANCEL, while the back key below
					// reports 0 to the same listener.
					resumeListener.callback(CallbackListener.STATUS_USER_CANCEL, null);
				}
				that.finish();
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Logger.i(TAG, "mResumeListener=" + String.valueOf(resumeListener)
						+ ",mExitListener=" + String.valueOf(exitListener));
				GAUtils.submitEvent("exit_btn_exit", "default", "native");
				// destroy runs before exitListener is called, and the dialog is finished last.
				Commplatform.getInstance().destroy();

				if (exitListener != null)
				{
					exitListener.callback(0, null);
				}
                that.finish();
			}

		});

	}
	
	public static void setExitListener(CallbackListener<Integer> callBackListener)
	{
		exitListener = callBackListener;
	}
	public static void setResumeListener(CallbackListener<Integer> callBackListener)
	{
		resumeListener = callBackListener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keycode = event.getKeyCode();
		int action = event.getAction();

		// Handles only the first back press and ignores repeats, so a held key sends one cancel;
		// other keys get the default handling.
		if (keycode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0)
		{
			GAUtils.submitEvent("exit_btn_systemback", "default", "native");
			RecordDataUtil.reportData(that, null, "Commplatform.exit cancel", null, null);
			if (resumeListener != null)
			{
				resumeListener.callback(0, null);
			}
            that.finish();
			return true;
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}

	class GridViewAdapter extends BaseAdapter
	{
		private GridViewAdapter()
		{
		}

		@Override
		public int getCount()
		{
			// Caps the grid at eight cells: 12 stored ads show 8, and 5 show 5.
			return adList.size() <= 8 ? adList.size() : 8;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			// Views are recycled, so the image and the click listener are bound again on every
			// call, whether the view is new or reused.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(dynamicContext).inflate(R.layout.exit_gridview_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Decodes the ad's image from its file path each time a cell is bound.
			holder.icon.setImageBitmap(PlatformTools.getDiskBitmap(adList.get(position).filePath));
			holder.icon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int linkType = adList.get(position).linkType;
					String link = adList.get(position).link;

					// link type 1: plain link
					if (linkType == 1)
					{
						Logger.i(TAG, "click AD.link=" + link);
						GAUtils.submitEvent("exit_link_banner", link, "native");
						// A null or empty link is ignored; a link that no app can open throws, and
						// the exception is only logged.
						if (link != null && !link.equals(""))
						{
							try
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
								Logger.d(TAG, "intent=" + intent);
                                that.startActivity(intent);
							}
							catch (Exception e)
							{
								Logger.i(TAG, "open ad link failed");
							}
						}
					}

					// link type 2: game store app
					if (linkType == 2)
					{
						// An installed store package is launched directly; otherwise the ad link
						// is opened. A linkType other than 1 or 2 does nothing.
						if (AppUtils.isAppInstalled(that, gstorePackageName))
						{
							Logger.d(TAG, gstorePackageName + " has install, run app");
							GAUtils.submitEvent("exit_link_gamestore", "launchapp", "native");
                            AppUtils.runApp(that, gstorePackageName);
						}
						else
						{
							Logger.d(TAG, gstorePackageName + " not install, download");
							GAUtils.submitEvent("exit_link_gamestore", link, "native");
							try
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
								Logger.d(TAG, "intent=" + intent);
                                that.startActivity(intent);
							}
							catch (Exception e)
							{
								Logger.i(TAG, "open ad link failed");
							}
						}
					}

				}
			});
			
			return convertView;
		}
	}

	private static class ViewHolder
	{
		private ImageView icon;
	}
	
	@Override
	public void finish()
	{
        super.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "onCreate");
        super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_exit, null));
		readIntentData(savedInstanceState);
		initViews();
		initListeners();
		GAUtils.submitScreen("exit");
	}

	@Override
	public void setDynamicContext(Context dynamicContext) {
		Log.i(TAG, "setDynamicContext");
		this.dynamicContext = dynamicContext;
	}

	/**
	 * Same as the base setProxy, logged under this class's tag.
	 */
	@Override
	public void setProxy(Activity activity, String dexPath) {
		Log.d(TAG, "setProxy: proxyActivity= " + activity + ", dexPath= " + dexPath);
		this.mProxyActivity = activity;
		that = this.mProxyActivity;
		this.mDexPath = dexPath;
	}
}
