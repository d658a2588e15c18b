/*
 * A callback interface that takes one integer step code for each notification and returns nothing.
 */
package jet.rptservice.api;

/**
 * Told of the steps of a report set run: 1 loading the catalog, 2 loading the report set, 3
 * running the reports.
 */
public interface ScheduleListener
{
    public void notifyMessage(int code);
}
