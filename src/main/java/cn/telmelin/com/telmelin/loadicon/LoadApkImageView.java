/*
 * ImageView subclass whose type alone marks an icon as one that can be deferred; isScrolling is a
 * single static flag shared by every instance in every list.
 */
package cn.telmelin.com.telmelin.loadicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * App icon view of the lists. While isScrolling is set, icons are not loaded into it
 * (DisplayUtil.showAppIcon); the scroll listeners clear it on idle and rebind the rows.
 */
public class LoadApkImageView extends ImageView {

    public static boolean isScrolling = false;

    public LoadApkImageView(Context context) {
        super(context);
    }

    public LoadApkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
