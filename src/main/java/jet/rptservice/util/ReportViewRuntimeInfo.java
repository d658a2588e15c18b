/*
 * Holds the results of one finished view run as values fixed in the constructor. There are no
 * setters, and the parameter table is kept as passed, so later changes to it show through.
 */
package jet.rptservice.util;

import java.util.Hashtable;

/**
 * What a finished run of a report view used and made: the SQL it ran, its parameter values (by
 * name), its records and its pages.
 */
public class ReportViewRuntimeInfo
{
    private String sql;

    private Hashtable paramValues;

    private int recordCount;

    private int pageCount;

    public ReportViewRuntimeInfo(String sql, Hashtable paramValues, int recordCount, int pageCount)
    {
        this.sql = sql;
        this.paramValues = paramValues;
        this.recordCount = recordCount;
        this.pageCount = pageCount;
    }

    public String getSQL()
    {
        return sql;
    }

    public Hashtable getParamValues()
    {
        return paramValues;
    }

    public int getRecordCount()
    {
        return recordCount;
    }

    public int getPageCount()
    {
        return pageCount;
    }
}
