/*
 * Builds the chart library's data model from a DSChartPlatform's categories, series, value cube
 * and value names. The chart definition is made once, lazily, by the first createDataSetModel call
 * that finds data, from the platform's ChartType number.
 */
package jet.datastream;

import java.util.List;

import chart.ChartDefinition;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;

import jet.util.Propertiable;

/**
 * Loads a chart result's data for drawing: the chart definition from its "ChartType" property
 * (a clustered column chart when it has none) and the data model from its categories, series
 * and values.
 */
public class DSChartDataLoader {

	protected DSChartPlatform platform;

	ChartDefinition def;

	public DSChartDataLoader(DSChartPlatform platform) {
		this.platform = platform;
	}

	void init() {
		Propertiable p = platform.getPropertyByName("ChartType");
		int type = p == null || p.getObject() == null ? ChartTypeInfo.BUILTINTYPES[0][0]
			: ((Number) p.getObject()).intValue();
		def = new ChartDefinition(new ChartDataSetInfo[] {new ChartDataSetInfo(type)});
	}

	/** The chart's data model, or null when the chart has no data. */
	ChartDataSetModel createDataSetModel() {
		List cube = platform.getDataCube();
		if (platform.getCategories() == null || cube == null) {
			return null;
		}
		if (def == null) {
			init();
		}
		String[] names = platform.getDisplayValueNames();
		// Given names are used only when there is at least one per cube entry; otherwise all are
		// replaced, so a cube of 3 with 2 names gets Value1, Value2 and Value3.
		if (names == null || names.length < cube.size()) {
			names = new String[cube.size()];
			for (int z = 0; z < names.length; z++) {
				names[z] = "Value" + (z + 1);
			}
		}
		return new ChartDataSetModel(def.getChartDataSetInfos(), platform.getCategories(),
			platform.getSerieses(), cube, names);
	}
}
