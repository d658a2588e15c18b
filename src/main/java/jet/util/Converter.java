/*
 * Repairs text decoded with the wrong character set by re-encoding and re-decoding it through the
 * numbered encodings.
 */
package jet.util;

import java.io.UnsupportedEncodingException;

/**
 * Converts text read in one character encoding as if it had been read in another. Encodings are
 * told by their number: the index in ENCODINGS.
 */
public class Converter
{
    private static final String[] ENCODINGS = { "ISO-8859-1", "UTF-8", "UTF-16", "US-ASCII", "GBK",
            "GB18030", "Big5", "Shift_JIS", "EUC-JP", "EUC-KR", "windows-1252" };

    /**
     * The text's bytes in the encoding from, read in the encoding to. Unknown numbers leave the
     * text as it is.
     */
    public static String convertString(String text, int from, int to)
    {
        // Null text, or a number outside 0..10, returns the text as it is.
        if (text == null || from < 0 || to < 0 || from >= ENCODINGS.length || to >= ENCODINGS.length)
            return text;
        try
        {
            // For example, UTF-8 bytes that were decoded as ISO-8859-1 are repaired with from 0
            // and to 1.
            return new String(text.getBytes(ENCODINGS[from]), ENCODINGS[to]);
        }
        catch (UnsupportedEncodingException e)
        {
            // An encoding the runtime lacks also leaves the text unchanged.
            return text;
        }
    }
}
