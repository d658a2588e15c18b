/*
 * Builds an XF cell format record and lets the font and number format indexes be changed later;
 * equals and hashCode both compare the whole body array.
 */
package jet.report.xls;

import java.util.Arrays;

/**
 * XF: a cell format (font, number format, protection and parent, alignment, borders and fill).
 * Two formats with the same bytes are equal.
 */
public class Xf extends Biff
{
	/** The default cell format: font 0, General, locked, bottom aligned, no borders or fill. */
	public Xf()
	{
		this(0x0001, 0);
	}

	/** Style formats have options 0xfff5 (locked, a style, no parent). */
	Xf(int options, int used)
	{
		// The widths 2,2,2,1,1,1,1,4,4,2 give a 20-byte body: font index at offset 0, number
		// format at 2, options at 4.
		super(0xe0, pack("2221111" + "442", new double[] {0, 0, options, 0x20, 0, 0, used, 0, 0, 0x20c0}));
	}

	public void setFontIndex(short font)
	{
		setShort(0, font);
	}

	public void setFormatIndex(short format)
	{
		setShort(2, format);
	}

	public boolean equals(Object o)
	{
		// Both equals and hashCode read the mutable data, so calling setFontIndex or
		// setFormatIndex after an Xf is put into a hash set or map changes its hash.
		return (o instanceof Xf) && Arrays.equals(data, ((Xf) o).data);
	}

	public int hashCode()
	{
		return Arrays.hashCode(data);
	}
}
