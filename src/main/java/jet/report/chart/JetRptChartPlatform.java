/*
 * Keeps a chart's data columns, link patterns, fills, value formats and selection limits as named
 * properties of a data container, with no logic of its own; the renderer and the chart's result
 * read them.
 */
package jet.report.chart;

import chart.data.ChartTypeInfo;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.JetRptDataContainer;

/**
 * A chart: the columns giving its categories, series and values, drawn by the chart renderer.
 * HyperLink, XHyperLink and ZHyperLink are the link patterns of its values, categories and
 * series. Its parts (a JetRptChartPaper) are its children. ChartType is a chart type code (see
 * chart.data.ChartTypeInfo), clustered columns by default; its result (DSChartPlatform) also
 * reads IsBVData (the applet then gets the value names), SwapGroup, CategorySelectN and
 * SeriesSelectN (-1 for none, as SelectN of a group).
 */
public class JetRptChartPlatform extends JetRptDataContainer {
	private static final long serialVersionUID = 1L;

	public JetString category = new JetString(this, "Category");
	public JetString series = new JetString(this, "Series");
	/**
	 * The field is named valueColumn, but its property name is Value.
	 */
	public JetString valueColumn = new JetString(this, "Value");
	public JetString hyperLink = new JetString(this, "HyperLink");
	public JetString xHyperLink = new JetString(this, "XHyperLink");
	public JetString zHyperLink = new JetString(this, "ZHyperLink");
	public JetNumber platformBackgroundFillPatternType = new JetNumber(this, "PlatformBackgroundFillPatternType");
	public JetNumber platformBackgroundBorderStyle = new JetNumber(this, "PlatformBackgroundBorderStyle");
	/** The fills of the series (colors or fills; see JetChartPropertyValues). */
	public JetVector patternList = new JetVector(this, "PatternList");
	/**
	 * Formats of the values on the Y and Y2 axes, the categories and the series: entries of a
	 * digit (0 scale, 1 number format, 2 date format, 3 truncate, 4 rename) and its text.
	 */
	public JetVector primaryDataFilter = new JetVector(this, "PrimaryDataFilter");
	public JetVector secondaryDataFilter = new JetVector(this, "SecondaryDataFilter");
	public JetVector categoryFilter = new JetVector(this, "CategoryFilter");
	public JetVector seriesFilter = new JetVector(this, "SeriesFilter");
	/**
	 * The default is the first entry of the first row of ChartTypeInfo.BUILTINTYPES, read each
	 * time a chart object is made.
	 */
	public JetNumber chartType = new JetNumber(this, "ChartType", ChartTypeInfo.BUILTINTYPES[0][0]);
	public JetBoolean isBVData = new JetBoolean(this, "IsBVData");
	public JetBoolean swapGroup = new JetBoolean(this, "SwapGroup");
	/**
	 * Both limits start at -1, so a new chart keeps all its categories and series.
	 */
	public JetNumber categorySelectN = new JetNumber(this, "CategorySelectN", -1);
	public JetNumber seriesSelectN = new JetNumber(this, "SeriesSelectN", -1);
}
