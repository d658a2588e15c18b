/*
 * Holds one parameter's settings as public fields, which can also be read through getters; the
 * name is fixed at construction and the value is set later. getMultiStrValue, getDisplayValue and
 * getDisplayValues turn the value and the offered values into text, and the last two format each
 * value through ReportFormat when stringFormat is given.
 */
package jet.formula;

import java.util.Locale;
import java.util.Vector;

import jet.connect.DbValue;
import jet.universe.JetUParameter;
import jet.util.ReportFormat;

/**
 * A report parameter at run time: its definition, its value (an fArray when it takes several),
 * the values offered for it and how it is asked for.
 */
public class ParamDesc
{
    /** The SQL type of the values (java.sql.Types). */
    public int type;

    /** The pattern the values are shown in; null or "" to show them as they are. */
    public String stringFormat;

    public JetUParameter definition;

    public boolean allowAll;

    public boolean allSelected;

    public boolean multipleValue;

    public boolean allowTypeIn;

    /** Whether another parameter's values depend on this one. */
    public boolean referedBy;

    /** The name of the parameter whose values depend on this one, if any. */
    public String nextLevel;

    /** How the offered values are bound: 4 when they come from a column of the data. */
    public int beColumn;

    /** The index of the offered value selected first. */
    public int defaultIndex;

    public Vector defaultValues;

    /** The offered values: [0] holds them (DbValue). */
    public Vector[] valueList;

    /** The texts of the bound display columns, when they are not the values. */
    public Vector showValues;

    private String name;

    private DbValue value;

    /**
     * Only the name and type are set here; every other field starts null, false or 0 until the
     * caller fills it.
     */
    public ParamDesc(String name, int type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public DbValue getValue()
    {
        return value;
    }

    public void setValue(DbValue value)
    {
        this.value = value;
    }

    public JetUParameter getDefinition()
    {
        return definition;
    }

    public boolean isAllowAll()
    {
        return allowAll;
    }

    public boolean isAllSelected()
    {
        return allSelected;
    }

    public boolean isMultipleValue()
    {
        return multipleValue;
    }

    public boolean isAllowTypeIn()
    {
        return allowTypeIn;
    }

    public boolean isReferedBy()
    {
        return referedBy;
    }

    public String getNextLevel()
    {
        return nextLevel;
    }

    public int getBeColumn()
    {
        return beColumn;
    }

    public int getDefaultIndex()
    {
        return defaultIndex;
    }

    public Vector getDefaultValues()
    {
        return defaultValues;
    }

    public Vector[] getValueList()
    {
        return valueList;
    }

    public Vector getShowValues()
    {
        return showValues;
    }

    /** The value's text; "" without a value. */
    public String getValueMeaning()
    {
        // Uses the value's own text with no formatting; getDisplayValue is the method that applies
        // stringFormat.
        return value == null ? "" : value.toString();
    }

    /** The text of each value of an fArray value, or of the single value. */
    public String[] getMultiStrValue()
    {
        // A null value is wrapped as a one-element array holding null, so the result is {""}; an
        // fArray whose value array is null gives an empty result.
        DbValue[] items = value instanceof fArray ? ((fArray) value).value : new DbValue[] { value };
        String[] re = new String[items == null ? 0 : items.length];
        for (int i = 0; i < re.length; i++)
            re[i] = items[i] == null ? "" : items[i].toString();
        return re;
    }

    /** The shown text of a value: formatted by stringFormat for the locale, when there is one. */
    public String getDisplayValue(DbValue v, Locale locale)
    {
        if (v == null)
            return "";
        if (stringFormat == null || stringFormat.length() == 0)
            return v.toString();
        // The format is chosen by the value's own SQL type, not by the parameter's type field.
        return ReportFormat.getOneFormat(v.getSqlType(), stringFormat, locale).format(v);
    }

    /** The shown texts of the offered values; null when none are offered. */
    public Vector getDisplayValues(Locale locale)
    {
        // Only the first list is read; the texts come back in the same order as the values, so
        // index i in both refers to the same choice.
        if (valueList == null || valueList[0] == null)
            return null;
        Vector re = new Vector();
        for (int i = 0; i < valueList[0].size(); i++)
            re.addElement(getDisplayValue((DbValue) valueList[0].elementAt(i), locale));
        return re;
    }
}
