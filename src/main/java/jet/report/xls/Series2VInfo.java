/*
 * Scatter series: the x values and xRef go to SeriesInfo as its values and value reference, while
 * the y values are kept here and returned by getValues1.
 */
package jet.report.xls;

/**
 * A scatter series: x values (the categories) and y values.
 */
public class Series2VInfo extends SeriesInfo
{
	private final double[] y;
	private String yRef;

	public Series2VInfo(String text, double[] x, double[] y, String xRef)
	{
		super(text, x, null, xRef);
		this.y = y;
	}

	public double[] getValues1()
	{
		return y;
	}

	public String getValueRef1()
	{
		return yRef;
	}
}
