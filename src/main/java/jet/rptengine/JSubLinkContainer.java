/*
 * Collects one value comparer per sub link, each fixing its main-side value at the moment the link
 * is added, then copies the query records that pass every comparer into a fresh buffer with the
 * same columns. Links must be added through initialSubLinks before filter is called. With no links
 * added, filter copies every record.
 */
package jet.rptengine;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSubLink;
import jet.util.DbValueComparer;

/**
 * The conditions that join the records of a data container to the record of the container it
 * is in: by each sub link, its sub column compared with the value of its main column (the
 * parameter of that name, or else the column of the record).
 */
public class JSubLinkContainer
{
    /**
     * Comparers are kept in the order their links were added, and filter tests them in that order.
     */
    private Vector comparers = new Vector();

    public JSubLinkContainer(JetRptDataContainer container)
    {
    }

    /** Adds the link's condition, its value taken now. */
    public void initialSubLinks(JReportEngine engine, JetRptSubLink link, JRecord record)
    {
        String main = link.mainColumn.get();
        ParamDesc pd = engine.getParameter(main);
        // A report parameter named like the main column wins over the record's cell. With no such
        // parameter and no record, the comparer gets a null value.
        DbValue value = pd != null ? pd.getValue() : record == null ? null : record.getCell(main);
        comparers.addElement(new DbValueComparer(link.subColumn.get(),
                DbValueComparer.getOperatorForName(link.operator.get()), value));
    }

    /** A new buffer of the records that meet every condition, in their order. */
    public JDbBufferCursor filter(JDbBufferCursor records) throws DSException
    {
        DbColDesc[] cols = records.getRecordModel().getColDescs();
        DbColDesc[] descs = new DbColDesc[cols.length];
        for (int i = 0; i < cols.length; i++)
            descs[i] = new DbColDesc(cols[i]);
        JDbBufferWriteAbleCursor out = new DbBufferDataFactory().createDbBufferData(
                new RecordModelInfo(descs), records.size() + 1, 64).createWriteAbleCursor();
        // One record object is reused for every row: setPosition moves it and refresh reloads its
        // cells, so the comparers always read the current row.
        JRecord r = records.createRecord();
        records.beforeFirst();
        while (records.next())
        {
            r.setPosition(records.getPosition());
            r.refresh();
            boolean meets = true;
            // The loop stops at the first failing comparer. For example, with three links where
            // the second fails, the third is never evaluated.
            for (int i = 0; meets && i < comparers.size(); i++)
                meets = ((DbValueComparer) comparers.elementAt(i)).compare(r);
            if (meets)
                out.append(r);
        }
        // The output is finished after the last append and before it is handed back.
        out.finish();
        return out;
    }
}
