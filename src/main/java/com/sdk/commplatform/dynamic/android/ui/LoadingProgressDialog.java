/*
 * A progress dialog whose content is inflated from the loading_progress_dialog layout using a
 * second context, contextEF, which is held apart from the context the dialog is built on.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sdk.commplatform.dynamic.R;

public class LoadingProgressDialog extends ProgressDialog
{

	private Context context;

	public LoadingProgressDialog(Context context, Context contextEF, boolean isLandscape, android.view.View.OnClickListener listener)
	{
		super(context);
		// onCreate inflates its layout with this context, not with the one passed to super.
		this.context = contextEF;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this.context).inflate( R.layout.loading_progress_dialog, null);
		setContentView(view);
	}

	public void setDismissListener(DialogInterface.OnDismissListener listener)
	{
		this.setOnDismissListener(listener);
	}
}
