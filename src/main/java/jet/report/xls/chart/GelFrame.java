/*
 * Writes and reads GELFRAME fill records. The package constructor encodes an int array of fill
 * properties, appends the picture and name bytes after the fixed 6-byte entries and wraps them in
 * a table header. getInstance reads the fill type back from a stored body and picks
 * PatternDescribe, TextureDescribe or GradientDescribe, each keeping the bytes unchanged.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * GELFRAME: a fill beyond plain colours, as a drawing property table. Value k of the data is
 * fill property 0x180 + k (type, colours, opacities, picture, angle, focus, shading...); values
 * of 0 are left out. A picture and its name are stored as data of properties 0x186 and 0x187.
 * An empty tertiary property table ends the body.
 */
public class GelFrame extends Biff
{
	GelFrame(byte[] body)
	{
		super(0x1066, body);
	}

	GelFrame(int[] data, byte[] picture, String name)
	{
		super(0x1066, body(data, picture, name));
	}

	private static byte[] body(int[] data, byte[] picture, String name)
	{
		RandomAccessStream props = new RandomAccessStream();
		int count = 0;
		for(int k = 0; k < data.length; k++)
		{
			// Dropping a zero shifts nothing, since each entry carries its own id 0x180 + k.
			if(data[k] == 0) continue;
			int id = 0x180 + k;
			// The high bits on properties 6 and 7 are set only when the picture or name bytes are
			// appended; getInstance masks them off with 0x3fff.
			if(k == 6 && picture != null) id |= 0xc000;
			if(k == 7 && name != null) id |= 0x8000;
			props.writeShort(id);
			props.writeInt(data[k]);
			count++;
		}
		if(picture != null) props.write(picture);
		if(name != null)
		{
			props.writeChars(name);
			props.writeShort(0);
		}
		byte[] table = props.toByteArray(0);
		RandomAccessStream s = new RandomAccessStream();
		// The entry count sits above a low nibble of 3: two entries give 0x23, and getInstance
		// recovers 2 by shifting right by 4.
		s.writeShort((count << 4) | 3);
		s.writeShort(0xf00b);
		// The length covers the 6-byte entries plus any appended picture and name bytes.
		s.writeInt(table.length);
		s.write(table);
		s.writeInt(0xf1220003);
		s.writeInt(0);
		return s.toByteArray(0);
	}

	/**
	 * Reads a body and answers the frame of its fill type: 1 pattern, 2 texture, any other a
	 * gradient.
	 */
	public static GelFrame getInstance(RandomAccessStream in)
	{
		// Takes every byte left in the stream, so the body must run to its end.
		byte[] body = in.readBytes(in.available());
		RandomAccessStream s = new RandomAccessStream();
		s.write(body);
		s.seek(0);
		int count = (s.readShort() >> 4) & 0xfff;
		// Offset 8 skips the 2+2+4 header; the loop reads only the fixed entries, never the
		// appended data.
		s.seek(8);
		int type = 0;
		for(int i = 0; i < count; i++)
		{
			int id = s.readShort() & 0x3fff;
			int value = s.readInt();
			if(id == 0x180) type = value;
		}
		// A missing type property leaves type at 0, which, like any value other than 1 or 2,
		// yields a gradient.
		if(type == 1) return new PatternDescribe(body);
		if(type == 2) return new TextureDescribe(body);
		return new GradientDescribe(body);
	}
}
