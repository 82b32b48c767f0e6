/*
 * Writes the listed files into one ZIP archive, one entry per path, and reports progress after
 * each file. Progress is measured in bytes against the summed file lengths, so large files move
 * the percentage more than small ones.
 */
package android.drametro.core.common.utils;

import android.drametro.core.content.AppCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ZIP压缩工具类,注意：所有操作的都是解析到具体的文件名,而非文件夹
 */

public final class ZipUtils {
	
	/**
	 * 执行ZIP压缩操作
	 * 
	 * @param filePathList
	 *          要压缩的文件
	 * @param zipFilePath
	 *          生成的zip
	 * @param callback
	 *          每压缩完一个文件回调一次进度百分比
	 * @throws Exception
	 */
	public static void doZIP(List<String> filePathList, String zipFilePath, AppCallback<Integer> callback)
			throws Exception {
		// A null or empty list, or a null target path, returns without creating the archive.
		if (filePathList == null || filePathList.size() == 0 || zipFilePath == null) {
			return;
		}
		long totalSize = 0;
		for (String filePath : filePathList) {
			// Null paths are skipped when summing sizes.
			if (filePath != null) {
				File srcFile = new File(filePath); // 源文件
				totalSize += srcFile.length();
			}
		}
		long accumlateSize = 0;
		byte[] buf = new byte[1024];
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath));
		try {
		for (int j = 0; j < filePathList.size(); j++) {
			String filePath = filePathList.get(j);
			FileInputStream in = new FileInputStream(filePath);
			try {
			// The entry name is the full source path exactly as given.
			out.putNextEntry(new ZipEntry(filePath));
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				accumlateSize += len;
			}
			if (callback != null) {
				// Progress is the cumulative share of bytes. With files of 300 and 700 bytes, it
				// reports 30 and then 100. When all files are empty, 0.0/0 is NaN, which the int
				// cast turns into 0.
				callback.callback((int) (accumlateSize * 1.0 / totalSize * 100));
			}
			out.closeEntry();
			} finally {
				// The input stream is closed even if writing the entry fails. The outer finally
				// closes the archive stream.
				in.close();
			}
		}
		} finally {
			out.close();
		}

	}

}
