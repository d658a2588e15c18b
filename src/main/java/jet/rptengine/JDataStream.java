/*
 * Keeps a run's pages in a Vector indexed by page number minus one. It grows to fit any page
 * number added, so pages can arrive in any order and leave null gaps. Adding, reading, fast-pass
 * hand-out, the memory check and clearing are synchronized on the stream, so the layout thread can
 * add pages while readers take them. A fast-pass read empties the slot, after which getPage and
 * isInMemory treat that page as absent. update and addFastPassPage overwrite the slot just as
 * addPage does.
 */
package jet.rptengine;

import java.io.IOException;
import java.util.Vector;

import jet.datastream.DSPage;
import jet.datastream.DataStream;

/**
 * The page store of a report run: the pages the communicator hands over, kept by page number
 * until the run's memory is cleared. A fast-pass page is handed out once and then dropped.
 */
public class JDataStream extends DataStream
{
    /**
     * Page n sits at n - 1; a page not yet added, or already handed out in fast pass, is null.
     */
    private Vector pages = new Vector();

    private int id;

    /**
     * Pages the report asks to keep in memory (its resultBufferSize); pages are all kept here,
     * so it only tells readers how much the report expects.
     */
    private int bufferSize;

    private boolean cacheZip;

    public JDataStream(JCommunicator comm, int id, int bufferSize)
    {
        super(comm, 0);
        this.id = id;
        this.bufferSize = bufferSize;
    }

    public void setID(int id)
    {
        this.id = id;
    }

    public void setCacheZip(boolean cacheZip)
    {
        this.cacheZip = cacheZip;
    }

    public synchronized void addPage(DSPage page)
    {
        // Page 5 goes to index 4. With 2 pages stored, setSize(5) first adds null slots at 2 and
        // 3.
        int idx = page.getPageNum() - 1;
        if (pages.size() <= idx)
            pages.setSize(idx + 1);
        pages.setElementAt(page, idx);
    }

    public void addFastPassPage(DSPage page)
    {
        addPage(page);
    }

    /**
     * The page of the given number, or null when it was never added.
     */
    public synchronized DSPage getPage(int pageNum) throws IOException
    {
        // A number below 1 or beyond the last slot gives null rather than an index error.
        if (pageNum < 1 || pageNum > pages.size())
            return null;
        return (DSPage) pages.elementAt(pageNum - 1);
    }

    /**
     * Hands the page out and drops it from the store.
     */
    public synchronized DSPage getFastPassPage(int pageNum)
    {
        if (pageNum < 1 || pageNum > pages.size())
            return null;
        DSPage page = (DSPage) pages.elementAt(pageNum - 1);
        pages.setElementAt(null, pageNum - 1);
        return page;
    }

    public synchronized boolean isInMemory(int pageNum)
    {
        return pageNum >= 1 && pageNum <= pages.size()
                && pages.elementAt(pageNum - 1) != null;
    }

    /**
     * Puts a page laid out again in the place of the page of its number.
     */
    public void update(DSPage page) throws IOException
    {
        addPage(page);
    }

    /**
     * No page comes after this; the store gives back the room it kept for more.
     */
    public synchronized void finish()
    {
        // Only spare capacity is trimmed; slots, including null gaps, keep their indexes.
        pages.trimToSize();
    }

    public synchronized void clearMem()
    {
        pages.removeAllElements();
    }

    public String toString()
    {
        return "JDataStream[" + id + ", " + pages.size() + " pages, buffer " + bufferSize
                + (cacheZip ? ", zip" : "") + "]";
    }
}
