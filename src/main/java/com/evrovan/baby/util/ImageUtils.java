/*
 * Static photo helpers that can be chained: decode a downsampled bitmap from a path, read its EXIF
 * rotation, rotate it, then write it as JPEG or PNG, or POST a file to a URL. No state is shared
 * between calls. The rotate helpers recycle their input, so callers keep only the returned bitmap.
 */
package com.evrovan.baby.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import com.evrovan.baby.BabyApplication;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils
{
	/**
	 * Blocks the calling thread until the response arrives, because execute() is synchronous.
	 * Returns the body text only for a successful status. A failed status or any exception yields
	 * null.
	 */
	public static String uploadFile(File srcFile, String urlPath)
	{
		String ret = null;
		try
		{
			OkHttpClient okHttpClient = new OkHttpClient();
			RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), srcFile);
			Request request = new Request.Builder().url(urlPath).post(fileBody).build();
			Response response = okHttpClient.newCall(request).execute();
			if (response.isSuccessful())
			{
				ret = CommonHelper.readStream(response.body().byteStream());
			}
		}
		catch (Exception e) {}
		return ret;
	}
	
	/**
	 * Builds the name from the current time as year_month_day_hourminutesecond and appends ".jpg"
	 * only when asked. A null bitmap returns null without touching the disk.
	 */
	public static String saveBitmapWithTimestamp(Bitmap bitmap, int quality, boolean appendJpg)
	{
		if (bitmap == null) return null;
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
		Date now = new Date();
		String strTimestamp = timeStampFormat.format(now);
		if (appendJpg)
		{
			strTimestamp += ".jpg";
		}
		return saveBitmapToFile(bitmap, StoragePaths.getCameraPicDir() + strTimestamp, quality);
	}

	/**
	 * Returns the absolute path of the written JPEG. A null bitmap returns null.
	 */
	public static String saveBitmapToFile(Bitmap bitmap, String fileName, int quality)
	{
		String filePath = null;
		if (bitmap != null)
		{
			// on failure the given path is returned unchanged
			filePath = fileName;
			BufferedOutputStream bos = null;
			try
			{
				File tmpFile = new File(fileName);
				// Creates any missing parent directories first, so a path under a new folder can
				// still be opened.
				tmpFile.getParentFile().mkdirs();
				bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				filePath = tmpFile.getAbsolutePath();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The stream is flushed and closed here whether or not compress threw.
				if (bos != null)
				{
					try
					{
						bos.flush();
						bos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return filePath;
	}
	
	/**
	 * Writes under StoragePaths.getPicDir(). The 0 quality is ignored because PNG is lossless. The
	 * result is true only when no exception was thrown, whatever compress returned. A null or
	 * empty name returns false at once.
	 */
	public static boolean savePngToFile(Bitmap bitmap, String fileName)
	{
		boolean result = false;
		if (bitmap != null && fileName != null && !fileName.equals(""))
		{
			BufferedOutputStream bos = null;
			try
			{
				File tmpFile = new File(StoragePaths.getPicDir() + fileName);
				tmpFile.getParentFile().mkdirs();
				bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
				bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
				result = true;
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (bos != null)
				{
					try
					{
						bos.flush();
						bos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// a failed close counts as a failed save
						return false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * A null bitmap returns null. The rotation uses filter false, so edges are not smoothed.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees)
	{
		Bitmap rotatedBitmap = null;
		if (bitmap != null)
		{
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			// The source bitmap is recycled unless createBitmap returned it itself (no turn), so
			// callers must keep only the returned one and never touch the argument again.
			if (rotatedBitmap != bitmap)
			{
				bitmap.recycle();
			}
		}
		return rotatedBitmap;
	}
	
	/**
	 * Takes the smaller of the two rounded ratios, so neither side shrinks below its target by
	 * more than rounding allows. Example: a 4000x3000 image with a 1000x1000 target gives width
	 * ratio 4 and height ratio 3, so the result is 3. An image within both bounds gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth)
		{
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Decodes in two passes. The first reads only the bounds through a content-resolver
	 * descriptor, and the second decodes the pixels by path with the computed sample size. Returns
	 * null when the file can't be opened or decoding throws.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight)
	{
		Bitmap bitmap = null;
		ParcelFileDescriptor parcelFileDescriptor = null;
		try
		{
			parcelFileDescriptor = BabyApplication.getInstance().getContentResolver().openFileDescriptor(Uri.parse("file://" + path), "r");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (parcelFileDescriptor != null)
		{
			try
			{
				FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Bounds-only decoding fills outWidth and outHeight without allocating pixels,
				// which calculateInSampleSize needs.
				options.inJustDecodeBounds = true;
				options.inSampleSize = 1;
				BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
				options.inDither = false;
				// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, options);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					// The descriptor is closed whether or not decoding succeeded.
					parcelFileDescriptor.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Maps the EXIF orientation tag to clockwise degrees. A missing tag, a flip value or a read
	 * error gives 0.
	 */
	public static int readExifRotation(String path)
	{
		int degrees = 0;
		try
		{
			ExifInterface exif = new ExifInterface(path);
			int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (exifRotation)
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					degrees = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degrees = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degrees = 270;
					break;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return degrees;
	}
	
	/**
	 * The bitmap must be non-null, because getWidth is called on it before any null check.
	 * Filtering is on, for a smoother turned image.
	 */
	public static Bitmap rotateBitmapByDegrees(Bitmap bitmap, int degree)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
		if (null != bitmap && !bitmap.isRecycled() && newBitmap != bitmap)
		{
			bitmap.recycle();
		}
		return newBitmap;
	}

	/**
	 * As a Runnable it can be posted to the main thread from a worker, and it shows a long toast
	 * through the application context.
	 */
	static final class ImageTooLargeToast implements Runnable
	{
		@Override
		public void run()
		{
			Toast.makeText(BabyApplication.getInstance(), "图片太大了", Toast.LENGTH_LONG).show();
		}
	}
}
