/*
 * Builds a pattern fill by turning two ints of pattern bits into a 1-bit bitmap picture record,
 * then passing it, its name and the property values through TextureDescribe.sizes to GelFrame. The
 * byte[] constructor instead keeps a body read by GelFrame.getInstance.
 */
package jet.report.xls.chart;

import util.RandomAccessStream;

/**
 * A pattern fill: an 8 by 8 two-colour bitmap, rows 0 to 3 in the bytes of high (row 0 in the
 * top byte) and rows 4 to 7 in low, stored as a device independent bitmap picture, and the
 * pattern's name.
 */
public class PatternDescribe extends GelFrame
{
	public PatternDescribe(int[] data, String name, int high, int low)
	{
		this(data, name, bitmap(high, low));
	}

	private PatternDescribe(int[] data, String name, byte[] picture)
	{
		// sizes writes the picture and name lengths into data[6] and data[7] of the caller's own
		// array, and it needs a non-null name.
		super(TextureDescribe.sizes(data, picture.length, name), picture, name);
	}

	PatternDescribe(byte[] body)
	{
		super(body);
	}

	private static byte[] bitmap(int high, int low)
	{
		RandomAccessStream s = new RandomAccessStream();
		s.writeInt(0xf01f7a80); // picture record of a bitmap with one id
		// 97 is the 17 bytes from high through the 0xff byte, plus a 40-byte info header, an
		// 8-byte palette and 32 bytes of rows.
		s.writeInt(17 + 80);
		s.writeInt(high);
		s.writeInt(low);
		s.writeInt(0x50415454); // the bits make the rest of the id unique
		s.writeInt(0);
		s.writeByte(0xff);
		// A standard bitmap info header for an 8 by 8 image at 1 bit per pixel with 32 bytes of
		// pixels, followed by a two-colour palette of black, then white.
		s.write(pack("44422444444" + "44", new double[] {40, 8, 8, 1, 1, 0, 32, 0, 0, 2, 0, 0, 0xffffff}));
		for(int row = 7; row >= 0; row--) // bottom row first, each padded to 4 bytes
			s.writeInt(((row < 4 ? high >> (24 - row * 8) : low >> (56 - row * 8)) & 0xff) ^ 0xff);
		return s.toByteArray(0);
	}
}
