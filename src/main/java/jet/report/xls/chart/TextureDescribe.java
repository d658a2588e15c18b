/*
 * Texture fill frame: the constructor fills in the picture and name sizes through sizes before
 * GelFrame encodes everything.
 */
package jet.report.xls.chart;

/**
 * A texture fill: the texture picture (a whole picture record) and its name. The data sizes
 * (values 6 and 7) are set from them.
 */
public class TextureDescribe extends GelFrame
{
	public TextureDescribe(int[] data, String name, byte[] picture)
	{
		super(sizes(data, picture.length, name), picture, name);
	}

	TextureDescribe(byte[] body)
	{
		super(body);
	}

	static int[] sizes(int[] data, int picture, String name)
	{
		// This changes the caller's array and returns that same array; neither picture nor name
		// may be null.
		data[6] = picture;
		// Two bytes per character plus a closing zero: a four-character name gives 10.
		data[7] = (name.length() + 1) * 2;
		return data;
	}
}
