/*
 * Builds the FONT record the workbook writes. The constructor fixes the body length from the name,
 * and write emits the fixed fields followed by the name. Equal fonts collapse to one because
 * equals and hashCode share a single key.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * FONT: heightTwips, option bits (0x2 italic, 0x8 strikeout, 0x10 outline, 0x20 shadow),
 * colour index, weight (400 normal, 700 bold), super/subscript, underline, family, character set
 * and name. Fonts with the same values are equal.
 */
public class BFont extends Biff
{
	public short heightTwips;
	private short options;
	private short color;
	private short weight;
	private short script;
	private byte underline;
	private byte family;
	private short charset;
	private String name;

	public BFont(short height, short options, short color, short weight, short script, byte underline,
			byte family, short charset, String name)
	{
		super(0x31, 0);
		heightTwips = height;
		this.options = options;
		this.color = color;
		this.weight = weight;
		this.script = script;
		this.underline = underline;
		this.family = family;
		this.charset = charset;
		this.name = (name == null) ? "Arial" : name;
		// The 14 bytes of packed fields plus a 1-byte count and a flag byte make 16; the default
		// "Arial" then adds 5, giving 21.
		length = 16 + this.name.length() * (isWide(this.name) ? 2 : 1);
	}

	/** Arial, 10 points, automatic colour. */
	public BFont()
	{
		// 200 twips is 10 points, at 20 twips a point.
		this((short) 200, (short) 0, (short) 0x7fff, (short) 400, (short) 0, (byte) 0, (byte) 0, (short) 0, "Arial");
	}

	public void applyBold(boolean bold)
	{
		weight = (short) (bold ? 700 : 400);
	}

	protected void write(RandomAccessStream out)
	{
		// The layout holds nine values: five 2-byte fields, then underline, family and charset as
		// one byte each, then one zero byte.
		out.write(pack("222221111", new double[] {heightTwips, options, color, weight, script, underline, family, charset, 0}));
		writeString(out, name, false);
	}

	public boolean equals(Object o)
	{
		return (o instanceof BFont) && key().equals(((BFont) o).key());
	}

	public int hashCode()
	{
		return key().hashCode();
	}

	/**
	 * Joins every field with commas, so two fonts that differ in any field get different keys.
	 */
	private String key()
	{
		return heightTwips + "," + options + "," + color + "," + weight + "," + script + "," + underline + "," + family
				+ "," + charset + "," + name;
	}
}
