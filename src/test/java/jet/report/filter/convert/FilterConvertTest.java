package jet.report.filter.convert;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.DbBufferDataFactoryTest;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.report.filter.JetFilterExpression;

import org.junit.jupiter.api.Test;

class FilterConvertTest
{
    @Test
    void filterTextReadsBackAndFiltersRecords() throws Exception
    {
        IExpression exp = ExpressionToolKit.parse("region = 'West' or amount >= 10 and not paid");
        JetFilterExpression kept = new CvIExpression().cvIExpresstion(exp);
        assertEquals("((region = \"West\") or ((amount >= 10) and not paid))",
                kept.expression.get());
        IExpression back = new CvJetExpression().cvExpression(kept);
        assertEquals(exp.toString(), back.toString());

        Connection c = DbBufferDataFactoryTest.sales("filter1");
        JDbBufferCursor cur = new DbBufferDataFactory().createDbBufferData(c, "select * from sales order by id", null)
                .createCursor();
        JRecord r = cur.createRecord();
        StringBuffer ids = new StringBuffer();
        while (cur.next())
        {
            r.setRecordIndex(cur.getPosition());
            r.refresh();
            if (back.accept(r))
                ids.append(r.getCell("ID")).append(' ');
        }
        assertEquals("2 5 ", ids.toString());
        c.close();

        kept.expression.set("region = ");
        assertThrows(ConditionException.class, () -> new CvJetExpression().cvExpression(kept));
    }
}
