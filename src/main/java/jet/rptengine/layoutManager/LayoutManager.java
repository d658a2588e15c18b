/*
 * Holds one container's layout state as plain fields with getters and setters: the parent manager,
 * current record, group, table of contents node, and the space given by setSpace. Nothing is
 * computed here. Subclasses such as CrosstabLayoutManager read the parent's width and height to
 * decide what fits, so setSpace must be called on the parent before a child lays out.
 */
package jet.rptengine.layoutManager;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.TOCNode;

/**
 * Lays out the objects of one container of a run: the space it has on the page, the record and
 * the group of records its objects show, its table of contents node, and the layout of the
 * container it is in.
 */
public class LayoutManager
{
    /**
     * Null for the outermost container; CrosstabLayoutManager calls getParent() with no null
     * check, so it needs a parent set.
     */
    private LayoutManager parent;

    private JRecord currentRecord;

    private Group group;

    private TOCNode tocNode;

    /**
     * All three are zero until setSpace is called.
     */
    private int y, width, height;

    public LayoutManager getParent()
    {
        return parent;
    }

    public void setParentManager(LayoutManager parent)
    {
        this.parent = parent;
    }

    public JRecord getCurrentRecord()
    {
        return currentRecord;
    }

    public void setCurrentRecord(JRecord record)
    {
        currentRecord = record;
    }

    /** The records the container's objects show when they inherit its data. */
    public Group getGroup()
    {
        return group;
    }

    public void setGroup(Group group)
    {
        this.group = group;
    }

    public TOCNode getTOCNode()
    {
        return tocNode;
    }

    public void setTOCNode(TOCNode node)
    {
        tocNode = node;
    }

    /**
     * Gives the space on the page: its top (report units from the top of the page body) and the
     * width and height it offers.
     */
    public void setSpace(int y, int width, int height)
    {
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
