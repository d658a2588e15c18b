/*
 * Gives a run with no data a record model of a single INTEGER column, so code that reads a record
 * model still has one to read.
 */
package jet.rptengine.fakeObj;

import java.sql.Types;

import jet.connect.DbColDesc;
import jet.dataengine.api.dbbuffer.JRecordModel;

/**
 * The record model of a report that runs on no data: it has only the record number column.
 */
public class FakeRecordModel extends JRecordModel
{
    public FakeRecordModel()
    {
        super(new DbColDesc[] { new DbColDesc("", Types.INTEGER) });
    }
}
