/*
 * Defines the provider authority, which gets each variant's suffix, along with the base and
 * clear-all content URIs built on it.
 */
package cn.telmelin.com.telmelin.calibrate.db;

import android.net.Uri;

import cn.telmelin.com.telmelin.util.AppVariant;

public class FlowContract {

	public static final String authority = "com.cm.security.telmelin" + AppVariant.getVariantSuffix();
	public static final Uri baseUri = Uri.parse("content://" + authority);
	public static final Uri clearAllUri = Uri.withAppendedPath(baseUri, "clear_all_data");

}
