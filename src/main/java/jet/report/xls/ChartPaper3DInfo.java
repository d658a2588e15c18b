/*
 * Adds the depth axis, its gridlines and the floor fill to the common plot area, for 3-D charts.
 */
package jet.report.xls;

/**
 * A 3-D plot area, with a series axis and a floor.
 */
public class ChartPaper3DInfo extends ChartPaperInfo
{
	/**
	 * All three stay null until their setters run.
	 */
	private AxisInfo zAxis;
	private LineFormatInfo gridZ;
	private AreaFormatInfo floor;

	public AxisInfo getZAxis()
	{
		return zAxis;
	}

	public void setZAxis(AxisInfo zAxis)
	{
		this.zAxis = zAxis;
	}

	public LineFormatInfo getGridZ()
	{
		return gridZ;
	}

	public void setGridZ(LineFormatInfo gridZ)
	{
		this.gridZ = gridZ;
	}

	public AreaFormatInfo getFloor()
	{
		return floor;
	}

	public void setFloor(AreaFormatInfo floor)
	{
		this.floor = floor;
	}
}
