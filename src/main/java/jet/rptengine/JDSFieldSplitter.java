package jet.rptengine;

import java.awt.Font;
import java.util.Vector;

import jet.datastream.DSField;
import jet.util.TextBreaker;

/**
 * The wrapped lines of a field result, so a page break can split the field: it tells how many
 * lines fit a height.
 */
public class JDSFieldSplitter
{
    private Vector lines;

    private Font font;

    /**
     * Where the lines stand in the field (RenderUtil.parseAlignment).
     */
    private int alignment;

    private int topInset;

    private int bottomInset;

    private boolean highPrecision = true;

    public JDSFieldSplitter(DSField field, Vector lines, Font font, int alignment,
            int topInset, int bottomInset)
    {
        this.lines = lines;
        this.font = font;
        this.alignment = alignment;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
    }

    public void setHighPrecision(boolean highPrecision)
    {
        this.highPrecision = highPrecision;
    }

    /**
     * The lines that fit in the height (pixels) with the field's insets: at least one.
     */
    public int linesFitting(int height)
    {
        int lineHeight = Math.max(1, Math.round(TextBreaker.charsHeight("j", font, highPrecision) + 0.5f));
        int n = (height - topInset - bottomInset) / lineHeight;
        return Math.max(1, Math.min(n, lines.size()));
    }
}
