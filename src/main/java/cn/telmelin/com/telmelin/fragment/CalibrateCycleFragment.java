/*
 * Builds the calibration cycle card. It inflates its layout, caches the text, progress and wave
 * views, switches the arc progress to wave display, and registers the fragment as the click
 * listener on the cycle area, the progress area and the setup button.
 */
package cn.telmelin.com.telmelin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telmelin.com.telmelin.widget.ArcProgress;
import cn.telmelin.com.telmelin.widget.ArcProgress.ShowType;
import cn.telmelin.com.telmelin.widget.WaveView;

import com.cmcm.flowmonitor.R;

public class CalibrateCycleFragment extends Fragment implements View.OnClickListener {
    /**
     * Every view field is assigned only in onCreateView, so each one is null until the view has
     * been created.
     */
    private View cycleLayout;
    private TextView calibratingText;
    private TextView monthTotalText;
    private View progressLayout;
    private TextView remainText;
    private TextView remainTextEndfix;
    private TextView remainTxt;
    private TextView setupButton;
    private View totalLayout;
    private ArcProgress waveProgress;
    private WaveView waveView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout_ attributes on the layout's root element are
        // not applied against container.
        View view = inflater.inflate(R.layout.main_top_cicle_card_layout1, null);
        this.cycleLayout = view.findViewById(R.id.cycle_layout);
        this.cycleLayout.setOnClickListener(this);
        this.progressLayout = view.findViewById(R.id.progress_layout);
        this.progressLayout.setOnClickListener(this);
        this.calibratingText = (TextView) view.findViewById(R.id.calibrateing_txt);
        this.waveProgress = (ArcProgress) view.findViewById(R.id.wave_progress);
        // Sets the display type right after lookup, before the view is first drawn.
        this.waveProgress.setShowType(ShowType.Wave);
        this.waveView = (WaveView) view.findViewById(R.id.wave_view);
        this.remainText = (TextView) view.findViewById(R.id.remain_text);
        this.remainTextEndfix = (TextView) view.findViewById(R.id.remain_text_endfix);
        this.remainTxt = (TextView) view.findViewById(R.id.remain_txt);
        this.totalLayout = view.findViewById(R.id.total_layout);
        this.setupButton = (TextView) view.findViewById(R.id.setup_btn);
        // The setup button, the cycle area and the progress area all share this fragment as their
        // single listener.
        this.setupButton.setOnClickListener(this);
        this.monthTotalText = (TextView) view.findViewById(R.id.month_total);
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
