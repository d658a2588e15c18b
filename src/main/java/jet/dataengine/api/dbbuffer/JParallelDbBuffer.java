/*
 * Pairs each branch's buffer with its sub index. Group.createTree uses the number of buffers as
 * the number of branches and shows branch b as buffers[b].
 */
package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;

/**
 * Buffers laid out side by side as the branches of one group tree, each with its sub index.
 */
public class JParallelDbBuffer
{
    private int[] indexes;

    private JDbBufferCursor[] buffers;

    public JParallelDbBuffer(int[] indexes, JDbBufferCursor[] buffers)
    {
        // Both arrays are kept and returned as given, without copies.
        this.indexes = indexes;
        this.buffers = buffers;
    }

    /** The sub index of each branch, in branch order. */
    public int[] getAllIndex() throws DSException
    {
        return indexes;
    }

    /** The buffer of each branch, in branch order. */
    public JDbBufferCursor[] getBuffers() throws DSException
    {
        return buffers;
    }
}
