/*
 * Holds legend placement and options for a chart; font and frame start null until setFontInfo and
 * setLegendArea attach them. The option setters change single bits of legendOptions and leave the
 * rest, and none of them touches bit 2.
 */
package jet.report.xls;

/**
 * The legend: place x, y, legendWidth, legendHeight, position type legendPlacement (0 bottom,
 * 2 top, 3 right, 4 left, 7 free) and option bits legendOptions (1 automatic position,
 * 2 automatic series, 4 and 8 automatic x and y, 0x10 vertical), font and frame.
 */
public class LegendInfo
{
	public int x;
	public int y;
	public int legendWidth;
	public int legendHeight;
	public byte legendPlacement;
	public short legendOptions;
	private FontInfo font;
	private ChartAreaInfo area;

	public LegendInfo(int x, int y, int width, int height, byte type, short options)
	{
		this.x = x;
		this.y = y;
		legendWidth = width;
		legendHeight = height;
		legendPlacement = type;
		legendOptions = options;
	}

	/**
	 * Replaces only the position type; the option bits are not adjusted to match.
	 */
	public void setType(byte type)
	{
		legendPlacement = type;
	}

	private void setOption(int bit, boolean on)
	{
		// Example: options 0x1F with setVert(false) gives 0x0F, and setAutoPosition(false) then
		// gives 0x0E.
		legendOptions = (short) (on ? (legendOptions | bit) : (legendOptions & ~bit));
	}

	public void setAutoPosition(boolean on)
	{
		setOption(0x1, on);
	}

	public void setAutoPosX(boolean on)
	{
		setOption(0x4, on);
	}

	public void setAutoPosY(boolean on)
	{
		setOption(0x8, on);
	}

	public void setVert(boolean on)
	{
		setOption(0x10, on);
	}

	public FontInfo getFontInfo()
	{
		return font;
	}

	public void setFontInfo(FontInfo font)
	{
		this.font = font;
	}

	public ChartAreaInfo getLegendArea()
	{
		return area;
	}

	public void setLegendArea(ChartAreaInfo area)
	{
		this.area = area;
	}
}
