package jet.report.xls;

/**
 * A chart title: place x, y, width I and height Z, text B, font and frame.
 */
public class ChartLabelInfo
{
	public int x;
	public int y;
	public int I;
	public int Z;
	public String B;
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
		I = width;
	}

	public void setHeight(int height)
	{
		Z = height;
	}

	public void setText(String text)
	{
		B = text;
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
