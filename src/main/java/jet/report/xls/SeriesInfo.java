/*
 * Holds one chart series: its text, point values and optional value reference formula text, plus
 * series or point formats set after construction.
 */
package jet.report.xls;

/**
 * One series of a chart: its text, values and point formats. A name or value reference, when
 * given, is formula text the chart reads the data from instead.
 */
public class SeriesInfo
{
	private String text;
	private final double[] values;
	private final String valueRef;
	private String name;
	private SeriesPattern[] patterns;

	/**
	 * Missing points already hold 0 in values, as they are written; the flags are not kept.
	 */
	public SeriesInfo(String text, double[] values, boolean[] missing, String valueRef)
	{
		this.text = text;
		this.values = values;
		this.valueRef = valueRef;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/** Reference to the cell holding the series name, or null when the text is written. */
	public String getName()
	{
		return name;
	}

	public double[] getValues()
	{
		return values;
	}

	public String getValueRef()
	{
		return valueRef;
	}

	/** Number of points. */
	public int getNum()
	{
		// A null values array counts as zero points.
		return (values == null) ? 0 : values.length;
	}

	public SeriesPattern[] getSeriesPatterns()
	{
		return patterns;
	}

	public void setSeriesPatterns(SeriesPattern[] patterns)
	{
		// The array is stored as given, not copied, so later changes by the caller show through.
		this.patterns = patterns;
	}
}
