/*
 * Visible navigation-button result that exposes its Render; nothing in this class assigns it.
 */
package jet.datastream;

import jet.datastream.render.Render;

/**
 * A navigation button's result, shown through its render.
 */
public class DSNavigateButton extends JRVisiableResult {

	private Render render;

	public Render getRender() {
		return render;
	}
}
