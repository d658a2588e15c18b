/*
 * Adds to DbValueComparer only a public field naming the target instance; code sets and reads it
 * directly.
 */
package jet.rptengine.util;

import jet.util.DbValueComparer;

/**
 * A condition on the records of a linked report's component: the component (by instance name)
 * whose first matching record is the target of a link.
 */
public class TargetDbValueComparer extends DbValueComparer
{
    public String targetInstName;
}
