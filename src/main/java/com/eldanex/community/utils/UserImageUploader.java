/*
 * Uploads a user's head image as a multipart/form-data POST. uploadUserImg2 checks the UploadImg
 * fields and builds uid, openid and webToken form fields from UserSession. It then starts a new
 * thread that reads the whole file into memory with readFileBytes and sends it through
 * postMultipart. The reply text, or null after any exception, goes to the image's callback
 * onResponse. A non-200 status calls onErrorCode first and is then followed by onResponse with an
 * empty string, so every callback runs on that worker thread and not on the caller's.
 */
package com.eldanex.community.utils;

import com.eldanex.community.bean.UploadImg;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 上传用户头像
 * 
 */
public class UserImageUploader {

	/**
	 * Returns true only when the upload thread was started; false means a required field was
	 * missing and no callback will fire. The result says nothing about whether the upload
	 * succeeded, which is reported later through img.callback.
	 */
	public static boolean uploadUserImg2(final UploadImg img) {
		// 所有字段都有值时才进行上传
		if (img == null || img.userId <= 0 || img.filePath == null || img.uploadType == null || img.callback == null) {
			Logger.log("UploadUserUtils","CLASS UploadUserUtils,FUNC uploadUserImg(),参数uploadParams中有字段为null");
			return false;
		}
		// The form fields are read on the calling thread, so the session values at call time are
		// the ones sent, even if the session changes before the worker thread runs.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("uid", "" + img.userId);// 用户id
		params.put("openid", UserSession.getOpenId());
		params.put("webToken", UserSession.getCurrentUser().webToken);
		// 新起线程,POST数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 上传文件转字节数组
				byte[] fileBytes = readFileBytes(  img.filePath);
				// 上传
				String result = UserImageUploader.postMultipart(img,"https://api.example/cgi/user/uploadHeadImg", params, 
						img.filePath,
						img.uploadType,
						fileBytes, "utf-8");
				// result is null when postMultipart caught an exception, and empty text after a
				// non-200 status; if readFileBytes returned null, the request goes out with the
				// form fields but no file part.
				img.callback.onResponse(result);
			}
		}).start();

		return true;

	}

	/**
	 * Writes each args entry as its own part, then the file part, then the closing boundary, and
	 * returns the response body decoded with enc. Returns null if any step throws.
	 */
	private static String postMultipart(UploadImg img,String urlString, Map<String, String> args, 
			String filePath, String fileParamName, byte[] fileBytes, String enc) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = null;
		BufferedInputStream bis = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");// 表单提交
			conn.setUseCaches(false);// Post 请求不能使用缓存
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("Cache-Control", "no-cache");
			// Every part opener (--#) and the final terminator (--#--) are built from BOUNDARY, so
			// changing it here changes all of them together with the Content-Type header.
			String BOUNDARY = "#";// 文件上传分隔线
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");

			conn.connect();
			dos = new DataOutputStream(conn.getOutputStream());

			if (args != null && !args.isEmpty()) {
				Iterator<?> keys = args.entrySet().iterator();
				while (keys.hasNext()) {
					Entry<String, String> entry = (Entry<String, String>) keys.next();
					String key = entry.getKey();
					String value = args.get(key);
					dos.writeBytes("--" + BOUNDARY + "\r\n");
					dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
					dos.writeBytes("\r\n");
					// writeBytes keeps only the low byte of each char, so the value is URL-encoded
					// first to reduce it to ASCII; for example, a space arrives as '+'.
					dos.writeBytes( URLEncoder.encode( value.toString(), enc ) );
					dos.writeBytes("\r\n");
				}
			}

			if (fileBytes != null && fileBytes.length > 0) {
				dos.writeBytes("--" + BOUNDARY + "\r\n");
				// The filename is the path from its last separator onward, separator included:
				// /sdcard/a.jpg gives "/a.jpg".
				dos.writeBytes("Content-Disposition: form-data; " + "name=\"" + fileParamName + "\"" + "; filename=\"" + filePath.substring(filePath.lastIndexOf(File.separatorChar)) + "\"\r\n");
				dos.writeBytes("\r\n");
				// write sends the image bytes unchanged, unlike writeBytes, which truncates chars.
				dos.write(fileBytes);
				dos.writeBytes("\r\n");
			}
			dos.writeBytes("--" + BOUNDARY + "--\r\n");
			dos.flush();
			byte[] buffer = new byte[8192];
			int count = 0;
			// getResponseCode sends the request if needed and waits for the status line.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				String contentEncoding = conn.getContentEncoding();
				// The request advertised gzip and deflate, so the body is unwrapped according to
				// Content-Encoding; any other or absent encoding is read as is.
				if ("gzip".equalsIgnoreCase(contentEncoding)) {
					in = new GZIPInputStream(in);
				} else if ("deflate".equalsIgnoreCase(contentEncoding)) {
					in = new InflaterInputStream(in);
				}
				bis = new BufferedInputStream(in);
				while ((count = bis.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
					baos.flush();
				}
			}else{
				// On a non-200 status nothing is read, so after this callback the method still
				// returns an empty string.
				img.callback.onErrorCode(conn.getResponseCode());
			}

			return new String(baos.toByteArray(), enc);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				dos.close();
				bis.close();
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将文件转成byte数组
	 */
	public static byte[] readFileBytes(String filePath) {
        // Reads the whole file into memory in 8 KB chunks and returns null if it cannot be opened
        // or read; both streams are closed either way.
        FileInputStream fis  = null;
        ByteArrayOutputStream baos = null;
        try {
			fis = new FileInputStream(filePath);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
				baos.flush();
			}
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally{
			try {
				if (fis != null) fis.close();
				if (baos != null) baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

	/**
	 * 上传回调结果
	 * 
	 */
	public interface UploadCallback {
		/**
		 * 
		 * @param response
		 *            服务器返回数据
		 */
		public void onResponse(String response);

		/**
		 * Called from postMultipart on the upload thread with the HTTP status when it is not 200;
		 * onResponse is still called afterwards.
		 */
		public void onErrorCode(int errCode);
	}

}
