// Stands in for the maker's chart library: what kind of chart is drawn.
package chart;

import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

/**
 * The data sets of a chart with their types; the first one's effect tells whether it is 3D.
 */
public class ChartDefinition {

	private ChartDataSetInfo[] infos;

	public ChartDefinition(ChartDataSetInfo[] infos) {
		this.infos = infos;
	}

	public ChartDataSetInfo[] getChartDataSetInfos() {
		return infos;
	}

	public boolean is3DEffect() {
		return ChartTypeInfo.getEffect(infos[0].getChartType()) == 0x1000;
	}
}
