/*
 * Shows the achievements card. It inflates the layout, keeps its views and counters in
 * package-visible fields, and starts LoadCardsTask. When the task finishes, it sums the fields and
 * drives the runnables that count the shown app number and traffic upward into these views.
 */
package cn.telmelin.com.telmelin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telmelin.com.telmelin.widget.RateView;

import com.cmcm.flowmonitor.R;

public class AchieveFragment extends Fragment {
    View rootView;
    /**
     * Advanced by CounterRunnable. displayedFlow is advanced by the flow ticker, and totalFlow and
     * savedFlow are added to in LoadCardsTask. All four start at zero.
     */
    int counter = 0;
    long displayedFlow = 0;
    private long animationStep = 0;
    long totalFlow = 0;
    long savedFlow = 0;
    TextView appCountView;
    TextView flowSizeView;
    TextView flowSuffixView;
    RateView rateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.main_card_achievements_layout, null);
        this.appCountView = (TextView) this.rootView.findViewById(R.id.app_count);
        this.flowSizeView = (TextView) this.rootView.findViewById(R.id.flow_size);
        this.flowSuffixView = (TextView) this.rootView.findViewById(R.id.flow_subfix);
        this.rateView = (RateView) this.rootView.findViewById(R.id.rate_view);
        rootView.findViewById(R.id.ok_btn).setOnClickListener(new AchieveClickListener(this));
        // Runs after the views are looked up because the task's result callback writes into them.
        loadTotals();
        return this.rootView;
    }

    private void loadTotals() {
        new LoadCardsTask(this).execute(new Void[0]);
    }
}
