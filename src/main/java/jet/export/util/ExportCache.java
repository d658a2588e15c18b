/*
 * Memoizes one Render per field in a map until clear is called; the constructor's arguments are
 * not kept.
 */
package jet.export.util;

import java.util.HashMap;
import java.util.Map;

import jet.datastream.DSField;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;

/**
 * Keeps what an export computes for its objects until the export ends.
 */
public class ExportCache {

	private Map renders = new HashMap();

	/**
	 * @param owner the exporter, or null
	 * @param exportType the kind of export ("html", ...); the cache keeps the same for every kind
	 */
	public ExportCache(Object owner, String exportType) {
	}

	/** The render of a field, once per field: its own, or else one that shows its text. */
	public Render getRender(DSField field) {
		// Lookup uses the field's equals and hashCode, as HashMap does.
		Render r = (Render) renders.get(field);
		if (r == null) {
			r = field.getRender(null);
			if (r == null) {
				// A field with no render of its own gets a text render of its toString form,
				// cached like any other so it is built once.
				r = new RenderText(field, field.toString());
			}
			renders.put(field, r);
		}
		return r;
	}

	public void clear() {
		// Drops all renders; later calls build them again.
		renders.clear();
	}
}
