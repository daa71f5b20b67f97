/*
 * Returns a per-install id and looks in order in a static field, in SharedPreferences and then in
 * a file from StoragePaths. The file value is created from the mid service's id, or from a random
 * UUID when that is empty or "0". At each level an empty value or "0" counts as missing, and a
 * value found lower down is copied up to the levels above.
 */
package com.evrovan.baby.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovan.baby.BabyApplication;
import com.tencent.mid.api.MidService;

import java.util.UUID;

public class MobileIdUtils
{
	private static String mobileId;

	public static String getMobileId()
	{
		if (!TextUtils.isEmpty(mobileId))
		{
			return mobileId;
		}
		// Cached only after it is non-empty, so a failed load is retried on the next call.
		mobileId = loadOrCreateMobileId();
		return mobileId;
	}

	private static String loadOrCreateMobileId()
	{
		String mobileId = null;
		SharedPreferences mobileIdSP = BabyApplication.getInstance().getSharedPreferences("baby_mobile_id_sp", Context.MODE_PRIVATE);
		mobileId = mobileIdSP.getString("baby_mobile_id", null);
		if (TextUtils.isEmpty(mobileId) || "0".equals(mobileId))
		{
			mobileId = loadOrCreateFileMobileId();
			// Stores whatever the file step returned, including a freshly created id.
			mobileIdSP.edit().putString("baby_mobile_id", mobileId).apply();
		}
		return mobileId;
	}

	private static String loadOrCreateFileMobileId()
	{
		String fileMobileId = null;
		try
		{
			StringBuilder fileMobileIdBuilder = CommonUtils.readFileText(StoragePaths.getMobileIdFile().getAbsolutePath());
			fileMobileId = fileMobileIdBuilder == null ? null : fileMobileIdBuilder.toString();
			if (TextUtils.isEmpty(fileMobileId) || "0".equals(fileMobileId))
			{
				// A file read or write error is printed, and the id may then be returned as null.
				fileMobileId = createDeviceId();
				CommonUtils.writeFileText(StoragePaths.getMobileIdFile()
						.getAbsolutePath(), fileMobileId, false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return fileMobileId;
	}

	private static String createDeviceId()
	{
		String mtaId = MidService.getMid(BabyApplication.getInstance());
		if (TextUtils.isEmpty(mtaId) || "0".equals(mtaId))
		{
			return UUID.randomUUID().toString();
		}
		else
		{
			return mtaId;
		}
	}
	
	/**
	 * Returns a new 32-character uppercase hex string without dashes, and does not store it.
	 */
	public static String randomUuidUpper()
	{
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

}
