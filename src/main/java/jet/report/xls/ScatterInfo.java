package jet.report.xls;

/**
 * Scatter chart (style 0, series of x and y values) or bubble chart (style 1, with sizes too).
 */
public class ScatterInfo extends ChartTypeInfo
{
	private short bubbleSize = 1;
	private boolean line = true;
	private boolean smooth;

	public ScatterInfo(short dataLabel, boolean is3D, Info3D info3D, short style)
	{
		super(dataLabel, is3D, info3D, style);
	}

	public int getChartType()
	{
		return 7;
	}

	/** Size of the largest bubble in percent of the default. */
	public short getBubbleRatio()
	{
		return 100;
	}

	/** What the bubble size gives: 1 the area, 2 the width. */
	public short getBubbleSize()
	{
		return bubbleSize;
	}

	public void setBubbleSize(short bubbleSize)
	{
		this.bubbleSize = bubbleSize;
	}

	public boolean hasLine()
	{
		return line;
	}

	public void setHasLine(boolean line)
	{
		this.line = line;
	}

	public boolean isSmoothLine()
	{
		return smooth;
	}

	public void setSmoothLine(boolean smooth)
	{
		this.smooth = smooth;
	}
}
