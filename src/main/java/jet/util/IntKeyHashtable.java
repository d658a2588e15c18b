/*
 * Wraps a TreeMap keyed by Integer, so each call boxes its int key. Despite the class name, both
 * elements() and keys() come out in ascending key order.
 */
package jet.util;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A table of objects by int key.
 */
public class IntKeyHashtable
{
    /**
     * Maps Integer to Object; null values are allowed, as TreeMap allows them.
     */
    private TreeMap map = new TreeMap();

    public Object put(int key, Object value)
    {
        // Returns the value the key held before, or null.
        return map.put(new Integer(key), value);
    }

    public Object get(int key)
    {
        return map.get(new Integer(key));
    }

    public Object remove(int key)
    {
        return map.remove(new Integer(key));
    }

    public boolean containsKey(int key)
    {
        return map.containsKey(new Integer(key));
    }

    public int size()
    {
        return map.size();
    }

    public void clear()
    {
        map.clear();
    }

    /** The values, in the order of their keys. */
    public Vector elements()
    {
        // A new Vector, so changing it does not change the table.
        return new Vector(map.values());
    }

    /** The keys in ascending order. */
    public IntVector keys()
    {
        // Sized to the entry count so the IntVector does not need to grow while it is filled.
        IntVector re = new IntVector(map.size());
        for (Iterator it = map.keySet().iterator(); it.hasNext();)
            re.addElement(((Integer) it.next()).intValue());
        return re;
    }
}
