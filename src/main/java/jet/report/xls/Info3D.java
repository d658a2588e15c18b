/*
 * Chart 3-D view settings with usable defaults. Each setter replaces one field, except setCluster,
 * which changes only bit 2.
 */
package jet.report.xls;

/**
 * View of a 3-D chart: viewRotation, viewElevation, viewDistance, plotHeight, plotDepth and
 * plotGap in percent, and option bits viewOptions (2 clustered, 4 scaled).
 */
public class Info3D
{
	public short viewRotation = 20;
	public short viewElevation = 15;
	public short viewDistance = 30;
	public short plotHeight = 100;
	public short plotDepth = 100;
	public short plotGap = 150;
	public short viewOptions = 4;

	public void setAnRot(short rotation)
	{
		viewRotation = rotation;
	}

	public void setAnElev(short elevation)
	{
		viewElevation = elevation;
	}

	public void setPcHeight(short height)
	{
		plotHeight = height;
	}

	public void setPcDepth(short depth)
	{
		plotDepth = depth;
	}

	public void setPcGap(short gap)
	{
		plotGap = gap;
	}

	public void setCluster(boolean on)
	{
		// Starting from 4, setCluster(true) gives 6 and setCluster(false) gives 4 again.
		viewOptions = (short) (on ? (viewOptions | 2) : (viewOptions & ~2));
	}
}
