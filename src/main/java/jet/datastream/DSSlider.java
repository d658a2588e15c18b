/*
 * Visible slider result that exposes its Render, which nothing here assigns.
 */
package jet.datastream;

import jet.datastream.render.Render;

/**
 * A slider's result, shown through its render.
 */
public class DSSlider extends JRVisiableResult {

	private Render render;

	public Render getRender() {
		return render;
	}
}
