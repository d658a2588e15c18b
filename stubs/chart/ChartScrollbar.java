// Stands in for the maker's chart library: the scrolled part of a chart's categories.
package chart;

/**
 * The part of the categories shown, as fractions from start to end. While it is located by its
 * paper, the paper shows all categories.
 */
public class ChartScrollbar {

	private float start = 0f, end = 1f;

	private boolean locate = true;

	public void setLocate(boolean locate) {
		this.locate = locate;
	}

	public boolean isLocate() {
		return locate;
	}

	public void setRange(float start, float end) {
		this.start = start;
		this.end = end;
	}

	public float getStart() {
		return start;
	}

	public float getEnd() {
		return end;
	}
}
