/*
 * Builds a parts loader for an old-format chart; all loading is inherited unchanged.
 */
package jet.datastream;

/**
 * Loads the parts of a chart written in the old format, whose data its old data loader read.
 */
public class DSChartPropertiesLoader723 extends DSChartPropertiesLoader {

	public DSChartPropertiesLoader723(DSChartPlatform platform, DSChartDataLoader723 dataLoader) {
		super(platform);
	}
}
