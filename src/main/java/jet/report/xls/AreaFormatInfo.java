package jet.report.xls;

/**
 * An area fill: foreground C, background B, pattern I (0 none, 1 solid), option bits Z and the
 * kind D (0 colour, 1 gradient, 2 texture, 3 pattern) with its description.
 */
public class AreaFormatInfo
{
	public int C = 0xffffff;
	public int B;
	public short I = 1;
	public short Z;
	public short D;
	private GradientInfo gradient;
	private PatternInfo pattern;
	private TextureInfo texture;

	public AreaFormatInfo()
	{
	}

	public AreaFormatInfo(int fore, int back, short pattern, short options, GlobalWorksheet global)
	{
		setForeColor(fore, global);
		B = back;
		I = pattern;
		Z = options;
	}

	/** The foreground of a plain colour fill, -1 for the other kinds. */
	public int getForeColor()
	{
		return (D == 0) ? C : -1;
	}

	/** Makes this a plain colour fill and takes a palette entry for the colour. */
	public void setForeColor(int color, GlobalWorksheet global)
	{
		C = color;
		D = 0;
		global.getColorIndex(color);
	}

	public void setPattern(short pattern)
	{
		I = pattern;
	}

	public GradientInfo getGradientInfo()
	{
		return gradient;
	}

	public void setGradientInfo(GradientInfo gradient)
	{
		this.gradient = gradient;
		D = 1;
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
		D = 3;
	}
}
