/*
 * Shows a pause screen with up to two ad images and a continue control, and reports when the
 * player resumes. onCreate inflates the layout through dynamicContext. initData then reads the
 * gstore package name from the incoming bundle and loads ads of type 1, after which initViews
 * sizes the grid and bindListeners wires the continue control. Continue and a first back-key press
 * both submit an analytics event, notify pauseCompleteListener if it is set, report
 * "Commplatform.pause continue" and finish that. Tapping an ad opens its link, or for link type 2
 * launches the gstore app when it is installed.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.commplatform.PageCallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.List;

/**暂停界面
 * @brief 暂停界面
 */
public class PauseActivity extends BasicActivity
{
    /**
     * Static and shared by all instances. It is set through setPauseCompleteListener and is not
     * cleared after use, so a later pause screen notifies the same listener unless it is replaced.
     */
    static PageCallbackListener.OnPauseCompleteListener pauseCompleteListener;
    static String TAG = "PauseActivity";

    // 继续按钮
    private RelativeLayout continueLayout;

    private GridView adGridView;

    String gstorePackageName;

    /**
     * Ads of type 1 from local storage; initData must fill this before initViews and the adapter
     * read it.
     */
    List<AdShowModel> adList;

    /**
     * 初始化
     */
    private void initData(Bundle savedInstanceState)
    {
        // Requires the bundle passed to onCreate to be non-null and to hold an "extra.bundle"
        // entry; otherwise these calls throw. The query result must also be non-null, because its
        // size is read.
        Bundle bundle = savedInstanceState.getBundle("extra.bundle");
        gstorePackageName = bundle.getString("gstorePackageName");

        // init adlist
        adList = AdPicTableAdapter.queryByAdType(that, 1);
        Logger.d(TAG, "adList.size=" + adList.size());
    }

    /**
     * 初始化本地组件
     */
    private void initViews()
    {
        adGridView = (GridView) findViewById(R.id.ad_gv);
        // One or two ads set the column count to match; with zero ads, or three or more, the
        // layout's own column setting stays.
        if (adList.size() == 1)
        {
            adGridView.setNumColumns(1);
        }
        else if (adList.size() == 2)
        {
            adGridView.setNumColumns(2);
        }
        // init grid view
        adGridView.setAdapter(new GridViewAdapter());
        continueLayout = (RelativeLayout) findViewById(R.id.dialog_continue_layout);
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners()
    {
    	continueLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // gstats
                GAUtils.submitEvent("pause_btn_continue", "default", "native");
                if (pauseCompleteListener != null)
                {
                    pauseCompleteListener.onComplete();
                }

                RecordDataUtil.reportData(that, null, "Commplatform.pause continue", null, null);
                that.finish();
            }
        });

    }

    public static void setPauseCompleteListener(PageCallbackListener.OnPauseCompleteListener listener)
    {
        pauseCompleteListener = listener;
    }

    /**
     * activity初始化调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        super.setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_pause, null));
        
        initData(savedInstanceState);
        
        initViews();
        // 绑定点击事件
        
        bindListeners();
        // 提交ga统计
        GAUtils.submitScreen("pause");
    }

    private static class ViewHolder
    {
        private ImageView imageView;
    }

    /**
     * adapter
     */
    class GridViewAdapter extends BaseAdapter
    {

        private GridViewAdapter()
        {

        }

        @Override
        public int getCount()
        {
            // Capped at two cells: five stored ads show only the first two, and zero ads show
            // none.
            return adList.size() > 2 ? 2 : adList.size();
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
            ViewHolder holder;

            // Views are reused through ViewHolder. The bitmap and click listener are reset on
            // every bind, because a recycled view may have shown another position.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(dynamicContext).inflate(R.layout.pause_gridview_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The bitmap is read from the ad's filePath each time the cell is bound.
            holder.imageView.setImageBitmap(PlatformTools.getDiskBitmap(adList.get(position).filePath));
            holder.imageView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // jump according linkType
                    int linkType = adList.get(position).linkType;
                    String link = adList.get(position).link;
                    // Link type 1 opens the link with a VIEW intent; type 2 prefers launching the
                    // gstore package and falls back to the link; any other type does nothing. Null
                    // or empty links are skipped.
                    if (linkType == 1)
                    {
                        Logger.i(TAG, "click AD.link=" + link);
                        // gstats
                        GAUtils.submitEvent("pause_link_banner", link, "native");

                        if (link != null && !link.equals(""))
                        {
                            // Any exception from parsing the link or starting the activity, such
                            // as no app handling the link, is caught and only logged.
                            try
                            {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                                Logger.d(TAG, "intent=" + intent);
                                that.startActivity(intent);
                            } catch (Exception e)
                            {
                                Logger.i(TAG, "open ad link failed");
                            }
                        }
                    }
                    else if (linkType == 2)
                    {
                        // check app under gstore installed
                        if (AppUtils.isAppInstalled(that, gstorePackageName))
                        {
                            Logger.d(TAG, gstorePackageName + " has install, run app");
                            AppUtils.runApp(that, gstorePackageName);
                        }
                        else
                        {
                            if (link != null && !link.equals(""))
                            {
                                Logger.d(TAG, gstorePackageName + " not install, download");
                                // or download
                                try
                                {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                                    Logger.d(TAG, "intent=" + intent);
                                    that.startActivity(intent);
                                } catch (Exception e)
                                {
                                    Logger.i(TAG, "open ad link failed");
                                }
                            }
                        }
                    }
                }
            });
            return convertView;
        }

    }

    @Override
    public void finish()
    {
        super.finish();
    }
    
    @Override
	public void setProxy(Activity proxyActivity, String dexPath) {
		Log.d(TAG, "setProxy: proxyActivity= " + proxyActivity
				+ ", dexPath= " + dexPath);		
		
		mProxyActivity = proxyActivity;
		// Later calls through that, such as finish and startActivity, go to the host activity.
		that = mProxyActivity;
		mDexPath = dexPath;
	}

	/**
	 * Only the initial back-key press (ACTION_DOWN with repeat count 0) is intercepted. It is
	 * handled like the continue button under its own analytics event name and returns true, so the
	 * press is consumed. Repeats, the key-up and every other event go to the superclass, whose
	 * result is returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{	
		int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean consumed = true;
        if(keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
        {
        	GAUtils.submitEvent("pause_btn_systemback", "default", "native");
    		if (pauseCompleteListener != null)
            {
    			pauseCompleteListener.onComplete();
            }
            RecordDataUtil.reportData(that, null, "Commplatform.pause continue", null, null);
            that.finish();
        }
        else
        {
        	consumed = super.dispatchKeyEvent(event);
        }
		return consumed;
	}
    @Override
	public void setDynamicContext(Context context)
	{
		Log.i(TAG, "setDynamicContext");
		// The screen layout and each grid cell are inflated from this context.
		dynamicContext = context;
	}
    
}
