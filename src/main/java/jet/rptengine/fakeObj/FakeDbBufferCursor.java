/*
 * Gives a run with no data a cursor: it wraps a JDbBufferData built on the given FakeRecordModel,
 * so code that walks records has a buffer to walk.
 */
package jet.rptengine.fakeObj;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;

/**
 * The cursor of a report that runs on no data: over an empty buffer of a FakeRecordModel.
 */
public class FakeDbBufferCursor extends JDbBufferCursor
{
    public FakeDbBufferCursor(FakeRecordModel model)
    {
        super(new JDbBufferData(model, 1, 1));
    }
}
