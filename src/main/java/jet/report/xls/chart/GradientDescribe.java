/*
 * Gradient fill frame, built either from property values with no picture or name or from a body
 * already read.
 */
package jet.report.xls.chart;

/**
 * A gradient fill: shading type, colours, angle and focus.
 */
public class GradientDescribe extends GelFrame
{
	public GradientDescribe(int[] data)
	{
		super(data, null, null);
	}

	GradientDescribe(byte[] body)
	{
		super(body);
	}
}
