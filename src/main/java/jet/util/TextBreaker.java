/*
 * Gives the width and line height of a text in a font. The flag a caller passes chooses between
 * the fractional metrics of a shared FontRenderContext and the toolkit's integer FontMetrics.
 */
package jet.util;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;

/**
 * Measures text in a font, in pixels. With high precision the fractional glyph advances are
 * summed before rounding up; otherwise the integer metrics of the toolkit are used.
 */
public class TextBreaker
{
    /**
     * An identity transform with antialiasing and fractional metrics on, so glyph advances are not
     * rounded one by one.
     */
    private static final FontRenderContext PRECISE = new FontRenderContext(null, true, true);

    public static Toolkit getDefaultToolkit()
    {
        return Toolkit.getDefaultToolkit();
    }

    public static int charsWidth(String text, Font font, boolean highPrecision)
    {
        if (highPrecision)
            return (int) Math.ceil(font.getStringBounds(text, PRECISE).getWidth());
        return getDefaultToolkit().getFontMetrics(font).stringWidth(text);
    }

    /** The height of a line of the text: ascent, descent and leading. */
    public static float charsHeight(String text, Font font, boolean highPrecision)
    {
        if (highPrecision)
            return font.getLineMetrics(text, PRECISE).getHeight();
        return getDefaultToolkit().getFontMetrics(font).getHeight();
    }
}
