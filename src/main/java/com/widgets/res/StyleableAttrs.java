package com.widgets.res;

import com.cmcm.flowmonitor.R;

/**
 * Attribute sets of the loading views, each listing its attr ids in index order (ascending ids).
 */
public final class StyleableAttrs {
    /** 0 radius, 1 distance, 2 interval, 3 speed. */
    public static final int[] ColorPointMoveLoadingView = {
            R.attr.pointRadius, R.attr.pointDistance, R.attr.pointInterval, R.attr.pointSpeed
    };
}
