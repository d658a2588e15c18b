/*
 * Line settings for chart parts. The default constructor keeps pattern 5 and weight -1, so nothing
 * is drawn. The full constructor sets every field and reserves a palette entry for the colour.
 */
package jet.report.xls;

/**
 * A line: strokeColor, linePattern (0 solid ... 5 none), lineWeight (-1 hairline ... 2 wide) and
 * option bits lineOptions. A new one draws no line.
 */
public class LineFormatInfo
{
	public int strokeColor;
	public short linePattern = 5;
	public short lineWeight = -1;
	public short lineOptions;
	private boolean round;

	public LineFormatInfo()
	{
	}

	public LineFormatInfo(int color, short pattern, short weight, short options, GlobalWorksheet global)
	{
		setLineColor(color, global);
		linePattern = pattern;
		lineWeight = weight;
		lineOptions = options;
	}

	/** Sets the colour and takes a palette entry for it. */
	public void setLineColor(int color, GlobalWorksheet global)
	{
		strokeColor = color;
		// Called only for its palette side effect; the RGB value is what is stored.
		global.getColorIndex(color);
	}

	public void setPattern(short pattern)
	{
		linePattern = pattern;
	}

	public void setWeight(short weight)
	{
		lineWeight = weight;
	}

	/** Round joins, which chart lines in the file cannot show. */
	public void setIsRound(boolean round)
	{
		this.round = round;
	}
}
