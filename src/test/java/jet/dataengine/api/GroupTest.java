/*
 * Builds group trees with Group.createTree over cursors of the shared sales table and checks their
 * shape. The checks cover group names, record counts and positions, sort order, the GroupEnd
 * markers read with peekOut, and the chain of group models. query loads a whole SQL result into a
 * buffered cursor, and names prints leaf groups as parent/name:count. The third test groups two
 * cursors joined by JParallelDbBuffer into one tree.
 */
package jet.dataengine.api;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.DbBufferDataFactoryTest;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupEnd;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;

import org.junit.jupiter.api.Test;

class GroupTest
{
    private static JDbBufferCursor query(Connection c, String sql) throws Exception
    {
        // The null argument means the SQL has no bound parameters; the factory test passes an
        // array of values for placeholders.
        return new DbBufferDataFactory().createDbBufferData(c, sql, null).createCursor();
    }

    private static String names(Vector groups)
    {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < groups.size(); i++)
        {
            Group g = (Group) groups.elementAt(i);
            // For a one-level tree the parent is the root, whose name prints as empty, which gives
            // "/East:1".
            s.append(g.getParent().getGroupName() + "/" + g.getGroupName() + ":" + g.sizeOfRecords() + " ");
        }
        return s.toString().trim();
    }

    @Test
    void groupsSortedRecordsIntoLeafGroups() throws Exception
    {
        Connection c = DbBufferDataFactoryTest.sales("grp1");
        JDbBufferCursor buf = query(c, "select * from sales order by id");
        // Grouping reorders the records. By region ascending and product descending, East holds
        // positions 1 and 2, North holds 3, and West holds 4 and 5, which is what west.allRecords
        // returns.
        Group root = Group.createTree(buf, new String[] { "region", "PRODUCT" },
                new int[] { GroupConstant.ASCENDING, GroupConstant.DESCENDING });

        Vector leaves = buf.getRecordModel().getGroupable().getLeafGroups();
        assertEquals("East/Pen:1 East/Ink:1 North/Pen:1 West/Pen:1 West/Ink:1", names(leaves));
        Group west = (Group) root.getAvailSubgroups().elementAt(2);
        assertArrayEquals(new int[] { 4, 5 }, west.allRecords());
        assertTrue(west.isBreak());

        // West's products sort descending, so Pen is subgroup 0 and Ink, the row with id 2, is
        // subgroup 1. After West's two subgroups, peekOut(2) is a GroupEnd, and likewise after
        // Ink's single record.
        JRecord r = (JRecord) ((Group) west.peekOut(1)).peekOut(0);
        assertEquals(2L, r.getCell("ID").getObject());
        assertTrue(west.peekOut(2) instanceof GroupEnd);
        assertTrue(((Group) west.peekOut(1)).peekOut(1) instanceof GroupEnd);

        GroupModel m = root.getGroupModel();
        // Column names match regardless of case: "region" is stored as REGION. The chain ends
        // after the two grouping columns with a leaf model of index 2.
        assertEquals("REGION", m.nextToMe().getPreprocess().getColName());
        assertTrue(m.nextToMe().nextToMe() instanceof LeafGroupModel);
        assertEquals(2, m.nextToMe().nextToMe().getGroupIndex());
        c.close();
    }

    @Test
    void originalOrderGroupsKeepTheOrderOfTheirRecords() throws Exception
    {
        Connection c = DbBufferDataFactoryTest.sales("grp2");
        JDbBufferCursor buf = query(c, "select * from sales order by amount desc");
        // By amount descending the rows come as West 20.00, East 10.50, North 7.00, East 5.25,
        // West 1.00. ORIGINAL keeps the groups in order of first appearance, so West, East, North,
        // and West holds positions 1 and 2.
        Group root = Group.createTree(buf, new String[] { "REGION" }, new int[] { GroupConstant.ORIGINAL });
        Vector subs = root.getAvailSubgroups();
        assertEquals("West", ((Group) subs.elementAt(0)).getGroupName());
        assertEquals("East", ((Group) subs.elementAt(1)).getGroupName());
        assertEquals("North", ((Group) subs.elementAt(2)).getGroupName());
        assertArrayEquals(new int[] { 1, 2 }, ((Group) subs.elementAt(0)).allRecords());
        JRecord first = (JRecord) ((Group) subs.elementAt(1)).peekOut(0);
        assertEquals(1L, first.getCell("ID").getObject());
        c.close();
    }

    @Test
    void parallelBranchesShareOneTree() throws Exception
    {
        Connection c = DbBufferDataFactoryTest.sales("grp3");
        // Branch 0 holds the four East and West rows and branch 1 the three Pen rows. The tree
        // takes the union of region values, which gives three groups.
        JDbBufferCursor b0 = query(c, "select * from sales where region <> 'North'");
        JDbBufferCursor b1 = query(c, "select * from sales where product = 'Pen'");
        JParallelDbBuffer pb = new JParallelDbBuffer(new int[] { 0, 1 }, new JDbBufferCursor[] { b0, b1 });
        Group root = Group.createTree(pb, new String[] { "REGION" }, new int[] { GroupConstant.ASCENDING });

        assertEquals(3, root.getAvailSubgroups().size());
        Group north = (Group) root.getAvailSubgroups().elementAt(1);
        // North exists only in branch 1, so its record count is 0 for branch 0 and 1 for branch 1.
        // What root.get(0) returns has two subgroups, the regions branch 0 holds.
        assertEquals(0, north.sizeOfRecords(0));
        assertEquals(1, north.sizeOfRecords(1));
        assertEquals(2, root.get(0).getAvailSubgroups().size());

        Vector leaves1 = b1.getRecordModel().getGroupable().getLeafGroups();
        assertEquals("/East:1 /North:1 /West:1", names(leaves1));
        Group leaf = (Group) leaves1.elementAt(2);
        // A leaf of branch 1 records that branch index and that branch's cursor, and its parent
        // counts all three Pen rows.
        assertEquals(1, leaf.getBranchIdx());
        assertSame(b1, leaf.getDbBuffer());
        assertEquals(3, leaf.getParent().sizeOfRecords());
        c.close();
    }
}
