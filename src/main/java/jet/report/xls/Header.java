/*
 * Keeps the text and the body length in step. storeText sets both, write puts the string only when
 * it is non-empty, and input reads a string only when the length is not 0.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * HEADER: the page header text; an empty text gives an empty body.
 */
public class Header extends Biff
{
	private String text;

	public Header(String text)
	{
		this(0x14, text);
	}

	Header(int id, String text)
	{
		super(id, 0);
		storeText(text);
	}

	public void storeText(String text)
	{
		this.text = (text == null) ? "" : text;
		// 3 bytes precede the characters, each of which takes 1 or 2 bytes: "Page" takes 7.
		length = (this.text.length() == 0) ? 0 : 3 + this.text.length() * (isWide(this.text) ? 2 : 1);
	}

	public String storedText()
	{
		return text;
	}

	protected void write(RandomAccessStream out)
	{
		if(text.length() > 0) writeString(out, text, true);
	}

	public void input(RandomAccessStream in)
	{
		storeText(length == 0 ? "" : readString(in, true));
	}
}
