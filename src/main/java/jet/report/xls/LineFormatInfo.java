package jet.report.xls;

/**
 * A line: colour B, pattern I (0 solid ... 5 none), weight Z (-1 hairline ... 2 wide) and option
 * bits C. A new one draws no line.
 */
public class LineFormatInfo
{
	public int B;
	public short I = 5;
	public short Z = -1;
	public short C;
	private boolean round;

	public LineFormatInfo()
	{
	}

	public LineFormatInfo(int color, short pattern, short weight, short options, GlobalWorksheet global)
	{
		setLineColor(color, global);
		I = pattern;
		Z = weight;
		C = options;
	}

	/** Sets the colour and takes a palette entry for it. */
	public void setLineColor(int color, GlobalWorksheet global)
	{
		B = color;
		global.getColorIndex(color);
	}

	public void setPattern(short pattern)
	{
		I = pattern;
	}

	public void setWeight(short weight)
	{
		Z = weight;
	}

	/** Round joins, which chart lines in the file cannot show. */
	public void setIsRound(boolean round)
	{
		this.round = round;
	}
}
