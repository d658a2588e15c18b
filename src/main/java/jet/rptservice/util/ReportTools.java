/*
 * Static helpers used around report runs: they load a set from a file and tie it to a catalog,
 * read or open a set's reports, and classify summaries and formulas as taken per group or per
 * record. None keep state, and each works only on the objects passed in.
 */
package jet.rptservice.util;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUFormula;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;

/**
 * Helpers of report runs.
 */
public class ReportTools
{
    /**
     * Reads a report set file (kept while unchanged when cached is true) and gives it the
     * catalog.
     */
    public static JetRptReportSet loadReportSet(String fileName, Locale locale, boolean cached,
            JetUUniverse universe) throws ReadFailureException
    {
        File f = new File(fileName);
        // Both loaders take the file's absolute parent directory and bare name, and only the
        // cached loader receives the locale.
        JetRptReportSet set = (JetRptReportSet) (cached
                ? new ReportLoader(f.getAbsoluteFile().getParent(), f.getName()).loadNoInit(locale)
                : new LoaderNoCache(f.getAbsoluteFile().getParent(), f.getName()).loadNoInit());
        // The absolute path is stored, so a relative fileName still records where the set came
        // from.
        set.setFullFileName(f.getAbsolutePath());
        set.setUniverse(universe);
        return set;
    }

    /**
     * The current report of the set and its current view.
     */
    public static String[] getCurrentReportName(JetRptReportSet set)
    {
        String rpt = set.getCurReportId();
        return new String[] { rpt, set.getReport(rpt).getCurViewName() };
    }

    /**
     * Marks every report of the set open, so runs of the opened reports run them all; a set not
     * loaded yet is left as it is.
     */
    public static void openAllReportView(JetRptReportSet set)
    {
        if (set == null)
            return;
        // Appends to the set's own opened list in place, so the set sees the change, and names
        // already present are not repeated.
        Vector opened = set.openedReports.get();
        String[] names = set.getAllReportsName();
        for (int i = 0; i < names.length; i++)
        {
            if (!opened.contains(names[i]))
                opened.addElement(names[i]);
        }
    }

    /** Whether the summary is taken per group level: its group-by is a level number, not a field. */
    public static boolean isUseDynamicSummary(JetUSummary summary)
    {
        String groupBy = summary.getGroupByFld();
        try
        {
            // A null or blank group-by parses as an empty string and fails, so it gives false,
            // while " 2 " trims to 2 and gives true.
            Integer.parseInt(groupBy == null ? "" : groupBy.trim());
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /** 103 for a formula taken per group (it names group-by fields or levels), 100 for one taken per record. */
    public static int getFormulaType(JetUUniverse universe, String dataSourceName, JetUFormula formula)
    {
        // Only the formula's group-by list is read: one entry gives 103 and none gives 100.
        return formula.getGroupByVector().size() > 0 ? 103 : 100;
    }
}
