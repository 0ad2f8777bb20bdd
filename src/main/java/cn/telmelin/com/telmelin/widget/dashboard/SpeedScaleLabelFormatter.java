/*
 * Maps a scale value to a dashboard label by indexing labels at value / 10, e.g. 35 gives
 * labels[3].
 */
package cn.telmelin.com.telmelin.widget.dashboard;

class SpeedScaleLabelFormatter extends ScaleLabelFormatter {

	final SpeedDashboard dashboard;

	SpeedScaleLabelFormatter(SpeedDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public String getLabel(int value) {
		return dashboard.labels[value / 10];
	}
}
