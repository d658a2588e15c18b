/*
 * Holds a buffer cursor of cube cells and reports whether it has any records.
 */
package jet.dataengine.api.schema.olap.cursor;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;

/**
 * The cells of a cube view, one record per cell with its dimension members and measures. No
 * cube server is at hand: this plain stand-in reads the cells from a record buffer.
 */
public class CubeCursor
{
    private JDbBufferCursor cells;

    public CubeCursor(JDbBufferCursor cells)
    {
        this.cells = cells;
    }

    public JDbBufferCursor getCells()
    {
        return cells;
    }

    /**
     * True when the buffer holds zero records.
     */
    public boolean isNoRecord()
    {
        return cells.size() == 0;
    }
}
