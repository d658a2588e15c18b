package jet.datastream;

/**
 * A cell of a tabular's result.
 */
public class DSTabularCell extends DSContainer {
}
