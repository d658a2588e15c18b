/*
 * Keeps ints in an array that doubles when full, with count marking how many slots are in use.
 * Every insert goes through insertElementAt, and setElementAt and removeElementAt get their bounds
 * check from elementAt.
 */
package jet.util;

/**
 * A growable list of ints, used like a Vector of Integer without the boxing.
 */
public class IntVector
{
    /**
     * Slots at count and beyond hold stale values that are never read.
     */
    private int[] data;

    private int count;

    public IntVector()
    {
        this(10);
    }

    public IntVector(int capacity)
    {
        // Keeps at least one slot, so doubling in insertElementAt never gives an empty array.
        data = new int[Math.max(capacity, 1)];
    }

    public int size()
    {
        return count;
    }

    public int elementAt(int index)
    {
        // Only the upper bound is checked here. A negative index fails in the array access with
        // the runtime's own exception.
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
        return data[index];
    }

    public void setElementAt(int value, int index)
    {
        // Called only for its bounds check.
        elementAt(index);
        data[index] = value;
    }

    public void addElement(int value)
    {
        insertElementAt(value, count);
    }

    public void insertElementAt(int value, int index)
    {
        // An index equal to count is allowed and appends.
        if (index > count)
            throw new ArrayIndexOutOfBoundsException(index + " > " + count);
        if (count == data.length)
        {
            // Doubles the capacity: a full array of 10 becomes 20.
            int[] d = new int[count * 2];
            System.arraycopy(data, 0, d, 0, count);
            data = d;
        }
        // Shifts the tail one slot right. When index equals count, nothing is copied.
        System.arraycopy(data, index, data, index + 1, count - index);
        data[index] = value;
        count++;
    }

    public int indexOf(int value)
    {
        for (int i = 0; i < count; i++)
            if (data[i] == value)
                return i;
        return -1;
    }

    public boolean contains(int value)
    {
        return indexOf(value) >= 0;
    }

    public void removeElementAt(int index)
    {
        elementAt(index);
        // Shifts the tail left over the removed slot. The old last slot keeps its value but lies
        // past count.
        System.arraycopy(data, index + 1, data, index, count - index - 1);
        count--;
    }

    /** Removes the first element equal to value; false when there is none. */
    public boolean removeElement(int value)
    {
        int i = indexOf(value);
        if (i >= 0)
            removeElementAt(i);
        return i >= 0;
    }

    public void removeAllElements()
    {
        // Keeps the array and its capacity; only count is reset.
        count = 0;
    }

    public void trimToSize()
    {
        if (data.length > count)
        {
            // Shrinks the array to count, but never below one slot.
            int[] d = new int[Math.max(count, 1)];
            System.arraycopy(data, 0, d, 0, count);
            data = d;
        }
    }

    /** A new array of the elements in order. */
    public int[] getAllElements()
    {
        int[] re = new int[count];
        System.arraycopy(data, 0, re, 0, count);
        return re;
    }
}
