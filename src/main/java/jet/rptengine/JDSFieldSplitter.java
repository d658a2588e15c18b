/*
 * Neither construction nor setHighPrecision has any effect: no lines, font or insets are stored,
 * and nothing is handed back.
 */
package jet.rptengine;

import java.awt.Font;
import java.util.Vector;

import jet.datastream.DSField;

/**
 * The wrapped lines of a field result, so a page break could split the field. The page layout
 * stand-in moves a section that does not fit to the next page whole and splits no field, so the
 * splitter keeps nothing.
 */
public class JDSFieldSplitter
{
    public JDSFieldSplitter(DSField field, Vector lines, Font font, int alignment,
            int topInset, int bottomInset)
    {
    }

    public void setHighPrecision(boolean highPrecision)
    {
    }
}
