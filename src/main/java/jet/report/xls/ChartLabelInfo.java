/*
 * Holds a chart or axis title as plain fields and setters; ChartInfo keeps one for the chart and
 * one for each axis.
 */
package jet.report.xls;

/**
 * A chart title: place x, y, titleWidth and titleHeight, titleText, font and frame.
 */
public class ChartLabelInfo
{
	/**
	 * Place and size are stored as given, with no check that they fit inside the chart.
	 */
	public int x;
	public int y;
	public int titleWidth;
	public int titleHeight;
	public String titleText;
	/**
	 * Font and frame stay null until they are set.
	 */
	private FontInfo font;
	private ChartAreaInfo area;

	public void setX(int x)
	{
		this.x = x;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public void setWidth(int width)
	{
		titleWidth = width;
	}

	public void setHeight(int height)
	{
		titleHeight = height;
	}

	public void setText(String text)
	{
		titleText = text;
	}

	public FontInfo getFontInfo()
	{
		return font;
	}

	public void setFontInfo(FontInfo font)
	{
		this.font = font;
	}

	public ChartAreaInfo getLabelAreaInfo()
	{
		return area;
	}

	public void setLabelAreaInfo(ChartAreaInfo area)
	{
		this.area = area;
	}
}
