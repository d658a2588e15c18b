/*
 * Builds the whole body in the constructor from the row, column, text and URL, so later changes to
 * the public fields do not alter what is written. input reads back only the cell, and a tip
 * becomes a separate record through tipRecord.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * HLINK: a URL link on cell (linkRow, linkColumn) shown as displayText. The body holds the cell
 * range, the standard link class id, the display text and a URL moniker.
 */
public class HLink extends Biff
{
	/**
	 * Both class ids share every byte after the first int.
	 */
	static final byte[] STD_LINK = guid(0x79eac9d0);
	static final byte[] URL_MONIKER = guid(0x79eac9e0);

	public int linkRow;
	public short linkColumn;
	public String displayText;
	private String tip;

	public HLink(int row, int col, String text, String url, String tip)
	{
		super(0x1b8, body(row, col, text, url));
		linkRow = row;
		linkColumn = (short) col;
		displayText = text;
		this.tip = tip;
	}

	public HLink()
	{
		super(0x1b8, 0);
	}

	/** The tooltip record that goes with this link, or null without a tip. */
	public Tip tipRecord()
	{
		return (tip == null) ? null : new Tip(linkRow, linkColumn, tip);
	}

	public void input(RandomAccessStream in)
	{
		super.input(in);
		// The row is read unsigned; the column is the short at offset 4, the first column of the
		// range.
		linkRow = getShort(0) & 0xffff;
		linkColumn = getShort(4);
	}

	private static byte[] body(int row, int col, String text, String url)
	{
		RandomAccessStream s = new RandomAccessStream();
		// A one-cell range: first and last row, then first and last column.
		s.write(pack("2222", new double[] {row, row, col, col}));
		s.write(STD_LINK);
		s.writeInt(2);
		s.writeInt(0x17); // has moniker, absolute, has display name
		// Counted in characters, including the zero written after the text.
		s.writeInt(text.length() + 1);
		s.writeChars(text);
		s.writeShort(0);
		s.write(URL_MONIKER);
		s.writeInt((url.length() + 1) * 2);
		s.writeChars(url);
		s.writeShort(0);
		return s.toByteArray(0);
	}

	private static byte[] guid(int first)
	{
		return pack("42211111111", new double[] {first, 0xbaf9, 0x11ce, 0x8c, 0x82, 0, 0xaa, 0, 0x4b, 0xa9, 0x0b});
	}
}
