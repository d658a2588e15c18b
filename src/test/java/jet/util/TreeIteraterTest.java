package jet.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class TreeIteraterTest
{
    static class Node implements Containable
    {
        String name;

        Vector children = new Vector();

        Node(String name, Node[] kids)
        {
            this.name = name;
            for (int i = 0; i < kids.length; i++)
                children.addElement(kids[i]);
        }

        public Vector getChildren()
        {
            return children;
        }
    }

    private static String walk(TreeIterater it, String skip)
    {
        StringBuffer s = new StringBuffer();
        for (Object o; (o = it.next()) != null;)
        {
            s.append(((Node) o).name);
            if (((Node) o).name.equals(skip))
                it.skipBranch();
        }
        return s.toString();
    }

    @Test
    void walksDepthFirstSkippingBranchesOrLevelByLevel()
    {
        Node root = new Node("r", new Node[] { new Node("a", new Node[] { new Node("c", new Node[0]) }),
                new Node("b", new Node[] { new Node("d", new Node[0]) }) });
        assertEquals("racbd", walk(new TreeIterater(root, false), null));
        assertEquals("rabd", walk(new TreeIterater(root, false), "a"));
        assertEquals("rabcd", walk(new TreeIterater(root, true), null));
        TreeIterater it = new TreeIterater();
        it.reset(null, false);
        assertNull(it.next());

        IntKeyHashtable byY = new IntKeyHashtable();
        byY.put(30, "c");
        byY.put(-2, "a");
        byY.put(7, "b");
        IntVector keys = byY.keys();
        assertArrayEquals(new int[] { -2, 7, 30 }, keys.getAllElements());
        keys.insertElementAt(7, 0);
        keys.removeElement(7);
        keys.removeElementAt(0);
        assertEquals(1, keys.indexOf(30));
        assertEquals(7, keys.elementAt(0));
    }
}
