// Stands in for the maker's chart library: a chart's data, cut into data sets by chart type.
package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart's data: values by value field (z), series (y) and category (x). Without series ("one
 * group") each value field is a series. With one data set info, the data set takes every value
 * field; with several, data set m takes value field m.
 */
public class ChartDataSetModel {

	private ChartDataSetInfo[] infos;

	private List categories;

	private List seriesNames;

	private List cube;

	private String[] valuesName;

	private List dataSets;

	/**
	 * @param cube values: cube.get(z).get(y).get(x), one y level when there are no series
	 */
	public ChartDataSetModel(ChartDataSetInfo[] infos, List categories, List seriesNames,
		List cube, String[] valuesName) {
		this.infos = infos;
		this.categories = categories;
		this.seriesNames = seriesNames;
		this.cube = cube;
		this.valuesName = valuesName;
		init();
	}

	/** Cuts the data into data sets again, after the data set infos changed. */
	public void init() {
		dataSets = new ArrayList();
		int nx = categories.size();
		for (int m = 0; m < infos.length; m++) {
			int z0 = infos.length == 1 ? 0 : Math.min(m, cube.size() - 1);
			int z1 = infos.length == 1 ? cube.size() : z0 + 1;
			int kind = ChartTypeInfo.getSeriesType(infos[m].getChartType());
			ChartDataSet set = kind == 0 ? (ChartDataSet) new Chart1DDataSet(nx)
				: kind == 0x10000 ? (ChartDataSet) new Chart2DDataSet(nx) : new Chart3DDataSet(nx);
			for (int z = z0; z < z1; z++) {
				List level = (List) cube.get(z);
				for (int y = 0; y < level.size(); y++) {
					Number[] v = numbers((List) level.get(y), nx);
					String name = isOneGroup() ? valuesName[z] : String.valueOf(seriesNames.get(y));
					if (set instanceof Chart1DDataSet) {
						((Chart1DDataSet) set).addSeries(new Chart1DDataSeries(name, v));
					} else if (set instanceof Chart2DDataSet) {
						((Chart2DDataSet) set).addSeries(new Chart2DDataSeries(name, positions(nx), v));
					} else {
						((Chart3DDataSet) set).addSeries(new Chart3DDataSeries(name, positions(nx), v, v));
					}
				}
			}
			dataSets.add(set);
		}
	}

	private static Number[] numbers(List values, int n) {
		Number[] v = new Number[n];
		for (int i = 0; i < n && i < values.size(); i++) {
			Object o = values.get(i);
			v[i] = o instanceof Number ? (Number) o : null;
		}
		return v;
	}

	private static Number[] positions(int n) {
		Number[] v = new Number[n];
		for (int i = 0; i < n; i++) {
			v[i] = new Integer(i + 1);
		}
		return v;
	}

	public ChartDataSetInfo[] getDatasetInfos() {
		return infos;
	}

	public List getChartDataSets() {
		return dataSets;
	}

	public List getCategoryNames() {
		return categories;
	}

	/** Category names as shown. */
	public String[] getFilteredCategoryNames() {
		String[] names = new String[categories.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = String.valueOf(categories.get(i));
		}
		return names;
	}

	/** Series names, or the value names when there are no series. */
	public List getSeriesNames() {
		if (!isOneGroup()) {
			return seriesNames;
		}
		List names = new ArrayList();
		for (int i = 0; i < valuesName.length; i++) {
			names.add(valuesName[i]);
		}
		return names;
	}

	public Object getSeriesName(int index) {
		return getSeriesNames().get(index);
	}

	public String[] getValuesName() {
		return valuesName;
	}

	/** Whether the chart has no series field, its value fields making its series. */
	public boolean isOneGroup() {
		return seriesNames == null || seriesNames.size() == 0;
	}
}
