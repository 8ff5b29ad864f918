/*
 * Main game activity: it forwards each lifecycle and result callback to the SDK class, and it
 * starts the game only after the runtime permission check passes. onCreate registers the activity
 * with SDK, runs YvLoginInit and hides the system bars. It then either calls initGame at once or
 * shows a permission screen, and the checker's onSuccess starts the game later. Permission results
 * go from onRequestPermissionsResult into mCheck first and then to SDK. The super calls reach
 * BaseActivity's image-picker routing and process exit.
 */
package com.brarirex.qztx;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import com.brarirex.qztx.sdk.PermissionChecker;
import com.brarirex.qztx.sdk.SDK;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.io.IOException;
import java.io.InputStream;

public class AppActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
	static {
        // Runs once, when the class is first loaded, so the YvImSdk native library is loaded
        // before any instance's onCreate runs.
        System.loadLibrary("YvImSdk");
    }

	/**
	 * Created in onCreate when isCheckPermission is true; showPermissionView, the retry tap and
	 * onRequestPermissionsResult all call into it.
	 */
	PermissionChecker mCheck = null;
	private boolean isCheckPermission = true;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		SDK.onConfigurationChanged(newConfig);
	}

	//从assets中读取图片
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	@Override
	public void exitGame() {
		SDK.exitGame();
	}

	/**
	 * KitKat (API 19) and later get IMMERSIVE_STICKY, so a swipe shows the bars only briefly;
	 * older versions use LOW_PROFILE instead. The LAYOUT_* flags lay the content out full screen,
	 * so it is not resized when the bars appear.
	 */
	public void hideSystemNavigationBar() {
        int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                : (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// SDK sees the result before super. Super is where BaseActivity hands image-picker codes
		// (15535 and up) to ImagePicker and starts the game on result 99.
		SDK.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SDK.setActivity(this);
		SDK.onCreate();
		//云娃SDK初始化
	    YvLoginInit.initApplicationOnCreate(getApplication(), "1001100");
		
		hideSystemNavigationBar();
		// Showing the bars clears these flags, so the listener reapplies them on every visibility
		// change.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemNavigationBar();
            }
        });
		
		// isCheckPermission starts true and nothing here changes it, so the permission branch is
		// the one taken.
		if (!isCheckPermission) {
			initGame();
		}else {
			//校验权限，通过后再初始化游戏
	        mCheck = new PermissionChecker(this, new PermissionChecker.RequestCallback() {
				@Override
				public void onSuccess() {
					initGame();
				}
				@Override
				public void onFail() {
				}
			});
	        
	        // If every permission is already granted, the game starts now. Otherwise the
	        // permission screen requests them, and onSuccess starts the game later. onFail does
	        // nothing, so after a refusal the screen stays until the user taps the image to ask
	        // again.
	        if (mCheck.checkPermissions()) {
	        	initGame();
	        } else {
	        	showPermissionView();
	        }
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDK.onDestroy();
    }

    @Override
	protected void onNewIntent(Intent intent)
	{
		SDK.onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause()
	{
		SDK.onPause();
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	// mCheck goes first, so a successful grant reaches its onSuccess and initGame before SDK
    	// gets the same result.
    	mCheck.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	SDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
	
	@Override
	protected void onRestart()
	{
		SDK.onRestart();
		super.onRestart();
	}
	
	@Override
	protected void onResume()
	{
		SDK.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		SDK.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart()
	{
		SDK.onStart();
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		SDK.onStop();
		super.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		SDK.onWindowFocusChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Fires the permission request, then swaps the content to the layout named "permission",
	 * resolved by name through CLResourceUtil, and loads its image from assets. Tapping the image
	 * requests the permissions again after a refusal.
	 */
	public void showPermissionView() {
		System.out.println("showPermissionView");
		mCheck.requestPermissions();

		int permissionLayoutId = CLResourceUtil.getLayoutId(this, "permission");
		setContentView(permissionLayoutId);
		//原生加载图片，o(╯□╰)o
		ImageView permissionImage = findViewById(CLResourceUtil.getId(this, "img_permission"));
		Bitmap bit = getImageFromAssetsFile(this, "assets/icon/login/enterBg.png");
        permissionImage.setImageBitmap(bit);
        permissionImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        mCheck.requestPermissions();
			}
		});
	    
	}
}
