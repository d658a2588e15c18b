/*
 * Tracks how the series of a combined column and line chart split between the two axes.
 * setBarSeriesSize must run before getFirstAxisSeriesNumber or convert, because both read the
 * count it stores.
 */
package jet.report.xls;

/**
 * Columns on the primary axis and lines on the secondary one. The series of the data set given
 * first come first; when that is the line data set, convert moves the bar series to the front.
 * I and Z are the titles of the secondary axes.
 */
public class Bar_LineInfo extends ColumnInfo
{
	public ChartLabelInfo I;
	public ChartLabelInfo Z;
	private final boolean needConvert;
	private boolean converted;
	private int barSeries;

	public Bar_LineInfo(short dataLabel, short style)
	{
		this(dataLabel, style, false);
	}

	public Bar_LineInfo(short dataLabel, short style, boolean linesFirst)
	{
		super(dataLabel, false, null, style);
		needConvert = linesFirst;
	}

	public int getChartType()
	{
		return 15;
	}

	public boolean needConvert()
	{
		return needConvert;
	}

	/** Number of series of the data set given first. */
	public void setBarSeriesSize(int size)
	{
		barSeries = size;
	}

	/** Number of bar series, which are drawn on the primary axis. */
	public int getFirstAxisSeriesNumber()
	{
		// With 2 line series given first and then 3 bar series, barSeries is 2, so 5 - 2 = 3
		// series go on the primary axis.
		return needConvert ? getSeriesSize() - barSeries : barSeries;
	}

	/** Moves the bar series before the line series once. */
	public void convert()
	{
		if(!needConvert || converted) return;
		converted = true;
		// Each pass rotates the list left by one. From L1 L2 B1 B2 B3 with barSeries 2, two passes
		// give B1 B2 B3 L1 L2.
		for(int i = 0; i < barSeries; i++)
		{
			SeriesInfo line = getSeries(0);
			for(int k = 1; k < getSeriesSize(); k++)
				replace(k - 1, getSeries(k));
			replace(getSeriesSize() - 1, line);
		}
	}
}
