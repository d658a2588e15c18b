package jet.report.xls;

/**
 * An axis: tick marks Z (0 none, 1 inside, 2 outside, 3 crossing), whether labels show (B), a
 * label every C categories, the axis line and the label font.
 */
public class AxisInfo
{
	public byte Z;
	public boolean B;
	public short C;
	private LineFormatInfo line;
	private FontInfo font;

	public AxisInfo()
	{
		this(null, null, (byte) 2, (short) 1, true);
	}

	public AxisInfo(LineFormatInfo line, FontInfo font, byte tickType, short labelEvery, boolean showLabel)
	{
		this.line = line;
		this.font = font;
		Z = tickType;
		C = labelEvery;
		B = showLabel;
	}

	public LineFormatInfo getAxisLine()
	{
		return line;
	}

	public void setAxisLine(LineFormatInfo line)
	{
		this.line = line;
	}

	public FontInfo getLabelInfo()
	{
		return font;
	}

	public void setLabelInfo(FontInfo font)
	{
		this.font = font;
	}

	public void setTickType(byte tickType)
	{
		Z = tickType;
	}

	public void setShowLabel(boolean show)
	{
		B = show;
	}

	public void setNTick(short labelEvery)
	{
		C = labelEvery;
	}
}
