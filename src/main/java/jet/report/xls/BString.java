/*
 * Keeps a cell's text and gives its written size for the LABEL record that holds it.
 */
package jet.report.xls;

/**
 * A BIFF8 text: charFlags holds the flag byte, whose bit 0 tells that characters take two
 * bytes. Texts whose characters all fit in one byte are stored with one byte each.
 */
public class BString
{
	public byte charFlags;
	private final String text;

	public BString(String text)
	{
		// Null becomes the empty text, whose length is 3. The width flag is worked out once here
		// from the final text.
		this.text = (text == null) ? "" : text;
		charFlags = (byte) (Biff.isWide(this.text) ? 1 : 0);
	}

	/** Bytes taken as written: a 2-byte count, the flag byte and the characters. */
	public int getLength()
	{
		return 3 + text.length() * (((charFlags & 1) == 1) ? 2 : 1);
	}

	public String textValue()
	{
		return text;
	}

	public String toString()
	{
		return text;
	}
}
