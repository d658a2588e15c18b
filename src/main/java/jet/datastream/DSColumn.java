package jet.datastream;

/**
 * A column's result in a table.
 */
public class DSColumn extends JRVisiableResult {
}
