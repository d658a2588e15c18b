package jet.datastream;

/**
 * A chart's coordinate paper (2D or 3D), with the parts (lines, nodes) drawn on it as children.
 */
public class DSChartCoordinatepaper extends DSContainer {
}
