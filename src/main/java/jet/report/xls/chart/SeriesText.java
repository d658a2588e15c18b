/*
 * Builds SERIESTEXT from the id short followed by the text written by writeString, with a null
 * text written as empty.
 */
package jet.report.xls.chart;

import jet.report.xls.Biff;

import util.RandomAccessStream;

/**
 * SERIESTEXT: a series name or the text of a label, at most 255 characters.
 */
public class SeriesText extends Biff
{
	public SeriesText(short id, String text)
	{
		super(0x100d, body(id, (text == null) ? "" : text));
	}

	public SeriesText()
	{
		super(0x100d, 0);
	}

	private static byte[] body(short id, String text)
	{
		RandomAccessStream s = new RandomAccessStream();
		s.writeShort(id);
		// A 300-character text keeps only its characters 0 to 254.
		writeString(s, (text.length() > 255) ? text.substring(0, 255) : text, false);
		return s.toByteArray(0);
	}
}
