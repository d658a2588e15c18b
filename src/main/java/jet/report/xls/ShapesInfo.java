package jet.report.xls;

/**
 * A drawn shape of a type (1 line, 2 rectangle, 3 oval, 4 arc, 30 rounded rectangle): line
 * colour Z and fill colour C (-1 none), line width B in points, dash style D (-1 none) and the
 * corner rounding F of a rounded rectangle (-1 default).
 */
public class ShapesInfo
{
	public int Z;
	public int C;
	public float B;
	public int D;
	public double F;
	private final int type;
	private final ChartLocInfo loc;

	public ShapesInfo(int type, ChartLocInfo loc, int lineColor, int fillColor, float lineWidth, int dash, double rounding)
	{
		this.type = type;
		this.loc = loc;
		Z = lineColor;
		C = fillColor;
		B = lineWidth;
		D = dash;
		F = rounding;
	}

	public int getType()
	{
		return type;
	}

	public ChartLocInfo getShapeLoc()
	{
		return loc;
	}
}
