/*
 * Holds how a chart axis is drawn, filled by the caller and read when the chart is written. The
 * setters write the same fields the constructor does.
 */
package jet.report.xls;

/**
 * An axis: tickMarks (0 none, 1 inside, 2 outside, 3 crossing), whether labels show
 * (labelsShown), a label every labelInterval categories, the axis line and the label font.
 */
public class AxisInfo
{
	public byte tickMarks;
	public boolean labelsShown;
	public short labelInterval;
	private LineFormatInfo line;
	private FontInfo font;

	/**
	 * Defaults to no line and no font, outside tick marks, and a label on every category.
	 */
	public AxisInfo()
	{
		this(null, null, (byte) 2, (short) 1, true);
	}

	public AxisInfo(LineFormatInfo line, FontInfo font, byte tickType, short labelEvery, boolean showLabel)
	{
		this.line = line;
		this.font = font;
		tickMarks = tickType;
		labelInterval = labelEvery;
		labelsShown = showLabel;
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

	/**
	 * None of the setters checks its value, so a tickMarks outside 0 to 3 is stored as given.
	 */
	public void setTickType(byte tickType)
	{
		tickMarks = tickType;
	}

	public void setShowLabel(boolean show)
	{
		labelsShown = show;
	}

	public void setNTick(short labelEvery)
	{
		labelInterval = labelEvery;
	}
}
