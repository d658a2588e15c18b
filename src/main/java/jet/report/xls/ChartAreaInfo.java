/*
 * Describes a frame around a chart part, which is read when the chart is written.
 */
package jet.report.xls;

/**
 * A frame: border type (0 plain, 4 shadowed), border line and fill.
 */
public class ChartAreaInfo
{
	private short border;
	private LineFormatInfo line;
	private final AreaFormatInfo area;

	/**
	 * The border type starts at 0, a plain border. The fill is fixed once built, while the line
	 * can be replaced.
	 */
	public ChartAreaInfo(LineFormatInfo line, AreaFormatInfo area)
	{
		this.line = line;
		this.area = area;
	}

	public short getBorder()
	{
		return border;
	}

	public void setBorder(short border)
	{
		this.border = border;
	}

	public LineFormatInfo getBorderFormat()
	{
		return line;
	}

	public void setBorderFormat(LineFormatInfo line)
	{
		this.line = line;
	}

	public AreaFormatInfo getAreaFormat()
	{
		return area;
	}
}
