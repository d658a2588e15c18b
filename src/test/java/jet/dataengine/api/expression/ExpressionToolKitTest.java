package jet.dataengine.api.expression;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Vector;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.DbBufferDataFactoryTest;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupConstant;

import org.junit.jupiter.api.Test;

class ExpressionToolKitTest
{
    private static Object eval(String text, JRecord r, Group g) throws ConditionException
    {
        return ExpressionToolKit.parse(text).evaluate(r, g).getObject();
    }

    @Test
    void evaluatesFieldsArithmeticLogicAndAggregates() throws Exception
    {
        Connection c = DbBufferDataFactoryTest.sales("exp1");
        JDbBufferCursor buf = new DbBufferDataFactory().createDbBufferData(c, "select * from sales order by id", null)
                .createCursor();
        Group root = Group.createTree(buf, new String[] { "REGION" }, new int[] { GroupConstant.ASCENDING });
        Group east = (Group) root.getAvailSubgroups().elementAt(0);
        JRecord r = buf.createRecord();
        r.setRecordIndex(1);
        r.refresh();
        assertEquals("East", r.getCell("REGION").toString());

        assertEquals(0, new BigDecimal("21.00").compareTo((BigDecimal) eval("amount * 2 + id / 2 - 0.5", r, null)));
        assertEquals("East-Pen", eval("region + \"-\" + [PRODUCT]", r, null));
        assertEquals(Boolean.TRUE, eval("amount > 10 and not (region <> 'East') or id = 99", r, null));
        assertEquals(Boolean.FALSE, eval("sold >= #2024-02-01# || !paid", r, null));
        assertEquals(0, new BigDecimal("15.75").compareTo((BigDecimal) eval("Sum(amount)", r, east)));
        assertEquals(Boolean.TRUE, eval("amount > Avg(amount) and Count(ID) = 2", r, east));
        assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) eval("max(amount)", r, root)));
        assertEquals("East", eval("Min(region)", r, root));
        assertEquals(7L, eval("7 % 4 * 2 + 1", r, null));
        assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) eval("5 / 2", r, null)));
        assertNull(eval("amount / 0", r, null));

        r.setRecordIndex(3);
        r.refresh();
        assertEquals("North", r.getCell("REGION").toString());
        assertEquals(Boolean.FALSE, eval("sold < #2099-01-01#", r, null));
        assertNull(eval("amount + sold - 1", r, null));
        assertEquals(ConditionException.TYPE,
                assertThrows(ConditionException.class, () -> eval("region * 2", r, null)).getCode());
        assertEquals(ConditionException.NO_FIELD,
                assertThrows(ConditionException.class, () -> eval("nosuch = 1", r, null)).getCode());
        c.close();
    }

    @Test
    void textFormReadsBackToTheSameExpression() throws Exception
    {
        String[] texts = { "a + b * (c - -2) >= 10 and not x or name = \"it\"\"s\"",
                "Sum([unit price] * qty) / Count(id) <> 1.50", "d = #2024-01-31# and t < #2024-01-31 10:20:30#" };
        for (int i = 0; i < texts.length; i++)
        {
            String once = ExpressionToolKit.parse(texts[i]).toString();
            assertEquals(once, ExpressionToolKit.parse(once).toString());
        }
        IExpression e = ExpressionToolKit.parse("Sum([unit price] * qty) / Count(id) <> 1.50");
        assertEquals("((Sum(([unit price] * qty)) / Count(id)) <> 1.50)", e.toString());
        Vector names = e.getFieldNames();
        assertEquals("[unit price, qty, id]", names.toString());
    }

    @Test
    void badTextAndBadOperandsAreConditionErrors()
    {
        String[] bad = { "a +", "(a", "a b", "'open", "1.2.3", "and", "x == " };
        for (int i = 0; i < bad.length; i++)
        {
            final String t = bad[i];
            assertEquals(ConditionException.SYNTAX,
                    assertThrows(ConditionException.class, () -> ExpressionToolKit.parse(t)).getCode(), t);
        }
    }

    @Test
    void qualifiesFieldNames() throws Exception
    {
        IExpression e = ExpressionToolKit.parse("amount > 1 and q.region = 'East'");
        assertEquals("((View1.amount > 1) and (q.region = \"East\"))",
                ExpressionToolKit.newExpWithQualifyNameExp(null, null, "DS", "Query1", 1, "View1", e, false).toString());
        assertEquals("((Query1.amount > 1) and (Query1.region = \"East\"))",
                ExpressionToolKit.newExpWithQualifyNameExp(null, null, "DS", "Query1", 1, null, e, true).toString());
    }
}
