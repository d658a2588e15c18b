package jet.datastream;

/**
 * A text object's result.
 */
public class DSTextObj extends DSContainer {
}
