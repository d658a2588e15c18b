/*
 * Maps a business logic element to a data source resource by name, and shows the element under its
 * display name.
 */
package jet.universe.businesslogic;

import jet.controls.JetString;
import jet.universe.JetUResourceEntity;

/**
 * An element of a business logic view: named by its qualified name, shown as displayName, and
 * standing for the resource refMappingName of the data source.
 */
public class DataElementInfo extends JetUResourceEntity implements BLNode {
	private static final long serialVersionUID = 1L;

	public JetString displayName = new JetString(this, "DisplayName");
	public JetString mappingName = new JetString(this, "MappingName");

	public String getDisplayName() {
		String s = displayName.get();
		// Only a null display name falls back to the name; an empty one is shown as empty.
		return s == null ? name.get() : s;
	}

	/** The qualified name of the element in its view. */
	public String getBLQualifyName() {
		return name.get();
	}

	public String getRefMappingName() {
		return mappingName.get();
	}

	public int getElementType() {
		// Fixed at 1; MeasureInfo overrides it.
		return 1;
	}
}
