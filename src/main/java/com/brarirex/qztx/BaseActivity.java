/*
 * Shared base for the game activity, built on Cocos2dxActivity. onCreate locks the screen to
 * sensor landscape, keeps it on and binds LocalService. It also readies the ImagePicker singleton,
 * publishes itself through getApp and loads the native game library. onActivityResult sends
 * request codes from 15535 up to ImagePicker and starts the game when a result of 99 arrives.
 * initGame prepares the Cocos2dx native helper before init. onDestroy unbinds the service and,
 * when the activity is finishing, ends the process.
 */
package com.brarirex.qztx;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public abstract class BaseActivity extends Cocos2dxActivity
{
	/**
	 * Static, so each onCreate replaces it; onDestroy unbinds whichever connection is current.
	 */
	private static ServiceConnection m_serviceConnection;
	private static BaseActivity mActivity = null;
	boolean m_bound = false;
	private ImagePicker imagePicker = null;

	/**
	 * reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower, so
	 * 0x20000 is 2.0. For example, 0x30000 (3.0) passes and 0x10001 (1.1) fails.
	 */
	private boolean detectOpenGLES20()
	{
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		return (info.reqGlEsVersion >= 0x20000);
	}

	public static BaseActivity getApp()
	{
		return mActivity;
	}

	private void destoryHelper()
	{
	}

	private void initHelper()
	{
	}
	
	/**
	 * Logs only whether onCreate has set mActivity yet.
	 */
	public static void sendAlarm(int hour) {
		
		Log.d("BaseActivity", String.valueOf(mActivity != null));
	}


	/**
	 * Native helper setup must come before init. AppActivity calls this once permissions pass, and
	 * onActivityResult calls it on result 99.
	 */
	public void initGame() {
		Cocos2dxHelper.initNative();
		init();	
	}
	
	public void initApplication() {
		new Thread(new Runnable() {
						@Override
						public void run() {
						}
					}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("lx_____BaseActivity","lx_____BaseActivity onActivityResult"+"requestCode"+requestCode+"resultCode"+resultCode);
		// ImagePicker 使用的请求码从15535开始
		if (requestCode >= 15535){
			Log.e("lx_____imagePicke___is__true","lx_____imagePicke___is__true"+imagePicker);
			if (imagePicker !=null) {

				Log.e("lx_____imagePicke___is__true", "lx_____imagePicke___is__true");
				imagePicker.onActivityResult(requestCode, resultCode, data);
			}
		}
		// Cancelled results (RESULT_CANCELED, 0) are not passed to super.
		if (resultCode != RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == 99) {
				initGame();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d("BaseActivity", "onCreate!!!!!");
		super.onCreate(savedInstanceState);
		imagePicker = ImagePicker.getInstance();
		imagePicker.init(this);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// m_bound is set by a successful bind, so onDestroy unbinds even before the service connects.
		Intent intent = new Intent(this, LocalService.class);
		m_serviceConnection = new ServiceConnection() {
			
			public void onServiceDisconnected(ComponentName name) {
				
				m_bound = false;
				
			}
			
			public void onServiceConnected(ComponentName name, IBinder service) {
				
				m_bound = true;
				
			}
		};
		
		m_bound = bindService(intent, m_serviceConnection, Context.BIND_AUTO_CREATE);
		
		mActivity = this;
		initHelper();
		System.loadLibrary("game");
	}

	@Override
	protected void onDestroy()
	{
		Log.d("BaseActivity", "onDestroy!!!!!" + m_bound);

		super.onDestroy();

		if (m_bound)
		{
			unbindService(m_serviceConnection);
			m_bound = false;
		}
		
		destoryHelper();

		// isFinishing is true only when the activity is leaving for good, not when it is recreated
		// for a configuration change; in that case System.exit ends the whole process.
		if (isFinishing()) {
			try {
				System.exit(0);
			} catch (Throwable e) {
				Log.e("BaseActivity", "BaseActivity destroy error!");
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();

		Log.d("BaseActivity", "onPause!!!!!");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.d("BaseActivity", "onResume!!!!!");
	}
}
