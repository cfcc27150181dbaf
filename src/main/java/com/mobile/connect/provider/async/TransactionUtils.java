package com.mobile.connect.provider.async;

import android.content.Context;
import android.provider.Settings;

import org.apache.commons.codec.digest.DigestUtils;

final class TransactionUtils {

	/**
	 * The shopper id names this app on this device without giving the device id away.
	 */
	static String generateShopperId(final Context context) {
		return DigestUtils.sha1Hex(context.getPackageName()
				+ Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}
