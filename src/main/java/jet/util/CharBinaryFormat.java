/*
 * Formats values through a mask as a java.text.Format and reads formatted text back through the
 * same mask.
 */
package jet.util;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import jet.connect.DbBinary;

/**
 * Formats text (and binary values, as their hexadecimal digits) through a mask: each X of the
 * mask takes the next character of the value, any other mask character is written as it is while
 * characters of the value remain. "XXX-XXX" gives "abc-def" for "abcdef" and "abc" for "abc";
 * "XXXXXXXXX..." cuts values longer than 9 characters and marks the cut.
 */
public class CharBinaryFormat extends Format
{
    private String mask;

    public CharBinaryFormat(String mask)
    {
        this.mask = mask;
    }

    public StringBuffer format(Object obj, StringBuffer to, FieldPosition pos)
    {
        // Binary values go through DbBinary's text form, and anything else through String.valueOf,
        // so null formats as "null".
        String s = obj instanceof byte[] ? new DbBinary(null, java.sql.Types.BINARY, (byte[]) obj).toString()
                : String.valueOf(obj);
        int next = 0;
        // The loop ends when the value runs out, so "XXX-XXX" with "abcd" gives "abc-d".
        // Characters left over after the mask's last place are dropped.
        for (int i = 0; i < mask.length() && next < s.length(); i++)
        {
            if (mask.charAt(i) == 'X')
                to.append(s.charAt(next++));
            else
                to.append(mask.charAt(i));
        }
        return to;
    }

    /** Reads text back: the characters at the mask's X places. */
    public Object parseObject(String source, ParsePosition pos)
    {
        StringBuffer s = new StringBuffer();
        int i = pos.getIndex();
        // Each mask character uses up one source character, which is kept only at X places:
        // "abc-def" with "XXX-XXX" gives "abcdef".
        for (int m = 0; m < mask.length() && i < source.length(); m++, i++)
            if (mask.charAt(m) == 'X')
                s.append(source.charAt(i));
        // Moves the index past the characters used, which are never more than the mask's length.
        pos.setIndex(i);
        return s.toString();
    }
}
