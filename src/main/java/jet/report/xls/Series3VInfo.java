/*
 * Bubble series built on the scatter series, adding the bubble sizes that getValues2 returns; x
 * and y are handled as in Series2VInfo.
 */
package jet.report.xls;

/**
 * A bubble series: x values, y values and bubble sizes.
 */
public class Series3VInfo extends Series2VInfo
{
	private final double[] sizes;
	private String sizeRef;

	public Series3VInfo(String text, double[] x, double[] y, double[] sizes, String xRef)
	{
		super(text, x, y, xRef);
		this.sizes = sizes;
	}

	public double[] getValues2()
	{
		return sizes;
	}

	public String getValueRef2()
	{
		return sizeRef;
	}
}
