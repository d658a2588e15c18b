/*
 * Container result that also exposes a Render; nothing in this class assigns it.
 */
package jet.datastream;

import jet.datastream.render.Render;

/**
 * A result showing several values of a field, one of them selected, through its render.
 */
public class DSMultiValueContainer extends DSContainer {

	private Render render;

	public Render getRender() {
		return render;
	}
}
