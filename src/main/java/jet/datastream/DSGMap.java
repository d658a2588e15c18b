package jet.datastream;

/**
 * A geographic map's result.
 */
public class DSGMap extends JRVisiableResult {
}
