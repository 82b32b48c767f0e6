/*
 * Builds a progress medal image for a HomessMedal on a background AsyncTask and hands it to a
 * MedalFetcher on the main thread. The task first reuses a PNG cached under FILE_PATH whose name
 * is built from the medal's id and counts. Otherwise it downloads the gray image and returns it
 * for zero progress, then downloads the highlight image and returns it for full progress. For
 * partial progress it paints the gray image, clips to a pie sector sized by the progress, paints
 * the highlight inside it, and saves the result under the cache name so the next call reuses it.
 */
package com.drametro.swift.parent.content.medalloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.drametro.core.common.utils.IOUtils;
import android.drametro.core.common.utils.StringUtils;
import android.drametro.core.content.ThumborUtil;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.os.AsyncTaskCompat;

import com.drametro.swift.parent.app.AppCtx;
import com.drametro.swift.parent.content.LogHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class MedalLoader {
	private static final String TAG = "MedalLoader#";
	/**
	 * Size requested from ThumborUtil and size of the composed canvas; the clip circle uses WIDTH
	 * for both sides, so it is a 264 by 264 circle at the top of the 264 by 324 image.
	 */
	private static final int WIDTH  = 264;
	private static final int HEIGHT = 324;
	private static final int STREAM_BUFFER = 1024;
	/**
	 * Evaluated once when the class loads; downloads, temp files and composed PNGs all share this
	 * directory.
	 */
	private static String FILE_PATH = AppCtx.getInstance().getDefaultTempPath() + File.separator + "medal";
	/**
	 * Called only with a non-null result; a failed load calls nothing, so callers get no failure
	 * signal.
	 */
	public interface MedalFetcher {
		public void result(MedalInfo medalInfo);
	}
	public static void getMedal(final HomessMedal medal, final MedalFetcher callBack){
		// A null medal or callback returns at once without starting a task or calling back.
		if (medal == null || callBack == null){
			return;
		}
		AsyncTask<Object, Object, MedalInfo> asyncTask = new AsyncTask<Object, Object, MedalInfo>(){
			// Shadows the outer callBack; doInBackground stores params[1] here and onPostExecute
			// reads it, which works because AsyncTask runs onPostExecute after doInBackground
			// finishes.
			private MedalFetcher callBack;
			@Override
			protected MedalInfo doInBackground(Object... params) {
				final HomessMedal medal    = (HomessMedal) params[0];
				callBack                   = (MedalFetcher)params[1];
				MedalInfo medalInfo        = null;
				File historicalFile = new File(FILE_PATH, getMedalImageName(medal));
				// An empty file is skipped, and a file that fails to decode is deleted by
				// safeCreateBitmapWithPath and makes refixMedalInfo return null, so both fall
				// through to a fresh build.
				if(historicalFile.exists() && historicalFile.length() > 0) {
					medalInfo = refixMedalInfo(historicalFile.getPath());
					if(medalInfo != null) {
						return medalInfo;
					}
				}

				if (StringUtils.isEmpty(medal.getIcon_gray())){
					return null;
				}
				String url         = ThumborUtil.handleSmartImage(medal.getIcon_gray(), WIDTH, HEIGHT);
				String floorBmpPath= downloadMedalImage(url);
				// A failed gray download does not stop here; it goes on to the highlight step and
				// is caught by the file checks below.
				if (StringUtils.isNotEmpty(floorBmpPath) && medal.getPartaked_activity_count() == 0){
					return refixMedalInfo(floorBmpPath);
				}
				if (StringUtils.isEmpty(medal.getIcon_highlight())){
					return null;
				}
				url = ThumborUtil.handleSmartImage(medal.getIcon_highlight(), WIDTH, HEIGHT);
				String maskBmpPath = downloadMedalImage(url);
				// Using >= means a completed count above the total also returns the full highlight
				// image.
				if (StringUtils.isNotEmpty(maskBmpPath) && 
						medal.getPartaked_activity_count() >= medal.getActivity_count()){
					return refixMedalInfo(maskBmpPath);
				}
				// Only partial progress gets here, and compositing needs both downloaded files on
				// disk.
				if (floorBmpPath == null ||!new File(floorBmpPath).exists() 
						|| maskBmpPath == null || !new File(maskBmpPath).exists()){
					return null;
				}
				Bitmap showMap = drawMedal(floorBmpPath, maskBmpPath, medal.getPartaked_activity_count(), medal.getActivity_count());
				if (showMap == null){
					return null;
				}
				String imagePath = createMedalImageFile(showMap, medal);
				return refixMedalInfo(imagePath);
			}
			
			@Override
			protected void onPostExecute(MedalInfo medalInfo) {
				if(medalInfo != null) {
					callBack.result(medalInfo);
				}
				super.onPostExecute(medalInfo);
			}
		};
		// Runs on the parallel executor so several medals can load at once; medal and callBack
		// arrive as params[0] and params[1].
		AsyncTaskCompat.executeParallel(asyncTask, medal, callBack);
	}
	/**
	 * Scales the base image to the full canvas, then draws the highlight image through the
	 * progress sector clip; returns null if either file cannot be decoded.
	 */
	private static Bitmap drawMedal(String floorBmpPath,
			String maskBmpPath,
			int partaked_activity_count,
			int activity_count) {
		Paint paint        = new Paint();
		RectF rectf        = new RectF();
		rectf.left         = 0;
		rectf.top          = 0;
		rectf.right        = WIDTH;
		rectf.bottom       = HEIGHT;
		Bitmap newBitMap   = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas      = new Canvas(newBitMap);
		Bitmap floorBitmap = safeCreateBitmapWithPath(floorBmpPath);
		Bitmap maskBitMap  = safeCreateBitmapWithPath(maskBmpPath);
		if(floorBitmap == null || maskBitMap == null) {
			newBitMap.recycle();
			return null;
		}
		canvas.drawBitmap(floorBitmap, null, rectf, paint);
		// only the sector matching the progress shows the highlighted image
		Path clipPath      = getClipPath(partaked_activity_count, activity_count);
		// The clip must be set after the base is drawn and before the highlight, otherwise the
		// base would be clipped too or the highlight would cover the whole medal.
		canvas.clipPath(clipPath);
		canvas.drawBitmap(maskBitMap,  null, rectf, paint);
		return newBitMap;
	}
	private static String createMedalImageFile(Bitmap newBitMap, HomessMedal medal) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		newBitMap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		String imagePath        = null;
		// Same name as the cache lookup in doInBackground, so a medal with unchanged counts is
		// read back from this file next time.
		File f                  = new File(FILE_PATH, getMedalImageName(medal));
		FileOutputStream fos    = null;
		try {
			fos = new FileOutputStream(f);
			fos.write(bytes.toByteArray());
			fos.flush();
			fos.close();
			imagePath = f.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(fos);
		}
		// Null when opening or writing the file throws.
		return imagePath;
	}
	private static String getMedalImageName(HomessMedal medal) {
		return medal.getId()+"_"+medal.getPartaked_activity_count() + "_" + medal.getActivity_count() + ".png";
	}
	
	/**
	 * Returns null when the file is missing or cannot be decoded, never a MedalInfo without a
	 * bitmap.
	 */
	private static MedalInfo refixMedalInfo(String path) {
		MedalInfo medalInfo = null;
		Bitmap newBitMap    = safeCreateBitmapWithPath(path);
		if(newBitMap != null) {
			medalInfo = new MedalInfo();
			medalInfo.setPath(path);
			medalInfo.setBitmap(newBitMap);
		}
		return medalInfo;
	}
	
	private static Bitmap safeCreateBitmapWithPath(String path) {
		Bitmap bitmap  = null;
		File imageFile = new File(path);
		if (imageFile.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four but keeps no alpha channel.
			options.inPreferredConfig     = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(path,options);
			if(bitmap == null) {
				// Deleting an undecodable file makes the next cache check miss it instead of
				// trying it again.
				imageFile.delete();
			}
		}
		return bitmap;
	}
	/**
	 * Builds a pie wedge starting at twelve o'clock and sweeping clockwise in proportion to
	 * progress; when activity_count is 0 or less the path stays empty.
	 */
	private static Path getClipPath(int partaked_activity_count, int activity_count) {
		Path path        = new Path();
		RectF rectf      = new RectF();
		rectf.left       = 0;
		rectf.top        = 0;
		rectf.right      = WIDTH;
		rectf.bottom     = WIDTH;
		if (activity_count > 0) {
			int cx = WIDTH / 2;
			int cy = WIDTH / 2;
			path.lineTo(cx, cy);
			// Float division keeps the angle exact, for example 2 of 5 activities gives 360f / 5 *
			// 2 = 144 degrees clockwise from -90, the top of the circle.
			path.arcTo(rectf, -90, (float)360.00000000f / activity_count * partaked_activity_count);
			path.lineTo(cx, cy);
		}
		return path;
	}
	
	/**
	 * Downloads a URL into FILE_PATH under the text after the last slash, for example
	 * ".../a/b.png" becomes "b.png"; returns that path, or null on an empty URL or any exception.
	 */
	private static String downloadMedalImage(String sUrl) {
		if (StringUtils.isEmpty(sUrl)){
			return null;
		}
		String medalImagePath = null;
		InputStream in        = null;
		FileOutputStream out  = null;
		// The directory is created only when external storage is mounted; otherwise the file
		// writes below throw and the method returns null.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File dir = new File(FILE_PATH);
			if (!dir.exists()){
				dir.mkdirs();
			}
		}
		String fileName        = sUrl.substring(sUrl.lastIndexOf("/")+1);
		File destinationFile   = new File(FILE_PATH, fileName);
		// Bytes are written to a ".temp" file and renamed only after the stream ends, so a
		// half-written download never carries the final name.
		File downloadTempFile  = new File(FILE_PATH, fileName + ".temp");
		long fileSize          = 0;
		try {
			if (downloadTempFile.exists()) {
				downloadTempFile.delete();
			}
			if (!downloadTempFile.exists() || fileSize <= 0){
				downloadTempFile.createNewFile();
				out = new FileOutputStream(downloadTempFile);
			    URL url = new URL(sUrl);
			    in = new BufferedInputStream(url.openStream(), STREAM_BUFFER);
			    byte[] b = new byte[STREAM_BUFFER];
			    int read;
			    while ((read = in.read(b)) != -1) {
			    	out.write(b,0,read);
			    }

			    in.close();
			    out.flush();
			    out.close();
			}
			// Any earlier copy is removed before the rename so the new download takes its place.
			if (destinationFile.exists()){
				destinationFile.delete();
			}
			downloadTempFile.renameTo(destinationFile);
			medalImagePath = destinationFile.getPath();
		}catch (Exception e){
			LogHelper.e(TAG, "Download medal image failed", e);
			try {
				if (out != null){
					out.close();
				}
				if (in != null){
					in.close();
				}
			} catch (Exception ex){
				LogHelper.e(TAG, "Download medal image failed --- for close stream", e);
			}
		}
		return medalImagePath;
	}
}
