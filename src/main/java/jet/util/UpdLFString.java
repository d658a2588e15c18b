/*
 * Scans the text once, replacing each recognised backslash escape with its character and copying
 * everything else unchanged.
 */
package jet.util;

/**
 * Turns the escapes a user types into a property (\n, \r, \t, \\) into the characters they
 * stand for.
 */
public class UpdLFString
{
    public static String getUpdString(String s)
    {
        if (s == null)
            return null;
        StringBuffer re = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            // A lone backslash at the end is copied as it is.
            if (ch == '\\' && i + 1 < s.length())
            {
                // The position in "nrt\\" picks the output character at the same position, and an
                // unknown escape such as \x stays as two characters. Pairs are consumed left to
                // right, so a doubled backslash followed by n gives a backslash and then n.
                int k = "nrt\\".indexOf(s.charAt(i + 1));
                if (k >= 0)
                {
                    re.append("\n\r\t\\".charAt(k));
                    i++;
                    continue;
                }
            }
            re.append(ch);
        }
        return re.toString();
    }
}
