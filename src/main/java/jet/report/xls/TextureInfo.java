package jet.report.xls;

/**
 * A texture fill: its name I and its picture Z, a whole drawing picture record.
 */
public class TextureInfo
{
	public String I;
	public byte[] Z;

	public TextureInfo(String name, byte[] picture)
	{
		I = name;
		Z = picture;
	}
}
