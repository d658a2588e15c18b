// Stands in for the maker's chart library: how a chart part is filled.
package chart.graphics;

import java.awt.Color;

/**
 * A fill of a chart part.
 */
public abstract class ChartFillPattern {

	/** The color that stands for this fill where only a color can be drawn. */
	public abstract Color getMainColor();
}
