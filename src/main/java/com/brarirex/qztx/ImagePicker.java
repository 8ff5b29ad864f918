/*
 * Lets the player take or choose a picture, crops it to 226×226, compresses it into a JPEG file
 * and hands the path to native code through onImageSaved. openCamera and openPhoto first request
 * runtime permissions through PermissionUtil. They then start the camera or gallery on the
 * Cocos2dx activity with code 15535 or 15536. BaseActivity forwards those results to
 * onActivityResult, which launches the crop with code 15537, and storeImage saves the crop result.
 * The singleton's file field carries the working file between these steps, and init must set the
 * static activity, used for permission requests and toasts, before either open method runs.
 */
package com.brarirex.qztx;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

import prj.chameleon.permission.api.Action;
import prj.chameleon.permission.entity.PermissionParam;
import prj.chameleon.util.PermissionUtil;

public class ImagePicker implements PreferenceManager.OnActivityResultListener {




	private String TAG = "ImagePicker";

	/**
	 * Equals Activity.RESULT_CANCELED (0), so cancelled results are rejected before the switch.
	 */
	private static final int NONE = 0;
	/**
	 * Request codes start at 15535 because BaseActivity forwards only codes of 15535 and above
	 * here.
	 */
	private static final int SELECT_PIC_BY_TACK_PHOTO = 15535;
	private static final int SELECT_PIC_BY_PICK_PHOTO = 15536;
	/**
	 * 15535 + 2 = 15537, the crop step's code.
	 */
	private static final int PHOTO_RESOULT_PICK = SELECT_PIC_BY_TACK_PHOTO+2; //15537
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Path of the latest camera target, set on each granted openCamera.
	 */
	private static String IMAGE_FILE_LOCATION = null;
	private Uri photoUri = null;
	private static ImagePicker instance = null;
	private static Activity activity = null;
    /**
     * The singleton's working file: camera output, gallery crop output or saved avatar.
     * openCamera, openPhoto and storeImage delete the previous one before replacing it.
     */
    private File file = null;



	/**
	 * Implemented in native code. It receives the saved JPEG path, or "" when no crop data came
	 * back or the file could not be created.
	 */
	public static native void onImageSaved(String path);
	
	/**
	 * Created on the first call, which BaseActivity.onCreate makes before calling init; every
	 * later call returns that same object.
	 */
	public static ImagePicker getInstance() {
		if (instance == null) {
			instance = new ImagePicker();
		}
		return instance;
	}
	
	public void init(Activity a) {
		activity = a;
	}
	/**
	 * Shrinks the JPEG encoding to at most 40 KB (counted in whole KB), then decodes those bytes
	 * and writes them to outputFile at quality 100. The input bitmap is recycled, so callers must
	 * not use it afterwards.
	 */
	public static void compressBitmap(Bitmap image, File outputFile) {
		//压缩
		int height = image.getHeight(); // 获取图像高度
		int width = image.getWidth();   // 获取图像宽度
		int size = (height * width) / 1024; // 压缩前存储值
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		int options = 90;
		// Example: if quality 90 gives 120 KB, the loop encodes at 90 again, then 80, 70 and so
		// on, until the integer KB is 40 or less. A 41,983-byte result counts as 40 KB and already
		// stops the loop.
		while (( baos.toByteArray().length / 1024) > 40) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		image.recycle();
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap compressedImage = BitmapFactory.decodeStream(isBm, null, null);
		Log.d("lx_____bitmap:compress", "压缩后:"+(compressedImage.getWidth() * compressedImage.getHeight()) / 1024);
		Log.d("lx_____bitmap:compress", "压缩后:"+baos.toByteArray().length / 1024);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFile);
			if (compressedImage != null) {
				// The decoded image is encoded again at quality 100, so the file on disk can be
				// larger than the 40 KB reached in memory.
				compressedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				try {
					fos.flush();
					fos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		}  
		compressedImage.recycle(); 
	}	


	/**
	 * Asks for CAMERA through PermissionUtil. On a grant (result 0) it clears the old working
	 * file, points the camera at a new file under external storage and starts capture with code
	 * 15535. Results 1 and 2 show a toast instead.
	 */
	public static void openCamera() {
		List<PermissionParam> permissionList = new ArrayList<PermissionParam>();
		PermissionParam p = new PermissionParam();
		p.setPermission(Manifest.permission.CAMERA);
		permissionList.add(p);

		PermissionUtil.requestPermissions(activity, permissionList,  new Action() {
			
			//该接口回调即动态权限检测的结果
			@Override
			public void onAction(int requestCode, List<PermissionParam> successPermissions, List<PermissionParam> failurePermissions) {
				switch (requestCode) {
				case 0:
					//权限获取成功，正确的处理逻辑
					if(getInstance().file != null) { 
						   getInstance().file.delete(); 
						   getInstance().file = null; 
					   }
				     // The name is the current time in milliseconds, so each capture gets its own
				     // file.
				     IMAGE_FILE_LOCATION =Environment.getExternalStorageDirectory()+ "/"
							+ System.currentTimeMillis()
						  +".jpg";
					//照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
					getInstance().file= new File(IMAGE_FILE_LOCATION);
					
					//使用intent调用系统提供的相机功能，使用MediaStore.ACTION_IMAGE_CAPTURE
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intentFromCapture.putExtra("return-data", false);
					intentFromCapture.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());

					//这样就将文件的存储方式和uri指定到了File对象
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getInstance().file));

					
					// The camera writes the full picture to the file given in EXTRA_OUTPUT, and
					// the result arrives through BaseActivity.onActivityResult under 15535.
					Cocos2dxHelper.getActivity().startActivityForResult(intentFromCapture, SELECT_PIC_BY_TACK_PHOTO);
					break;
				case 1:
					Toast.makeText(activity, "允许摄像头权限后才可以拍照作为头像。", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(activity, "允许摄像头权限后才可以拍照作为头像。", Toast.LENGTH_LONG).show();
				default:
					break;
				}
			}
		});
	}

	public static void openPhoto() {
        List<PermissionParam> permissionList = new ArrayList<PermissionParam>();
        PermissionParam p = new PermissionParam();
        p.setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(p);
        PermissionParam p1 = new PermissionParam();
        p1.setPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(p1);
        PermissionParam p3 = new PermissionParam();
        p3.setPermission(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(p3);

        
        PermissionUtil.requestPermissions(activity, permissionList,  new Action() {
			
			//该接口回调即动态权限检测的结果
			@Override
			public void onAction(int requestCode, List<PermissionParam> successPermissions, List<PermissionParam> failurePermissions) {
				switch (requestCode) {
				case 0:
					if (getInstance().file != null) {
						getInstance().file.delete();
						getInstance().file = null;
					}
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
							null);
					intentFromGallery.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							IMAGE_UNSPECIFIED);
					intentFromGallery.putExtra("return-data", false);
					Cocos2dxHelper.getActivity().startActivityForResult(intentFromGallery, SELECT_PIC_BY_PICK_PHOTO);
					break;
				case 1:
					Toast.makeText(activity, "允许权限后才可以选择照片作为头像。", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(activity, "允许权限后才可以选择照片作为头像。", Toast.LENGTH_LONG).show();
				default:
					break;
				}
			}
		});
	}

	/**
	 * Runs the camera-to-crop or gallery-to-crop-to-save chain by request code. Returns false only
	 * for a cancelled result and true otherwise, even for codes it does not handle.
	 */
	@Override
	public boolean onActivityResult(final int requestCode, final int resultCode,
			Intent data) {

		if (resultCode == NONE) {// 判断结果是否为取消状态，如果是就返回false
			return false;
		}
		// 判断是否是选择图片返回的数据






		System.out.println("img onActRes"+ requestCode);
		switch (requestCode) {
		case ImagePicker.SELECT_PIC_BY_TACK_PHOTO :// 重要函数的入口在这里，拍照成功之后就会回调这个方法，就进入到了调用系统裁剪的函数
			System.out.println("CASE SELECT_PIC_BY_TACK_PHOTO");
			// 拍照文件存在时进入裁剪，否则不裁剪
			if(file !=null) {
				// The photo file is both the crop source and its destination, so the cropped
				// picture replaces the photo.
				Uri uri = Uri.fromFile(file);
				this.cropImageHelper(uri, 226, 226, uri, PHOTO_RESOULT_PICK);
			}
			break;

		case ImagePicker.SELECT_PIC_BY_PICK_PHOTO:// 从相册中获取，把url交给裁剪
			System.out.println("CASE SELECT_PIC_BY_PICK_PHOTO");
			// For a gallery pick, the chosen image's Uri comes back as the intent data.
			photoUri = data.getData();
			System.out.println("CASE SELECT_PIC_BY_PICK_PHOTO"+photoUri);
			// The crop output goes to a new file of our own, so the gallery's picture is left as it was.
			file = new File(Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg");
			this.cropImageHelper(photoUri, 226, 226, Uri.fromFile(file), PHOTO_RESOULT_PICK);
			break;

		case PHOTO_RESOULT_PICK://此处PHOTO_RESOULT_PICK = 15537
			System.out.println("CASE PHOTO_RESOULT_PICK");
			try {
				// The crop activity puts the result bitmap under the "data" extra; without extras,
				// native code gets an empty path.
				final Bundle extras = data.getExtras();
				// 裁剪返回的数据不为空时保存图片，否则回调空路径
				if (extras != null) {
					// 得到裁剪后的bitmap图片
					Bitmap bitmap = extras.getParcelable("data");
					// storeImage compresses and recycles the bitmap, then returns the saved path
					// or "".
					String path =storeImage(bitmap);

					if (bitmap.isRecycled()) {
						bitmap.recycle();
					}
					//这个回调才是关键，是点击保存后native的回调
					Log.d("lx_ImagePicker__java","lx__java__callback11"+path);
					// The break skips the empty-path call below, so native code is told once for
					// this crop result.
					ImagePicker.onImageSaved(path);
					break;
				}
				ImagePicker.onImageSaved("");

			} catch (Exception e) {
				// An exception is only printed, and native code then gets no onImageSaved call for
				// this crop.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		return true;
	}
	/**
	 * Builds a crop intent for an outX by outY image written to outUri. It starts the intent on
	 * the Cocos2dx activity 300 ms later through a Handler on the calling thread's Looper, and the
	 * result returns under requestCode.
	 */
	private void cropImageHelper(Uri inUri, int outX, int outY, Uri outUri,
								 int requestCode) {
		final CropImageIntentBuilder cropImage = new CropImageIntentBuilder(outX, outY, outUri);
		cropImage.setOutlineColor(0xFF03A9F4);
		cropImage.setSourceImage(inUri);
		final Context mContext = Cocos2dxHelper.getActivity();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Cocos2dxHelper.getActivity().startActivityForResult(cropImage.getIntent(mContext), requestCode);
			}
		}, 300);
	}

	/**
	 * Builds <external storage>/Android/data/<package>/Files/MI_ddMMyyyy_HHmm.jpg, creating the
	 * folder if needed, or returns null if the folder cannot be created. The name changes only
	 * once a minute, so two saves in the same minute share a path and the later write replaces the
	 * earlier file.
	 */
	private File getOutputMediaFile(){
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		// 文件位置: 外部存储/Android/data/包名/Files/
		File mediaStorageDir = new File(Environment
			.getExternalStorageDirectory() + "/Android/data/"
			+ activity.getApplicationContext().getPackageName() + "/Files");

		// Create the storage directory if it does not exist
		//创建文件夹失败
		if (! mediaStorageDir.exists()){
			if (! mediaStorageDir.mkdirs()){
				return null;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
		String mImageName="MI_"+ timeStamp +".jpg";
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
		return mediaFile;
	}
	/**
	 * Deletes the previous file (the camera photo, the gallery crop's output or an earlier save)
	 * before writing the new one.
	 */
	private String storeImage(Bitmap image) {

		if(getInstance().file != null) {
			getInstance().file.delete();
			getInstance().file = null;
		}


		// A null result makes storeImage return "", which onActivityResult passes to onImageSaved.
		file = getOutputMediaFile();


		if (file != null) {
			compressBitmap(image,file);
		} else {
			Log.d(TAG,
					"lx_____Error creating media file, check storage permissions: "
			);
			return "";
		}
		return file.getPath();
	}


}
