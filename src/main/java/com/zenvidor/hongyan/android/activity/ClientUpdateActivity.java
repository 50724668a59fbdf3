/*
 * Shows a progress dialog for a client update download run by ClientUpdateService. onCreate sends
 * the name and url extras to the service with action "action.start". Only if external storage is
 * available does it then build a non-cancelable dialog. The same intent, switched to
 * "action.bind", binds the service in every onStart. Each onStop detaches the download listener,
 * dismisses the dialog and unbinds, keeping binding paired with the visible lifetime.
 */
package com.zenvidor.hongyan.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.downloader.core.ClientUpdateService;
import com.zenvidor.hongyan.android.downloader.core.DownloadListener;
import com.zenvidor.hongyan.android.downloader.core.DownloadManager;
import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.utils.file.FileUtils;
import com.zenvidor.hongyan.android.view.DownloadProgressDialog;

import java.util.ArrayList;

public class ClientUpdateActivity extends Activity {
	//var
	private final String tag = getClass().getSimpleName();
	/**
	 * Starts null; onStop only detaches the listener once this has been set.
	 */
	protected DownloadManager downloader = null;
	ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
	ArrayList<DownloadTask> completedTasks = new ArrayList<DownloadTask>();
	/**
	 * One intent is shared: onStart overwrites its action with bind while the name and url extras
	 * stay, so onCreate must fill it first.
	 */
	Intent serviceIntent = new Intent();
	//view
	ProgressBar progressBar;
	TextView subtitleText;
	TextView titleText;
	private AlertDialog progressDialog;
	private AlertDialog.Builder dialogBuilder;
	//data
	private String fileName;
	String url;
	final Handler handler = new UpdateHandler(this);
	final DownloadListener downloadListener = new UpdateDownloadListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileName = getIntent().getStringExtra("name");
		url = getIntent().getStringExtra("url");
		
		serviceIntent.putExtra("name", fileName);
		serviceIntent.putExtra("url", url);
		serviceIntent.setAction("action.start");
		serviceIntent.setClass(this, ClientUpdateService.class);
		// The download service starts before the SD card test, so the download begins even if
		// the activity then finishes.
		startService(serviceIntent);
		
		// The download has already been requested, so finishing here leaves it running without a
		// dialog. progressDialog stays null, which is why onStart and onStop check it.
		if (FileUtils.isSdCardAvailable() == false) {
			finish();
			return;
		}
		View view = View.inflate(this, R.layout.activity_client_update, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		subtitleText = (TextView) view.findViewById(R.id.text2);
		titleText = (TextView) view.findViewById(R.id.text1);
		dialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        progressDialog = dialogBuilder.create();
        progressDialog.setTitle(fileName);
        progressDialog.setCancelable(false);
        progressDialog.setView(view);
		progressDialog.setButton(Dialog.BUTTON_NEGATIVE, "取消", new CancelClickListener(this));
		// A force value of 1 leaves only the cancel button; any other value also offers background
		// download.
		if (getIntent().getIntExtra("force", 0) != 1) {
	        progressDialog.setButton(Dialog.BUTTON_POSITIVE, "后台下载", new BackgroundClickListener(this));
		}
        progressDialog.show();
	}
	@Override
	protected void onStart() {
		super.onStart();
		serviceIntent.setAction("action.bind");
		// Each bind here is matched by the unbind in onStop.
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		// Shows the dialog again on return, since onStop dismissed it.
		if (progressDialog != null && !progressDialog.isShowing())
			progressDialog.show();
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (downloader != null) 
			downloader.removeListener(downloadListener);
        if (progressDialog != null)
        	progressDialog.dismiss();
		// Releases the binding made in the matching onStart.
		unbindService(serviceConnection);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		return new DownloadProgressDialog(this, false);
	}
	/**
	 * Created at construction, so onStart can bind with it on the first start.
	 */
	private final ServiceConnection serviceConnection = new UpdateServiceConnection(this);
}
