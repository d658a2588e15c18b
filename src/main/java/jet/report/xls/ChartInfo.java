/*
 * Collects everything Worksheet.addChart needs for one chart, and most members are plain holders.
 * readTypeCounts copies the category count, the series split and the percent flags out of the
 * chart type. It must run before the count and percent getters, which otherwise see zero and
 * false.
 */
package jet.report.xls;

/**
 * An embedded chart as Worksheet.addChart writes it: place (x, y, chartWidth, chartHeight),
 * chart type and data, titles (chart, and xAxisTitle, yAxisTitle, zAxisTitle for the category,
 * value and series axes), plot area, legend, frame, whether colours vary by point
 * (varyPointColors), number formats and display units of the axes (-1 none), and where the chart
 * sits on the sheet.
 */
public class ChartInfo
{
	/**
	 * Position and size are stored as given; the chart's cell anchor is kept separately in loc.
	 */
	public int x;
	public int y;
	public int chartWidth;
	public int chartHeight;
	public ChartLabelInfo xAxisTitle;
	public ChartLabelInfo yAxisTitle;
	public ChartLabelInfo zAxisTitle;
	public short varyPointColors;
	private final ChartTypeInfo typeInfo;
	private ChartLabelInfo title;
	private ChartPaperInfo paper;
	private LegendInfo legend;
	private final ChartAreaInfo area;
	/**
	 * Null until setChartLocInfo is called; nothing here derives it from x and y.
	 */
	private ChartLocInfo loc;
	private short xIfmt = -1;
	private short yIfmt = -1;
	private short y2Ifmt = -1;
	private short zIfmt = -1;
	private int yScaleUnit = -1;
	private int y2ScaleUnit = -1;
	/**
	 * Filled only by readTypeCounts.
	 */
	private int categorySize;
	private int firstAxisSeries;
	private boolean firstPercent;
	private boolean secondPercent;

	/**
	 * The colours of the parts already took their palette entries, so the workbook is not
	 * needed here.
	 */
	public ChartInfo(int x, int y, int width, int height, ChartTypeInfo typeInfo, ChartLabelInfo title,
			ChartLabelInfo xName, ChartLabelInfo yName, ChartLabelInfo zName, ChartPaperInfo paper,
			LegendInfo legend, ChartAreaInfo area, short varyColors, GlobalWorksheet global)
	{
		this.x = x;
		this.y = y;
		chartWidth = width;
		chartHeight = height;
		this.typeInfo = typeInfo;
		this.title = title;
		xAxisTitle = xName;
		yAxisTitle = yName;
		zAxisTitle = zName;
		this.paper = paper;
		this.legend = legend;
		this.area = area;
		// The type and the frame can't be swapped later; the other parts have setters.
		varyPointColors = varyColors;
	}

	/**
	 * Takes the counts the sheet writes from the chart type: categories, series on the first
	 * axis (the bar series of a column and line chart, the first half rounded up for the other
	 * two-axis charts, else all) and the percentage flags.
	 */
	public void readTypeCounts()
	{
		// A chart with no category names counts 0 categories.
		String[] names = typeInfo.getCatName();
		categorySize = (names == null) ? 0 : names.length;
		int n = typeInfo.getSeriesSize();
		int type = typeInfo.getChartType();
		// Checked first, so a Bar_LineInfo uses its own count of bar series.
		if(typeInfo instanceof Bar_LineInfo)
			firstAxisSeries = ((Bar_LineInfo) typeInfo).getFirstAxisSeriesNumber();
		else if(type == 16 || type == 17)
			firstAxisSeries = n / 2 + n % 2;
		else
			firstAxisSeries = n;
		// The flags are copied now, so later changes made through setIsPercentDataLabel are missed
		// until this runs again.
		firstPercent = typeInfo.firstPercent;
		secondPercent = typeInfo.secondPercent;
	}

	public ChartTypeInfo getChartTypeInfo()
	{
		return typeInfo;
	}

	public ChartLocInfo getChartLocInfo()
	{
		return loc;
	}

	public void setChartLocInfo(ChartLocInfo loc)
	{
		this.loc = loc;
	}

	public ChartAreaInfo getChartAreaInfo()
	{
		return area;
	}

	public ChartPaperInfo getPaperInfo()
	{
		return paper;
	}

	public void setPaperInfo(ChartPaperInfo paper)
	{
		this.paper = paper;
	}

	public LegendInfo getLegendInfo()
	{
		return legend;
	}

	public void setLegendInfo(LegendInfo legend)
	{
		this.legend = legend;
	}

	public ChartLabelInfo getChartTitle()
	{
		return title;
	}

	public void setChartTitle(ChartLabelInfo title)
	{
		this.title = title;
	}

	public ChartLabelInfo getXAxisName()
	{
		return xAxisTitle;
	}

	public void setXAxisName(ChartLabelInfo name)
	{
		xAxisTitle = name;
	}

	public ChartLabelInfo getYAxisName()
	{
		return yAxisTitle;
	}

	public void setYAxisName(ChartLabelInfo name)
	{
		yAxisTitle = name;
	}

	public ChartLabelInfo getZAxisName()
	{
		return zAxisTitle;
	}

	public void setZAxisName(ChartLabelInfo name)
	{
		zAxisTitle = name;
	}

	public void setChartFormat(short varyColors)
	{
		varyPointColors = varyColors;
	}

	public short getXIfmt()
	{
		return xIfmt;
	}

	public void setXIfmt(short format)
	{
		xIfmt = format;
	}

	public short getYIfmt()
	{
		return yIfmt;
	}

	public void setYIfmt(short format)
	{
		yIfmt = format;
	}

	public short getY2Ifmt()
	{
		return y2Ifmt;
	}

	public void setY2Ifmt(short format)
	{
		y2Ifmt = format;
	}

	public short getZIfmt()
	{
		return zIfmt;
	}

	public void setZIfmt(short format)
	{
		zIfmt = format;
	}

	/** Display unit of the value axis: 1 hundreds, 2 thousands ... 5 trillions, -1 none. */
	public int getYScaleUnit()
	{
		return yScaleUnit;
	}

	public void setYScaleUnit(int unit)
	{
		yScaleUnit = unit;
	}

	public int getY2ScaleUnit()
	{
		return y2ScaleUnit;
	}

	public void setY2ScaleUnit(int unit)
	{
		y2ScaleUnit = unit;
	}

	/**
	 * The length of the category name array as it was when readTypeCounts ran.
	 */
	public int getCategorySize()
	{
		return categorySize;
	}

	public int getFirstAxisSeriesSize()
	{
		return firstAxisSeries;
	}

	public int getSecondSeriesSize()
	{
		// Uses the live series count against the stored first-axis count, so series added after
		// readTypeCounts land on the second axis.
		return typeInfo.getSeriesSize() - firstAxisSeries;
	}

	public boolean isPercentFormatForFirstAxisData()
	{
		return firstPercent;
	}

	public boolean isPercentFormatForSecondAxisData()
	{
		return secondPercent;
	}
}
