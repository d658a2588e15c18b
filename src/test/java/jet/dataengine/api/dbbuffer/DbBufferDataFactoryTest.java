/*
 * Provides an in-memory H2 sales table shared with the group tests, and checks that
 * DbBufferDataFactory loads a parameterised query into buffered data. The data is read through a
 * cursor and a reusable JRecord. Each name passed to sales opens a separate database, which
 * DB_CLOSE_DELAY=-1 keeps alive for the whole JVM, so tests need distinct names. The record is
 * moved by copying the cursor's position into it and calling refresh; after close, both the cursor
 * and the record throw DSException.
 */
package jet.dataengine.api.dbbuffer;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;

import jet.connect.DbBigDecimal;
import jet.connect.DbBinary;
import jet.connect.DbBoolean;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbInteger;
import jet.connect.DbString;
import jet.connect.DbTimestamp;
import jet.dataengine.api.DSException;

import org.junit.jupiter.api.Test;

public class DbBufferDataFactoryTest
{
    public static Connection sales(String db) throws Exception
    {
        Connection c = DriverManager.getConnection("jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1");
        Statement s = c.createStatement();
        // Columns cover integer, string, decimal, date, timestamp, boolean and binary types, so
        // one row exercises each Db cell class. Row 4 is null in every optional column.
        s.execute("create table sales(id int, region varchar(20), product varchar(20), amount decimal(10,2),"
                + " sold date, stamp timestamp, paid boolean, code varbinary(4))");
        s.execute("insert into sales values (1,'East','Pen',10.50,'2024-01-05','2024-01-05 10:00:00',true,X'0A0B'),"
                + "(2,'West','Ink',20.00,'2024-02-01',null,false,null),"
                + "(3,'East','Ink',5.25,'2024-02-03',null,true,null),"
                + "(4,'North','Pen',7.00,null,null,null,null),"
                + "(5,'West','Pen',1.00,'2024-03-01',null,false,null)");
        return c;
    }

    @Test
    void loadsQueryRowsTypedWithBoundParameters() throws Exception
    {
        Connection c = sales("buf1");
        JDbBufferData data = new DbBufferDataFactory().createDbBufferData(c,
                "select * from sales where amount > ? order by id", new Object[] { new BigDecimal("6") });
        JDbBufferCursor cur = data.createCursor();
        assertEquals(3, cur.size());
        assertEquals(1, cur.isNoRecord());
        JRecord r = cur.createRecord();
        assertTrue(cur.next());
        // The record follows the cursor only through this setRecordIndex and refresh pair, which
        // is repeated for the second row.
        r.setRecordIndex(cur.getPosition());
        r.refresh();
        // Positions count from 1, so the first row after next is position 1.
        assertEquals(1, r.getPosition());
        assertTrue(r.getCell("ID") instanceof DbInteger);
        // Lookup by column name ignores case, and the INT column reads back as a Long.
        assertEquals(1L, r.getCell("id").getObject());
        assertTrue(r.getCell("region") instanceof DbString);
        assertEquals("East", r.getCell("Region").toString());
        assertTrue(r.getCell("AMOUNT") instanceof DbBigDecimal);
        assertEquals(0, new BigDecimal("10.5").compareTo((BigDecimal) r.getCell("amount").getObject()));
        assertTrue(r.getCell("SOLD") instanceof DbDate);
        assertEquals("2024-01-05", r.getCell("sold").toString());
        assertTrue(r.getCell("STAMP") instanceof DbTimestamp);
        assertTrue(r.getCell("PAID") instanceof DbBoolean);
        assertArrayEquals(new byte[] { 10, 11 }, ((DbBinary) r.getCell("CODE")).get());
        assertEquals(Types.DECIMAL, r.getCell("AMOUNT").getColDesc().getSqlType());
        // An unknown column yields null rather than an exception.
        assertNull(r.getCell("NOSUCH"));

        // A DbColDesc taken from the record model can select a cell as well as a name can.
        DbColDesc paid = cur.getRecordModel().getColDesc("paid");
        assertTrue(cur.next());
        r.setRecordIndex(cur.getPosition());
        r.refresh();
        assertEquals("Ink", r.getCell("PRODUCT").toString());
        assertTrue(r.getCell("STAMP").isNull());
        assertEquals(Boolean.FALSE, r.getCell(paid).getObject());
        assertTrue(cur.next());
        // Only three rows match, so a fourth next returns false.
        assertFalse(cur.next());

        cur.close();
        // Once the cursor is closed next throws, and once the data is closed refresh on the record
        // throws too.
        assertThrows(DSException.class, cur::next);
        data.close();
        assertThrows(DSException.class, () -> r.refresh());
        c.close();
    }
}
