/*
 * Holds the plot-area parts shared by 2-D and 3-D charts; each subclass adds what only its kind
 * has. Every part starts as null and is set one by one through its setter.
 */
package jet.report.xls;

/**
 * The plot area: its frame, axes, gridlines and walls.
 */
public abstract class ChartPaperInfo
{
	private ChartAreaInfo paperArea;
	private AxisInfo xAxis;
	/**
	 * The value axis uses YAxisInfo, while the category axis uses the plainer AxisInfo.
	 */
	private YAxisInfo yAxis;
	private LineFormatInfo gridX;
	private LineFormatInfo gridY;
	private AreaFormatInfo wall;

	public ChartAreaInfo getPaperArea()
	{
		return paperArea;
	}

	public void setPaperArea(ChartAreaInfo paperArea)
	{
		this.paperArea = paperArea;
	}

	public AxisInfo getXAxis()
	{
		return xAxis;
	}

	public void setXAxis(AxisInfo xAxis)
	{
		this.xAxis = xAxis;
	}

	public YAxisInfo getYAxis()
	{
		return yAxis;
	}

	public void setYAxis(YAxisInfo yAxis)
	{
		this.yAxis = yAxis;
	}

	public LineFormatInfo getGridX()
	{
		return gridX;
	}

	public void setGridX(LineFormatInfo gridX)
	{
		this.gridX = gridX;
	}

	public LineFormatInfo getGridY()
	{
		return gridY;
	}

	public void setGridY(LineFormatInfo gridY)
	{
		this.gridY = gridY;
	}

	public AreaFormatInfo getWall()
	{
		return wall;
	}

	public void setWall(AreaFormatInfo wall)
	{
		this.wall = wall;
	}
}
