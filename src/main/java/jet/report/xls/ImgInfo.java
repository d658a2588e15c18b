/*
 * Holds the placement and look of one sheet picture; pictureIndex is the number addPicture
 * returned. The border settings are fixed at construction and are only read back through the
 * getters.
 */
package jet.report.xls;

/**
 * A picture on a sheet: where it sits (pictureLocation), the workbook picture pictureIndex, and
 * its border colour (-1 none), weight in points and dash style. propertyFlags, when set,
 * replaces the picture's property flags.
 */
public class ImgInfo
{
	public ChartLocInfo pictureLocation;
	public int pictureIndex;
	public short propertyFlags;
	private final int borderColor;
	private final int borderWeight;
	private final short borderStyle;

	public ImgInfo(ChartLocInfo loc, int picture, int borderColor, int borderWeight, short borderStyle)
	{
		pictureLocation = loc;
		pictureIndex = picture;
		this.borderColor = borderColor;
		this.borderWeight = borderWeight;
		this.borderStyle = borderStyle;
	}

	public int getBColor()
	{
		return borderColor;
	}

	public int getBWeight()
	{
		return borderWeight;
	}

	public short getBStyle()
	{
		return borderStyle;
	}
}
