/*
 * A vertical LinearLayout that hosts a single Wave. It reads its colors and wave modes from theme
 * attributes, configures the wave, forwards progress values to it, and saves and restores the
 * progress across instance-state changes.
 */
package cn.telmelin.com.telmelin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

public class WaveView extends LinearLayout {

    private float progress;

    private int frontColor;

    private int backColor;

    private int amplitude;

    private int mode;

    private int style;

    private Wave wave;

    private final int defaultColor = -1;

    private final int defaultValue = -1;

    private final int defaultGravity = Gravity.BOTTOM;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        // Attributes are resolved against the theme, with waveViewStyle as the default style
        // attribute. The array must be recycled after reading, as it is below.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WaveView, R.attr.waveViewStyle, 0);

        // 按样式属性的索引读取
        frontColor = typedArray.getColor(R.styleable.WaveView_waveFrontColor, defaultColor);
        backColor = typedArray.getColor(R.styleable.WaveView_waveBackColor, defaultColor);
        amplitude = typedArray.getInt(R.styleable.WaveView_waveAmplitude, 2);
        // The default mode of 1 selects the 1.5 wavelength ratio, and the default style of 2
        // selects the 0.09 amplitude ratio in Wave.
        mode = typedArray.getInt(R.styleable.WaveView_waveLengthMode, 1);
        style = typedArray.getInt(R.styleable.WaveView_waveAmplitudeStyle, 2);

        typedArray.recycle();

        wave = new Wave(context, null);

        // This replaces the waveAmplitude value read above with a fixed 12 dp.
        amplitude = DisplayUtil.dpToPx(context, 12.0f);
        // The parameters and colors are set before initPaints because initPaints copies frontColor
        // and backColor into the wave's paints.
        wave.setWaveParams(mode, amplitude, style);

        wave.setFrontColor(frontColor);
        wave.setBackColor(backColor);
        wave.initPaints();
        addView(wave);
    }

    public void setProgress(float ratio) {
        // The ratio is kept here so onSaveInstanceState can store it.
        progress = ratio;
        wave.setProgress(ratio);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.progress = progress;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this class's onSaveInstanceState. Any other
        // Parcelable throws a ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restoring goes through setProgress, so the wave redraws at the saved level.
        setProgress(ss.progress);
    }

    /**
     * 存储类
     */
    static class SavedState extends BaseSavedState {

        float progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The read order must match writeToParcel: the superclass state first, then the single
            // float.
            progress = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(progress);
        }

        /**
         * Parcel looks up this static CREATOR to rebuild a SavedState from its parceled form.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
