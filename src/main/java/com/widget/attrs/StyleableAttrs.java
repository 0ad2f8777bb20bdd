package com.widget.attrs;

import com.cmcm.flowmonitor.R;

/**
 * Attribute sets of the custom views, each listing its attr ids in index order (ascending ids).
 */
public final class StyleableAttrs {
    /** 0 front colour, 1 back colour, 2 progress, 3 wavelength mode, 4 amplitude, 5 amplitude style. */
    public static final int[] WaveView = {
            R.attr.waveFrontColor, R.attr.waveBackColor, R.attr.waveProgress,
            R.attr.waveLengthMode, R.attr.waveAmplitude, R.attr.waveAmplitudeStyle
    };
}
