/*
 * Keeps one page access list per report name and matches names without regard to case by
 * upper-casing them on both store and lookup.
 */
package jet.server.api;

import java.util.Hashtable;

import jet.security.PageACL;

/**
 * The security facts of the caller a report runs for, handed from the bean to each report
 * engine of the run: the page access list of each report with page level security.
 */
public class SecurityContext
{
    private Hashtable pageACLs = new Hashtable();

    public void setPageACL(String rptName, PageACL acl)
    {
        // Needs a name and a list: upper-casing fails on a null name, and a Hashtable refuses null
        // values. A second list for the same name replaces the first.
        pageACLs.put(rptName.toUpperCase(), acl);
    }

    /**
     * The report's page access list; null when its pages are not secured.
     */
    public PageACL getPageACL(String rptName)
    {
        return rptName == null ? null : (PageACL) pageACLs.get(rptName.toUpperCase());
    }
}
