package jet.report.xls;

/**
 * View of a 3-D chart: rotation I, elevation Z, distance C, height B, depth D and gap F in
 * percent, and option bits J (2 clustered, 4 scaled).
 */
public class Info3D
{
	public short I = 20;
	public short Z = 15;
	public short C = 30;
	public short B = 100;
	public short D = 100;
	public short F = 150;
	public short J = 4;

	public void setAnRot(short rotation)
	{
		I = rotation;
	}

	public void setAnElev(short elevation)
	{
		Z = elevation;
	}

	public void setPcHeight(short height)
	{
		B = height;
	}

	public void setPcDepth(short depth)
	{
		D = depth;
	}

	public void setPcGap(short gap)
	{
		F = gap;
	}

	public void setCluster(boolean on)
	{
		J = (short) (on ? (J | 2) : (J & ~2));
	}
}
