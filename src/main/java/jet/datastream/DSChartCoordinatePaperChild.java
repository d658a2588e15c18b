package jet.datastream;

/**
 * A part drawn on a chart's coordinate paper (a line or node), with its properties.
 */
public class DSChartCoordinatePaperChild extends JRVisiableResult {
}
