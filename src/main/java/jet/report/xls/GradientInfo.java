/*
 * Holds gradient settings for a chart fill, and the constructor also reserves palette entries for
 * both colours. type stays 1 and degree stays 0, because nothing here changes them.
 */
package jet.report.xls;

/**
 * A gradient from colour gradientFore to colour gradientBack: shading style 0 horizontal,
 * 1 vertical, 2 and 3 diagonal, 4 from a corner, 5 from the centre, and its variant (the focus in
 * percent). A one-colour gradient (type 0) darkens (darkening) or lightens by its degree.
 */
public class GradientInfo
{
	public int gradientFore;
	public int gradientBack;
	public boolean darkening;
	private final int style;
	private final int variant;
	private int type = 1;
	private int degree;

	public GradientInfo(int fore, int back, int style, int variant, GlobalWorksheet global)
	{
		gradientFore = fore;
		gradientBack = back;
		this.style = style;
		this.variant = variant;
		global.getColorIndex(fore);
		global.getColorIndex(back);
	}

	public int getShadingStyle()
	{
		return style;
	}

	public int getVariant()
	{
		return variant;
	}

	public int getType()
	{
		return type;
	}

	public int getDegree()
	{
		return degree;
	}

	public int getColor1()
	{
		// Returns the fore colour.
		return gradientFore;
	}
}
