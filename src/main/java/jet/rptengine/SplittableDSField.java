/*
 * Lets the layout hand a field result the splitter for its wrapped lines when a page break cuts
 * through it.
 */
package jet.rptengine;

/**
 * A field result whose wrapped lines a page break may split: it keeps the splitter that knows
 * its lines.
 */
public interface SplittableDSField
{
    public void setSplitter(JDSFieldSplitter splitter);
}
