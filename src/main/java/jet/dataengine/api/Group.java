package jet.dataengine.api;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupEnd;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.util.Containable;
import jet.util.IntVector;

/**
 * A group of records: the root holds all records of its buffer, each group below it the records
 * with one value of its level's column. createTree sorts the buffer by the group columns, so a
 * group's records are at consecutive positions, and builds the tree.
 * <p>
 * Over a parallel buffer the tree is shared by the branches: each group holds the records of
 * every branch, and get(branch) gives the group as seen by one branch (its records, its buffer,
 * its sub groups seen by the same branch).
 */
public class Group implements Containable
{
    /** The group of all branches that this group shows; itself for such a group. */
    private Group base;

    /** The branch this group shows, -1 for all branches. */
    private int branch;

    private GroupModel model;

    private Group parent;

    private DbValue value;

    private Vector subs = new Vector();

    /** Record positions by branch. */
    private IntVector[] records;

    private Group[] views;

    private JDbBufferCursor[] buffers;

    private JParallelDbBuffer para;

    private boolean broken;

    private Group(GroupModel model, Group parent, DbValue value, JDbBufferCursor[] buffers,
            JParallelDbBuffer para)
    {
        base = this;
        branch = -1;
        this.model = model;
        this.parent = parent;
        this.value = value;
        this.buffers = buffers;
        this.para = para;
        records = new IntVector[buffers.length];
        for (int i = 0; i < records.length; i++)
            records[i] = new IntVector();
    }

    private Group(Group base, int branch)
    {
        this.base = base;
        this.branch = branch;
    }

    /**
     * Groups the records of the buffer by the columns, the first column the outermost level, each
     * level in its order (GroupConstant). The buffer is sorted by the group columns (equal records
     * keep their order) and its record model gets the list of leaf groups. Gives the root.
     */
    public static Group createTree(JDbBufferCursor buffer, String[] columns, int[] orders)
            throws DSException
    {
        return build(new JDbBufferCursor[] { buffer }, null, columns, orders);
    }

    /**
     * Groups the records of all branches of a parallel buffer into one tree by the columns, which
     * every branch must have. Each branch's record model gets the list of its leaf groups, as
     * seen by the branch.
     */
    public static Group createTree(JParallelDbBuffer buffer, String[] columns, int[] orders)
            throws DSException
    {
        return build(buffer.getBuffers(), buffer, columns, orders);
    }

    private static DbColDesc[] columns(JDbBufferCursor buffer, String[] names) throws DSException
    {
        DbColDesc[] cols = new DbColDesc[names.length];
        for (int l = 0; l < names.length; l++)
        {
            cols[l] = buffer.getRecordModel().getColDesc(names[l]);
            if (cols[l] == null)
                throw new DSException(DSException.NO_COLUMN, null);
        }
        return cols;
    }

    private static Group build(JDbBufferCursor[] bufs, JParallelDbBuffer para, String[] columns,
            int[] orders) throws DSException
    {
        int levels = columns.length;
        DbColDesc[][] cols = new DbColDesc[bufs.length][];
        for (int b = 0; b < bufs.length; b++)
            cols[b] = columns(bufs[b], columns);
        GroupModel root = GroupModel.createModels(cols[0], bufs.length, para != null);

        // Each record is entered as its group values, its branch and its position.
        Vector entries = new Vector();
        KeyOrder order = new KeyOrder(orders);
        for (int b = 0; b < bufs.length; b++)
        {
            Vector keys = keys(bufs[b], cols[b]);
            order.rank(keys);
            order.branchCols = cols[b];
            bufs[b].sort(order);
            keys = keys(bufs[b], cols[b]);
            for (int p = 0; p < keys.size(); p++)
                entries.addElement(new Object[] { keys.elementAt(p), new Integer(b), new Integer(p + 1) });
        }
        order.branchCols = null;
        Collections.sort(entries, order);

        Group top = new Group(root, null, null, bufs, para);
        Group[] path = new Group[levels + 1];
        path[0] = top;
        Vector leaves = new Vector();
        for (int e = 0; e < entries.size(); e++)
        {
            Object[] entry = (Object[]) entries.elementAt(e);
            DbValue[] key = (DbValue[]) entry[0];
            int l = 1;
            while (l <= levels && path[l] != null && path[l].value.compare(key[l - 1]) == 0)
                l++;
            for (int k = l; k <= levels; k++)
            {
                if (path[k] != null)
                    path[k].broken = true;
                GroupModel m = path[k - 1].model.nextToMe();
                path[k] = new Group(m, path[k - 1], key[k - 1], bufs, para);
                path[k - 1].subs.addElement(path[k]);
                if (k == levels)
                    leaves.addElement(path[k]);
            }
            int b = ((Integer) entry[1]).intValue();
            for (int k = 0; k <= levels; k++)
                path[k].records[b].addElement(((Integer) entry[2]).intValue());
        }
        for (int k = 0; k <= levels; k++)
            if (path[k] != null)
                path[k].broken = true;
        if (levels == 0)
            leaves.addElement(top);

        for (int b = 0; b < bufs.length; b++)
        {
            Vector own = leaves;
            if (para != null)
            {
                own = new Vector();
                for (int i = 0; i < leaves.size(); i++)
                    if (((Group) leaves.elementAt(i)).sizeOfRecords(b) > 0)
                        own.addElement(((Group) leaves.elementAt(i)).get(b));
            }
            bufs[b].getRecordModel().setGroupable(new LeafGroupList(own));
        }
        return top;
    }

    /** The group values of each record of the buffer, in record order. */
    private static Vector keys(JDbBufferCursor buf, DbColDesc[] cols) throws DSException
    {
        Vector keys = new Vector();
        JRecord r = buf.createRecord();
        for (int p = 1; p <= buf.size(); p++)
        {
            r.setRecordIndex(p);
            r.refresh(false);
            DbValue[] key = new DbValue[cols.length];
            for (int l = 0; l < cols.length; l++)
                key[l] = r.getCell(cols[l]);
            keys.addElement(key);
        }
        return keys;
    }

    /**
     * Orders records by their group values level by level: ascending, descending, or by the
     * first appearance of the value (ORIGINAL). Compares buffer records (DbValue arrays by column
     * index) while branchCols is set, record entries otherwise.
     */
    private static class KeyOrder implements Comparator
    {
        private int[] orders;

        private Hashtable[] ranks;

        DbColDesc[] branchCols;

        KeyOrder(int[] orders)
        {
            this.orders = orders;
            ranks = new Hashtable[orders.length];
            for (int l = 0; l < orders.length; l++)
                ranks[l] = new Hashtable();
        }

        /** Notes where each value first appears among the keys. */
        void rank(Vector keys)
        {
            for (int p = 0; p < keys.size(); p++)
            {
                DbValue[] key = (DbValue[]) keys.elementAt(p);
                for (int l = 0; l < orders.length; l++)
                    if (!ranks[l].containsKey(text(key[l])))
                        ranks[l].put(text(key[l]), new Integer(ranks[l].size()));
            }
        }

        private static String text(DbValue v)
        {
            return v.isNull() ? "\u0000" : v.toString();
        }

        public int compare(Object o1, Object o2)
        {
            for (int l = 0; l < orders.length; l++)
            {
                DbValue a = value(o1, l), b = value(o2, l);
                int c = orders[l] == GroupConstant.ORIGINAL
                        ? ((Integer) ranks[l].get(text(a))).intValue() - ((Integer) ranks[l].get(text(b))).intValue()
                        : orders[l] == GroupConstant.DESCENDING ? b.compare(a) : a.compare(b);
                if (c != 0)
                    return c;
            }
            return 0;
        }

        private DbValue value(Object o, int level)
        {
            if (branchCols != null)
                return ((DbValue[]) o)[branchCols[level].getColIndex()];
            return ((DbValue[]) ((Object[]) o)[0])[level];
        }
    }

    public GroupModel getGroupModel()
    {
        return base.model;
    }

    /** The group above, as seen by this group's branch; null for the root. */
    public Group getParent()
    {
        Group p = base.parent;
        return p == null || branch < 0 ? p : p.get(branch);
    }

    /** The value of the level's column the group's records share; null for the root. */
    public DbValue getGroupValue()
    {
        return base.value;
    }

    /** The text of the group value; "" for the root. */
    public String getGroupName()
    {
        return base.value == null ? "" : base.value.toString();
    }

    /** The branch this group shows, or -1 for a group of all branches. */
    public int getBranchIdx()
    {
        return branch;
    }

    /** The group as seen by the branch. */
    public synchronized Group get(int branch)
    {
        if (base.views == null)
            base.views = new Group[base.records.length];
        if (base.views[branch] == null)
            base.views[branch] = new Group(base, branch);
        return base.views[branch];
    }

    /** The number of records of the group's branch, or of all branches. */
    public int sizeOfRecords()
    {
        if (branch >= 0)
            return sizeOfRecords(branch);
        int n = 0;
        for (int b = 0; b < base.records.length; b++)
            n += sizeOfRecords(b);
        return n;
    }

    public int sizeOfRecords(int branch)
    {
        return base.records[branch].size();
    }

    /** The record positions of the group's branch, or of all branches one after another. */
    public int[] allRecords()
    {
        if (branch >= 0)
            return allRecords(branch);
        IntVector all = new IntVector();
        for (int b = 0; b < base.records.length; b++)
            for (int i = 0; i < base.records[b].size(); i++)
                all.addElement(base.records[b].elementAt(i));
        return all.getAllElements();
    }

    public int[] allRecords(int branch)
    {
        return base.records[branch].getAllElements();
    }

    /** Whether the group has records (of its branch). */
    public boolean isAvail()
    {
        return sizeOfRecords() > 0;
    }

    /** Whether the group is complete: the records after its last one belong to other groups. */
    public boolean isBreak()
    {
        return base.broken;
    }

    /** The sub groups that have records, as seen by this group's branch. */
    public Vector getAvailSubgroups()
    {
        Vector re = new Vector();
        Vector all = getChildren();
        for (int i = 0; i < all.size(); i++)
            if (((Group) all.elementAt(i)).isAvail())
                re.addElement(all.elementAt(i));
        return re;
    }

    /**
     * The trees of other branches beside this one. The branches of a parallel buffer share one
     * tree here, so there are none: null.
     */
    public Vector getAvailSiblings()
    {
        return null;
    }

    /** All sub groups, as seen by this group's branch. */
    public Vector getChildren()
    {
        if (branch < 0)
            return base.subs;
        Vector re = new Vector();
        for (int i = 0; i < base.subs.size(); i++)
            re.addElement(((Group) base.subs.elementAt(i)).get(branch));
        return re;
    }

    /** The buffer of the group's branch (the first for a group of all branches). */
    public JDbBufferCursor getDbBuffer()
    {
        return base.buffers[Math.max(branch, 0)];
    }

    /** The parallel buffer the tree was built on; null for a single buffer. */
    public JParallelDbBuffer getParaDbBuffer()
    {
        return base.para;
    }

    /**
     * The index-th item of the group's contents, as seen by its branch: its sub groups, or for a
     * leaf group its records; after the last item a GroupEnd.
     */
    public Object peekOut(int index)
    {
        return peekOut(index, branch);
    }

    /** The same as peekOut(index), as seen by the branch (-1 for all branches). */
    public Object peekOut(int index, int branch)
    {
        if (base.model.nextToMe() != null)
        {
            if (index >= base.subs.size())
                return GroupEnd.END;
            Group sub = (Group) base.subs.elementAt(index);
            return branch < 0 ? sub : sub.get(branch);
        }
        for (int b = 0; b < base.records.length; b++)
        {
            if (branch >= 0 && b != branch)
                continue;
            if (index < sizeOfRecords(b))
            {
                try
                {
                    JRecord r = base.buffers[b].createRecord();
                    r.setRecordIndex(base.records[b].elementAt(index));
                    r.refresh();
                    return r;
                }
                catch (DSException e)
                {
                    throw new IllegalStateException(e.getMessage());
                }
            }
            index -= sizeOfRecords(b);
        }
        return GroupEnd.END;
    }

    /** Frees the tree under this group. */
    public void clearMem()
    {
        for (int i = 0; i < base.subs.size(); i++)
            ((Group) base.subs.elementAt(i)).clearMem();
        base.subs.removeAllElements();
        for (int b = 0; b < base.records.length; b++)
            base.records[b].removeAllElements();
        base.views = null;
    }
}
