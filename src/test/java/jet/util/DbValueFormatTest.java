package jet.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbArray;
import jet.connect.DbValue;
import jet.connect.Record;

import org.junit.jupiter.api.Test;

class DbValueFormatTest
{
    @Test
    void formatsValuesByTypeAndPattern()
    {
        DbValue amount = DbValue.create(Types.DECIMAL, new BigDecimal("1234.5"));
        assertEquals("1.234,50", ReportFormat.getOneFormat(Types.DECIMAL, "#,##0.00", Locale.GERMANY).format(amount));
        DbValue stamp = DbValue.create(Types.TIMESTAMP, new Timestamp(0));
        DbValueFormat df = ReportFormat.getOneFormat(Types.TIMESTAMP, "yyyy-MM-dd HH:mm", Locale.US,
                TimeZone.getTimeZone("GMT+05:00"));
        assertEquals("1970-01-01 05:00", df.format(stamp));
        assertEquals("AB-12", ReportFormat.getOneFormat(Types.VARCHAR, "XX-XX", null)
                .format(DbValue.create(Types.VARCHAR, "AB12")));
        assertEquals("", df.format(DbValue.create(Types.TIMESTAMP, null)));
        assertEquals("text", df.format(DbValue.create(Types.VARCHAR, "text")));

        DbArray list = new DbArray(null, Types.ARRAY, new DbValue[] { amount, DbValue.create(Types.DECIMAL, new BigDecimal("2")) });
        assertEquals("1,234.50\n2.00", ReportFormat.getOneFormat(Types.DECIMAL, "#,##0.00", Locale.US)
                .format(list, UpdLFString.getUpdString("\\n")));
        assertEquals("abcdefghi...", new CharBinaryFormat("XXXXXXXXX...").format("abcdefghijkl"));
        assertEquals("abc", new CharBinaryFormat("XXXXXXXXX...").format("abc"));
    }

    @Test
    void comparerMatchesByOperator()
    {
        final DbValue cell = DbValue.create(Types.INTEGER, new Integer(5));
        Record r = name -> name.equalsIgnoreCase("QTY") ? cell : null;
        DbValue five = DbValue.create(Types.DECIMAL, new BigDecimal("5.0"));
        DbArray range = new DbArray(null, Types.ARRAY, new DbValue[] { DbValue.create(Types.BIGINT, new Long(1)), five });
        assertTrue(new DbValueComparer("qty", DbValueComparer.getOperatorForName("=="), five).compare(r));
        assertTrue(new DbValueComparer("qty", DbValueComparer.getOperatorForName(" Between "), range).compare(r));
        assertFalse(new DbValueComparer("qty", DbValueComparer.getOperatorForName("not in"), range).compare(r));
        assertFalse(new DbValueComparer("qty", DbValueComparer.getOperatorForName(">"), five).compare(r));
        assertFalse(new DbValueComparer("other", DbValueComparer.EQUAL, five).compare(r));
        assertFalse(new DbValueComparer("qty", DbValueComparer.getOperatorForName("~"), five).compare(r));
        assertTrue(new DbValueComparer("qty", DbValueComparer.LIKE, DbValue.create(Types.VARCHAR, "_")).compare(r));
        assertFalse(new DbValueComparer("qty", DbValueComparer.NOT_EQUAL, DbValue.create(Types.INTEGER, null)).compare(r));
        assertTrue(DbValue.create(Types.INTEGER, null).compare(cell) < 0);
    }
}
