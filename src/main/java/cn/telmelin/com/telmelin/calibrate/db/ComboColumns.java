/*
 * Supplies the content URI of the combo table under FlowContract's base URI.
 */
package cn.telmelin.com.telmelin.calibrate.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class ComboColumns implements BaseColumns {
	public static final Uri comboUri = Uri.withAppendedPath(FlowContract.baseUri, "combo");
}
