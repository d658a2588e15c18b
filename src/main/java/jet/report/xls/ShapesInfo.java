/*
 * Holds a drawn shape's kind, its position and its line and fill settings. The style fields are
 * public and may be changed after construction, while type and the location stay fixed.
 */
package jet.report.xls;

/**
 * A drawn shape of a type (1 line, 2 rectangle, 3 oval, 4 arc, 30 rounded rectangle): line
 * colour outlineColor and fill colour shapeFillColor (-1 none), line width outlineWidth in
 * points, dashStyle (-1 none) and the cornerRounding of a rounded rectangle (-1 default).
 */
public class ShapesInfo
{
	public int outlineColor;
	public int shapeFillColor;
	public float outlineWidth;
	public int dashStyle;
	public double cornerRounding;
	private final int type;
	/**
	 * Held by reference to the caller's object, not copied.
	 */
	private final ChartLocInfo loc;

	public ShapesInfo(int type, ChartLocInfo loc, int lineColor, int fillColor, float lineWidth, int dash, double rounding)
	{
		this.type = type;
		this.loc = loc;
		outlineColor = lineColor;
		shapeFillColor = fillColor;
		outlineWidth = lineWidth;
		dashStyle = dash;
		cornerRounding = rounding;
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
