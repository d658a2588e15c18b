/*
 * Adds a secondary value axis and its gridlines to the common plot area.
 */
package jet.report.xls;

/**
 * A 2-D plot area, with a secondary value axis.
 */
public class ChartPaper2DInfo extends ChartPaperInfo
{
	/**
	 * Null until setY2Axis is called.
	 */
	private YAxisInfo y2Axis;
	private LineFormatInfo gridY2;

	public YAxisInfo getY2Axis()
	{
		return y2Axis;
	}

	public void setY2Axis(YAxisInfo y2Axis)
	{
		this.y2Axis = y2Axis;
	}

	/** Gridlines of the secondary axis, which the file cannot draw. */
	public void setGridY2(LineFormatInfo gridY2)
	{
		this.gridY2 = gridY2;
	}
}
