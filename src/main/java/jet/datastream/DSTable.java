package jet.datastream;

/**
 * A table's result as laid out.
 */
public class DSTable extends DSContainer {
}
