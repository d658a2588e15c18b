/*
 * Visible filter-control result that exposes its Render; nothing in this class assigns it.
 */
package jet.datastream;

import jet.datastream.render.Render;

/**
 * An on-screen filter's result, shown through its render.
 */
public class DSFilterControl extends JRVisiableResult {

	private Render render;

	public Render getRender() {
		return render;
	}
}
