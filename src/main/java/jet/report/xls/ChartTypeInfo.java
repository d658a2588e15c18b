/*
 * Base of the chart kinds: each subclass supplies its type code, and this class holds the series
 * list, the category names and the flags the chart writer reads. ChartInfo.readTypeCounts reads
 * the series count, the names and the percent flags from here. Bar_LineInfo reorders the series
 * through getSeries and replace.
 */
package jet.report.xls;

import java.util.Vector;

/**
 * What kind of chart a ChartInfo draws, with its series and category names (categoryNameList).
 * threeDimensional tells a 3-D chart. The style is the option bits of the chart group record;
 * the data label the option bits of its attached labels. Bar gaps are the overlap of bars and
 * the gap between categories in percent.
 */
public abstract class ChartTypeInfo
{
	public String[] categoryNameList;
	public boolean threeDimensional;
	short style;
	private short dataLabel;
	private Info3D info3D;
	/**
	 * Series keep the order in which they were added.
	 */
	private Vector series = new Vector();
	private short markStyle = 2;
	private short lineStyle;
	private String catNameRef;
	private boolean shadow;
	/**
	 * The primary value axis is shown unless turned off; the secondary one is hidden unless turned
	 * on.
	 */
	private boolean showYAxis = true;
	private boolean showY2;
	/**
	 * Package-visible so that ChartInfo.readTypeCounts can copy them.
	 */
	boolean firstPercent;
	boolean secondPercent;

	protected ChartTypeInfo(short dataLabel, boolean is3D, Info3D info3D, short style)
	{
		this.dataLabel = dataLabel;
		this.threeDimensional = is3D;
		this.info3D = info3D;
		this.style = style;
	}

	/**
	 * 1 pie, 2 bar, 3 column, 4 line, 5 area, 6 radar, 7 scatter or bubble, 9 bar or pie of
	 * pie, 10 cylinder, 11 cone, 12 pyramid, 13 and 14 stock, 15 column and line, 16 line and
	 * line, 17 area and column.
	 */
	public abstract int getChartType();

	public short getStyle()
	{
		return style;
	}

	public void setStyle(short style)
	{
		this.style = style;
	}

	public short getDataLabel()
	{
		return dataLabel;
	}

	public void setDataLabel(short dataLabel)
	{
		this.dataLabel = dataLabel;
	}

	public boolean getIs3D()
	{
		return threeDimensional;
	}

	public void setIs3D(boolean is3D)
	{
		threeDimensional = is3D;
	}

	public Info3D getInfo3D()
	{
		return info3D;
	}

	public void setInfo3D(Info3D info3D)
	{
		this.info3D = info3D;
	}

	public void addSeries(SeriesInfo info)
	{
		series.add(info);
	}

	public void replace(int index, SeriesInfo info)
	{
		// Vector.set throws when the index is outside 0 to size - 1, so replace can never grow the
		// list.
		series.set(index, info);
	}

	public SeriesInfo getSeries(int index)
	{
		// The same bounds rule as replace applies; addSeries stores only SeriesInfo, so the cast
		// holds.
		return (SeriesInfo) series.get(index);
	}

	public int getSeriesSize()
	{
		return series.size();
	}

	public String[] getCatName()
	{
		// Returns the array itself, not a copy, or null when no names were set.
		return categoryNameList;
	}

	public void setCatName(String[] names)
	{
		categoryNameList = names;
	}

	/** Reference formula of the category names, or null when they are written as data. */
	public String getCatNameRef()
	{
		return catNameRef;
	}

	public boolean hasShadow()
	{
		return shadow;
	}

	/**
	 * For every chart kind shown, the overlap is fixed here at 0 and the gap between categories at
	 * 150 percent.
	 */
	public short getSpbBars()
	{
		return 0;
	}

	public short getSpbCats()
	{
		return 150;
	}

	/** Marker type of the (first) line series. */
	public short getMarkStyle()
	{
		return markStyle;
	}

	/** Option bits of the line group drawn on the secondary axis. */
	public short getLineStyle()
	{
		return lineStyle;
	}

	public void setLineStyle(short lineStyle)
	{
		this.lineStyle = lineStyle;
	}

	/** Whether the primary and the secondary value axes are shown. */
	public void setIsShowYAxis(boolean show)
	{
		showYAxis = show;
	}

	public void setIsShowY2(boolean show)
	{
		showY2 = show;
	}

	/** Whether the values on the first and the second axis are shown as percentages. */
	public void setIsPercentDataLabel(boolean first, boolean second)
	{
		firstPercent = first;
		secondPercent = second;
	}
}
