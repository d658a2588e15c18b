package jet.rptengine;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.DbBufferDataFactoryTest;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.groupengine.GroupConstant;
import jet.datastream.DSLeafGroup;

import org.junit.jupiter.api.Test;

class JCommunicatorGroupTest
{
    @Test
    void communicatorReadsTheGroupTreeOfABuffer() throws Exception
    {
        Connection c = DbBufferDataFactoryTest.sales("comm1");
        JDbBufferCursor buf = new DbBufferDataFactory().createDbBufferData(c, "select * from sales", null)
                .createCursor();
        Group root = Group.createTree(buf, new String[] { "REGION", "PRODUCT" },
                new int[] { GroupConstant.ASCENDING, GroupConstant.ASCENDING });
        JCommunicator comm = new JCommunicator();
        comm.addSubRoot(0, root);

        assertEquals("[2]", comm.getLeafGroupIndexes(0).toString());
        assertEquals(5, comm.sizeOfRecord(0));
        assertTrue(comm.isTouchGroupsBreak());
        DSLeafGroup[][] levels = comm.getAllGroupBranch(0);
        assertEquals(3, levels.length);
        assertEquals(3, levels[1].length);
        assertEquals(5, levels[2].length);
        assertEquals("Ink", levels[2][0].getGroupName());
        assertSame(levels[1][0], levels[2][0].getParent());
        assertEquals("East", levels[2][0].getParent().getGroupName());
        assertEquals("PRODUCT", levels[2][0].getModel().getGroupBy());
        c.close();
    }
}
