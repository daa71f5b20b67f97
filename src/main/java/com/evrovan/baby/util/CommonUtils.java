/*
 * Static Android helpers: per-path locks for file I/O, reading assets and storage files as text,
 * hex-encoded MD5 and SHA-1 hashes, bitmap downsampling, dp conversion, hiding the keyboard, an
 * APK install intent and cache clearing. readFileText and writeFileText both synchronize on
 * getLock(path), so reads and writes of one path never overlap. The static fields fetch the
 * WindowManager from the application singleton when the class loads, so that singleton must exist
 * before any method here is first used.
 */
package com.evrovan.baby.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evrovan.baby.BabyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;

public class CommonUtils {

	/**
	 * Weak keys let the garbage collector drop a path's entry once its key string is unreachable,
	 * and the next call then creates a fresh lock.
	 */
	private static final Map<String, Object> locks = new WeakHashMap<String, Object>();

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Resolved once at class load, not on each call.
	 */
	private static WindowManager windowManager = (WindowManager) BabyApplication.getInstance()
			.getSystemService(Context.WINDOW_SERVICE);

	private static Display display = windowManager.getDefaultDisplay();

	private static int screenWidth = 0;

	private static int screenHeight = 0;

	/**
	 * 获取文件操作锁
	 * @param key
	 * @return
	 */
	public static synchronized Object getLock(String key) {
		// A null path is folded into the same key as the empty string, so all such callers share
		// one lock. Because the method is synchronized, the lookup and insert happen as one step
		// and two threads can't create different locks for one key.
		if(key == null){
			key = "";
		}
		Object lock = locks.get(key);
		if (lock == null) {
			lock = new Object();
			locks.put(key, lock);
		}
		return lock;
	}

	public static String readAssetText(String path) {

		String content = null;

		// A null or empty path returns null without touching the assets.
		if(path == null || path.equals("")){
			return content;
		}

		ByteArrayOutputStream byteOut = null;
		InputStream in = null;
		try {

			byteOut = new ByteArrayOutputStream();
			in = BabyApplication.getInstance().getAssets().open(path);
			byte[] buffer = new byte[256];
			int read;
			// Copies the asset in 256-byte chunks until read reports end of stream with -1.
			while ((read = in.read(buffer)) != -1) {
				byteOut.write(buffer, 0, read);
			}
			if (byteOut != null) {
				// Decodes with the platform default charset. An IOException before this point
				// leaves content null.
				content = new String(byteOut.toByteArray());
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (byteOut != null) {
					byteOut.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return content;
	}

	public static StringBuilder readFileText(String path){
		StringBuilder builder = null;
		// Holding the same per-path lock as writeFileText stops a read from seeing a half-written
		// file.
		synchronized (getLock(path)){
			BufferedReader reader = null;
			try {
				File f = StoragePaths.ensureFile(path);
				builder = new StringBuilder("");
				// A null result from ensureFile, or a path that is not a regular file, yields null
				// rather than an empty builder.
				if(f != null && f.isFile()){
					reader = new BufferedReader(new InputStreamReader(
							new FileInputStream(f), "utf-8"));

					String str = "";
					while ((str = reader.readLine()) != null) {
						// Joins lines with CRLF, adding a separator only once the builder has
						// text. Leading empty lines are therefore dropped: lines "", "a" give "a".
						if(!builder.toString().equals(""))
							builder.append("\r\n");
						builder.append(str);
					}
					reader.close();
				} else {
					// 文件不存在时返回null
					builder = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the other helpers here, read failures are rethrown as an unchecked
				// RuntimeException rather than returned as null.
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
		}
		return builder;
	}

	public static boolean writeFileText(String path,String data,boolean append){
		synchronized (getLock(path)){
			FileOutputStream os = null;
			try {
				File file = StoragePaths.ensureFile(path);

				// append true adds to the end of the file; false truncates it first.
				os = new FileOutputStream(file,append);
				// Encodes with the platform default charset. A null data throws, is caught, and
				// the method returns false.
				os.write(data.getBytes());
				os.flush();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}finally {
				if(os !=null){
					try {
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
						// A return inside finally replaces the pending true, so a failed close
						// reports false even after a successful write.
						return false;
					}
				}
			}
			return true;
		}
	}

	public static void hideKeyboard(Context context, View view){
		InputMethodManager mInputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The hide request uses the given view's window token, so the view must be attached to the
		// window holding focus.
		if (mInputMethodManager.isActive()) {
			mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
		}
	}

	public static int dpToPx(int dp){
		WindowManager windowManager;
		Display display;
		windowManager = (WindowManager)BabyApplication.getInstance()
				.getSystemService(Context.WINDOW_SERVICE);

		display = windowManager.getDefaultDisplay();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		display.getMetrics(displaymetrics);
		float scale = displaymetrics.density;
		// Adding 0.5 before the int cast rounds to nearest for positive values. At density 1.5, 3
		// dp gives 4.5 + 0.5 = 5 px, and 10 dp gives 15.5, truncated to 15.
		return (int)(dp * scale + 0.5f);
	}


	/**
	 * 解码字符串
	 *
	 */
	public static String decodeUrl(String str) throws UnsupportedEncodingException {
		return URLDecoder.decode(str, "UTF-8");
	}

	/**
	 * 通过指定名称获取digest对象
	 *
	 * @param name
	 * @return
	 */
	static MessageDigest getDigest(String name) {
		try {
			return MessageDigest.getInstance(name);
		} catch (NoSuchAlgorithmException ex) {
			// Only the message is kept, so the original NoSuchAlgorithmException is not attached
			// as the cause.
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * 默认的MessageDigest
	 *
	 * @return
	 */
	private static MessageDigest getDefaultDigest() {
		return getDigest("MD5");
	}

	/**
	 * SHA-1 MessageDigest
	 *
	 * @return
	 */
	private static MessageDigest getSha1Digest() {
		// In the standard Java security providers, the algorithm name "SHA" means SHA-1.
		return getDigest("SHA");
	}

	private static char[] toHexChars(final byte[] bytes) {
		int length = bytes.length;
		// Two characters per byte, high nibble first. Masking stops sign extension, so byte 0xAB
		// gives "ab" and byte -1 gives "ff".
		char[] out = new char[length << 1];
		for (int i = 0, j = 0; i < length; i++) {
			out[j++] = HEX_DIGITS[(0xF0 & bytes[i]) >>> 4];
			out[j++] = HEX_DIGITS[0x0F & bytes[i]];
		}
		return out;
	}

	/**
	 * 明文字符串用默认的MessageDigest哈希,返回哈希后的16进制表示
	 *
	 * @param input
	 *            明文字符串
	 * @return 哈希值16进制表示
	 */
	public static String hashDefault(String input) {
		// Null or empty input returns the literal "error" instead of a digest. The input bytes
		// come from the platform default charset, so a non-ASCII hash depends on that charset.
		if (input == null || input.length() == 0) {
			return "error";
		}
		return new String(toHexChars(getDefaultDigest().digest(input.getBytes())));
	}


	/**
	 * 明文字符串进行SHA1哈希,返回哈希后的16进制表示
	 *
	 * @param input
	 *            明文字符串
	 * @return SHA1哈希值16进制表示
	 */
	public static String hashSha1(String input) {
		if (input == null || input.length() == 0) {
			return "error";
		}
		return new String(toHexChars(getSha1Digest().digest(input.getBytes())));
	}


	/**
	 * 载入 downsizing 的图片
	 */

	public static Bitmap decodeSampledBitmap(String path, int targetLong){
		Bitmap bm = null;
		File file = new File(path);
		if(file.exists()) {
			try {
				BitmapFactory.Options opt = enableNativeAlloc(new BitmapFactory.Options());
				opt.inSampleSize = 1;
				// The first pass only fills outWidth and outHeight without allocating pixels,
				// which is what calculateSampleSize reads.
				opt.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(path, opt);

				opt.inSampleSize = calculateSampleSize(opt, targetLong);

				opt.inJustDecodeBounds = false;
				opt.inDither = false;
				// RGB_565 stores 2 bytes per pixel and drops alpha, halving memory compared with
				// ARGB_8888.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;

				bm = BitmapFactory.decodeFile(path, opt);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

	public static BitmapFactory.Options enableNativeAlloc(BitmapFactory.Options opt) {
		// Only below Honeycomb, the inNativeAlloc field is set through reflection. Any lookup or
		// set failure is printed and the options are returned unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			try {
				Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
				field.setBoolean(opt, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return opt;
	}



	private static int calculateSampleSize(BitmapFactory.Options opt, int targetLong) {
		int sampleSize = 1;

		int longSide = Math.max(opt.outWidth, opt.outHeight);

		// Integer ratio of the long side to the target: 4000 against 1000 gives 4, and 2500 gives
		// 2. An image smaller than the target gives 0, which is raised to 1 so it is never
		// upscaled. targetLong must be positive, or this division throws.
		sampleSize = longSide / targetLong;
		if (sampleSize == 0) {
			sampleSize = 1;
		} else if (sampleSize > 1) {
			if (longSide > targetLong && (longSide / sampleSize) < targetLong)
				sampleSize -= 1;
		}
		return sampleSize;
	}

	//安装下载后的apk
	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void clearCache(Context context){
		//清除webview缓存
		try {
			context.deleteDatabase("");
			context.deleteDatabase("");

			File file = new File(context.getFilesDir().getAbsolutePath() + "/webcache");
			// file2 is the whole app cache directory. Each directory is passed to
			// StoragePaths.deleteRecursively only if it exists, and any failure is printed and
			// ignored.
			File file2 = new File(context.getCacheDir().getAbsolutePath() + "");
			if (file2.exists()) {
				StoragePaths.deleteRecursively(file2);
			}
			if (file.exists()) {
				StoragePaths.deleteRecursively(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
