package jet.datastream;

/**
 * A tabular's result.
 */
public class DSTabular extends DSContainer {
}
