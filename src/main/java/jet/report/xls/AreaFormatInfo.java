/*
 * Describes how a chart part is filled. The kind kept in fillKind decides which of the colour,
 * gradient or pattern data counts, and each setter switches the kind to match.
 */
package jet.report.xls;

/**
 * An area fill: fillForeColor, fillBackColor, areaPattern (0 none, 1 solid), option bits
 * areaOptions and the fillKind (0 colour, 1 gradient, 2 texture, 3 pattern) with its
 * description.
 */
public class AreaFormatInfo
{
	public int fillForeColor = 0xffffff;
	public int fillBackColor;
	public short areaPattern = 1;
	public short areaOptions;
	public short fillKind;
	private GradientInfo gradient;
	private PatternInfo pattern;
	private TextureInfo texture;

	/**
	 * Keeps the field defaults: a white, solid colour fill, with no palette entry taken.
	 */
	public AreaFormatInfo()
	{
	}

	/**
	 * Goes through setForeColor, so the fill becomes a colour fill and the palette learns of the
	 * colour; global must not be null, since setForeColor calls it.
	 */
	public AreaFormatInfo(int fore, int back, short pattern, short options, GlobalWorksheet global)
	{
		setForeColor(fore, global);
		fillBackColor = back;
		areaPattern = pattern;
		areaOptions = options;
	}

	/** The foreground of a plain colour fill, -1 for the other kinds. */
	public int getForeColor()
	{
		return (fillKind == 0) ? fillForeColor : -1;
	}

	/** Makes this a plain colour fill and takes a palette entry for the colour. */
	public void setForeColor(int color, GlobalWorksheet global)
	{
		fillForeColor = color;
		fillKind = 0;
		global.getColorIndex(color);
	}

	/**
	 * Changes only areaPattern and leaves fillKind as it is.
	 */
	public void setPattern(short pattern)
	{
		areaPattern = pattern;
	}

	public GradientInfo getGradientInfo()
	{
		return gradient;
	}

	public void setGradientInfo(GradientInfo gradient)
	{
		this.gradient = gradient;
		fillKind = 1;
	}

	public TextureInfo getTextureInfo()
	{
		return texture;
	}

	public PatternInfo getPatternInfo()
	{
		return pattern;
	}

	public void setPatternInfo(PatternInfo pattern)
	{
		this.pattern = pattern;
		fillKind = 3;
	}
}
