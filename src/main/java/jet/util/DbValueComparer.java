/*
 * Decides whether one record cell satisfies a condition of the form column, operator, value. A
 * comparer is built from, or filled in with, a column name, an operator number and a value.
 * compare(Record) fetches the cell by name and hands it to match. match flattens the value into
 * items (the members of a DbArray, or the value alone) and tests the cell against them. Operator
 * numbers are indexes into NAMES, which is how getOperatorForName turns text into the number that
 * match switches on.
 */
package jet.util;

import jet.connect.DbArray;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * Matches a record's value against a value: the column named columnName of a record is compared
 * with value by operator. BETWEEN takes a value of two items, IN a value of any number of items
 * (a DbArray); LIKE takes an SQL pattern with % and _.
 */
public class DbValueComparer
{
    /**
     * The operator numbers are also indexes into NAMES, so the order of these constants and the
     * order of NAMES must stay in step.
     */
    public static final int EQUAL = 0;
    public static final int NOT_EQUAL = 1;
    public static final int LESS = 2;
    public static final int LESS_EQUAL = 3;
    public static final int GREATER = 4;
    public static final int GREATER_EQUAL = 5;
    public static final int BETWEEN = 6;
    public static final int NOT_BETWEEN = 7;
    public static final int IN = 8;
    public static final int NOT_IN = 9;
    public static final int LIKE = 10;
    public static final int NOT_LIKE = 11;

    /** The operator names, by operator number. */
    public static final String[] NAMES = { "=", "<>", "<", "<=", ">", ">=", "between",
            "not between", "in", "not in", "like", "not like" };

    /**
     * Public and read directly by compare, so it may be set without the constructor; a null name
     * is passed to getCell as it is.
     */
    public String columnName;

    public DbValue value;

    public int operator;

    public DbValueComparer()
    {
    }

    public DbValueComparer(String columnName, int operator, DbValue value)
    {
        this.columnName = columnName;
        this.operator = operator;
        this.value = value;
    }

    /**
     * The operator number of a name, ignoring case and outer blanks; "==" and "!=" are taken too.
     * A null or empty name is EQUAL; an unknown name gives -1, which matches nothing.
     */
    public static int getOperatorForName(String name)
    {
        // A null name becomes the empty text, which the next test maps to EQUAL. Trimming and
        // lower-casing let " NOT IN " match "not in".
        String n = name == null ? "" : name.trim().toLowerCase();
        if (n.length() == 0 || n.equals("=="))
            return EQUAL;
        if (n.equals("!="))
            return NOT_EQUAL;
        // A linear search over the names; for example "<=" is found at index 3, which is
        // LESS_EQUAL.
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equals(n))
                return i;
        return -1;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public DbValue getValue()
    {
        return value;
    }

    /** Whether the record's value of columnName matches; false when the record has no such column. */
    public boolean compare(Record record)
    {
        // A cell of null counts as a missing column, so the condition fails instead of throwing.
        DbValue cell = record.getCell(columnName);
        return cell != null && match(cell);
    }

    /** Whether cell stands in the operator's relation to value. NULL matches only EQUAL NULL. */
    private boolean match(DbValue cell)
    {
        // A non-array value becomes a one-item list, so every operator reads its operands from
        // items.
        DbValue[] items = value instanceof DbArray ? ((DbArray) value).value : new DbValue[] { value };
        // An array whose inner list is null is treated as having no items.
        if (items == null)
            items = new DbValue[0];
        // A null value counts as NULL just like a NULL DbValue. Once either side is NULL, the NOT
        // operators are false too.
        if (cell.isNull() || value == null || value.isNull())
            return operator == EQUAL && cell.isNull() && (value == null || value.isNull());
        // c compares the cell with the first item. With no items it is -1, so LESS is then true
        // and EQUAL false.
        int c = items.length == 0 ? -1 : cell.compare(items[0]);
        switch (operator)
        {
        case EQUAL: return c == 0;
        case NOT_EQUAL: return c != 0;
        case LESS: return c < 0;
        case LESS_EQUAL: return c <= 0;
        case GREATER: return c > 0;
        case GREATER_EQUAL: return c >= 0;
        case BETWEEN: case NOT_BETWEEN:
            // Both ends are inclusive. A cell of 15 with items 10 and 20 gives c > 0 and a compare
            // with 20 of < 0, so BETWEEN is true. A one-item value is never BETWEEN, so
            // NOT_BETWEEN is true for it.
            return (c >= 0 && items.length > 1 && cell.compare(items[1]) <= 0) == (operator == BETWEEN);
        case IN: case NOT_IN:
            boolean in = false;
            // Stops at the first item that compares equal to the cell.
            for (int i = 0; i < items.length && !in; i++)
                in = cell.compare(items[i]) == 0;
            return in == (operator == IN);
        case LIKE: case NOT_LIKE:
            // Both sides are matched as text from toString, so a numeric cell is matched by its
            // printed form; the match is case-sensitive.
            return like(cell.toString(), items[0].toString()) == (operator == LIKE);
        // An unknown operator, such as the -1 from getOperatorForName, matches nothing.
        default: return false;
        }
    }

    /** Whether text matches the SQL pattern: % any run of characters, _ any one character. */
    private static boolean like(String text, String pattern)
    {
        // Builds a regular expression piece by piece. Ordinary characters are quoted one by one,
        // so '.', '*' or '(' in the pattern match only themselves.
        StringBuffer re = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++)
        {
            char ch = pattern.charAt(i);
            if (ch == '%')
                re.append(".*");
            else if (ch == '_')
                re.append('.');
            else
                re.append(java.util.regex.Pattern.quote(String.valueOf(ch)));
        }
        // matches() needs the whole text to fit, and DOTALL lets % and _ span line breaks. For
        // example, "A_c%" matches "Abcdef" but not "xAbc".
        return java.util.regex.Pattern.compile(re.toString(), java.util.regex.Pattern.DOTALL).matcher(text).matches();
    }
}
