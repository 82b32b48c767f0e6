/*
 * Launches the system crop, photo and video capture screens through startActivityForResult, and
 * plays or releases a shared shutter-click sound. openCapture first inserts a MediaStore image
 * row, then hands the resulting Uri to the camera. It returns that Uri in a Parcelable
 * CaptureContainer, so the caller can keep it and read the photo when the result arrives. The
 * MediaPlayer field is the only shared state: playShootingSound creates it lazily and
 * releasShootingSound tears it down.
 */
package android.drametro.core.common.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.drametro.core.R;
import android.drametro.core.app.BaseAppCtx;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraUtils {
	/**
	 * 启动系统裁剪，输出 80x80 的 JPEG 图片
	 * @param act
	 * @param requestCode
	 * @param fromUri
	 * @param toUri
	 */
	public static void goClipping(Activity act, int requestCode, Uri fromUri, Uri toUri){
		// Any null argument or a requestCode of zero or less makes the call do nothing, with no
		// error.
		if(act != null && fromUri != null && toUri != null && requestCode > 0) {
			Intent _Intent = new Intent("com.android.camera.action.CROP");
			_Intent.setDataAndType(fromUri, "image/*");
			_Intent.putExtra("crop", "true");
			
			// A 1:1 aspect ratio together with the 80x80 output below gives a square crop.
			_Intent.putExtra("aspectX", 1);
			_Intent.putExtra("aspectY", 1);
			
			_Intent.putExtra("outputX", 80);
			_Intent.putExtra("outputY", 80);
			
			_Intent.putExtra("noFaceDetection", true);	
			_Intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri);
			
			// With return-data false, the crop activity writes the result to toUri instead of
			// putting a bitmap in the result Intent.
			_Intent.putExtra("return-data", false);
			_Intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			act.startActivityForResult(_Intent, requestCode);
		}
	}
	
	public static void goTakingPhotos(Activity act, int requestCode, Uri uri){
		goCamera(act, MediaStore.ACTION_IMAGE_CAPTURE, requestCode, uri);
	}
	
	public static void goRecordingVideos(Activity act, int requestCode, Uri uri){
		Intent _Intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		_Intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
		_Intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		act.startActivityForResult(_Intent, requestCode);
	}
	
	private static void goCamera(Activity act, String imgType, int requestCode, Uri uri){
		if(act != null && requestCode > 0 && uri != null) {
			Intent _Intent = new Intent(imgType);  
			_Intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
			// The size limit is passed unchanged as EXTRA_SIZE_LIMIT.
			_Intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 3234567);
			act.startActivityForResult(_Intent, requestCode);
		}
	}
	
	/**
	 * 直接获取到的图片对象，无需进行裁剪的情况
	 * @param mac
	 * @param requestCode
	 * @return
	 */
	public static CaptureContainer openCapture(Activity mac, final int requestCode){
		CaptureContainer _CaptureContainer = null;
	    if(FileUtils.isCanUseSDCard()){
	    	try{
	    		// The timestamp name is only used as the MediaStore title and to build a path
	    		// whose parent directory is created.
	    		String fileName = System.currentTimeMillis() + ".jpg";
		    	File _File = new File(BaseAppCtx.getBaseInstance().getDefaultImagePath(), fileName);
	    		File parent = _File.getParentFile();
		    	if(parent != null){
					if(!parent.exists()){
						parent.mkdirs();
					}
				}
		    	
		    	//	生成uri
		         Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		         ContentValues values = new ContentValues();
		         values.put(MediaStore.MediaColumns.TITLE, fileName);
		         // The camera writes into the row inserted here, not into _File.
		         Uri imageUri = mac.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		         intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		         // The key stored is the name of the TITLE column, and the title is the generated
		         // file name.
		         _CaptureContainer = new CaptureContainer(imageUri, fileName, MediaStore.MediaColumns.TITLE);
		         // The container is still returned when no activity can handle the capture, even
		         // though none was started.
		         if (intent.resolveActivity(mac.getPackageManager()) != null) {
		        	 mac.startActivityForResult(intent, requestCode);
		         }
	    	}catch (Exception e){
	    		// Any failure while building the Uri or starting the camera returns null, the same
	    		// as an unavailable SD card.
	    		_CaptureContainer = null;
	    	}
	    }else {
			Toast.makeText(mac, R.string.string_toast_sd_card_unavalible, Toast.LENGTH_SHORT).show();
		}
	    return _CaptureContainer;
	}
	
	/**
	 * 获取设备的摄像头信息
	 * @return
	 */
	public static List<Camera.CameraInfo> getDeviceCameras(){
		List<Camera.CameraInfo> lstCameras = new ArrayList<Camera.CameraInfo>();
		// Below SDK 9 the list comes back empty; otherwise the list index is the camera id passed
		// to getCameraInfo.
		if(Build.VERSION.SDK_INT >= 9) {
			int nCounts = Camera.getNumberOfCameras();
			for(int nPos = 0; nPos < nCounts; nPos ++) {
				Camera.CameraInfo _CameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(nPos, _CameraInfo);	
				lstCameras.add(_CameraInfo);
			}
		}
		return lstCameras;
	}
	
	/**
	 * 释放拍照声音播放器
	 */
	public static void releasShootingSound() {
		if(sShootingMediaPlayer != null) {
			sShootingMediaPlayer.stop();
			sShootingMediaPlayer.release();
			// Clearing the field makes the next playShootingSound create a new player.
			sShootingMediaPlayer = null;
		}
	}
	
	/**
	 * 播放拍照成功后的声音
	 */
	private static MediaPlayer sShootingMediaPlayer = null;
	public static void playShootingSound() {
		final AudioManager mAudioManager = (AudioManager) BaseAppCtx.getBaseInstance().getSystemService(Context.AUDIO_SERVICE);
		// When the notification stream volume is zero, the click is skipped entirely.
		if(mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
			if (sShootingMediaPlayer == null) {
				// MediaPlayer.create returns null if it cannot prepare the file, so the next check
				// guards against that.
				sShootingMediaPlayer = MediaPlayer.create(BaseAppCtx.getBaseInstance(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
			}
			// A click that is still playing is not restarted, so quick repeated calls make one
			// sound.
			if (sShootingMediaPlayer != null && !sShootingMediaPlayer.isPlaying()) {
				sShootingMediaPlayer.start();
			}
		}
	}

	/**
	 * 摄像支持容器
	 *
	 */
	public static class CaptureContainer implements Parcelable{
		/**
		 * Field order in the Parcel is uri, title, key, and the Parcel constructor must read in
		 * that same order.
		 */
		public static final Parcelable.Creator<CaptureContainer> CREATOR = new Creator<CaptureContainer>() {

			@Override
			public CaptureContainer createFromParcel(Parcel source) {
				
				return new CaptureContainer(source);
			}

			@Override
			public CaptureContainer[] newArray(int size) {
				// A negative size is clamped to an empty array.
				return new CaptureContainer[Math.max(size, 0)];
			}
		};
		private Uri uri = Uri.EMPTY;
		private String key;
		private String title = "";

		public CaptureContainer(Uri uri, String title, String key){
			set(uri, title, key);
		}
		
		private CaptureContainer(Parcel source){
			if(source != null){
				// A null class loader makes Parcel use the default loader to rebuild the Uri.
				Uri _Uri = source.readParcelable(null);
				String title = source.readString();
				String key = source.readString();
				set(_Uri, title, key);
			}
		}
		
		/**
		 * Null arguments leave the defaults in place: Uri.EMPTY for uri, an empty string for
		 * title, and null for key.
		 */
		private void set(Uri uri, String title, String key){
			if(uri != null){
				this.uri = uri;
			}
			if(key != null) {
				this.key = key;
			}
			if(title != null){
				this.title = title;
			}
		}
		
		public Uri getUri(){
			return uri;
		}
		
		public String getTitle(){
			return title;
		}
		
		public String getKey(){
			return key;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(uri, flags);
			dest.writeString(title);
			dest.writeString(key);
		}
	}
}
