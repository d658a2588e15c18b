/*
 * String property naming a font face, defaulting to the Dialog face.
 */
package jet.controls;

/**
 * A font face name.
 */
public class JetFont extends JetString {

	public JetFont(JetObject parent, String name) {
		super(parent, name, "Dialog");
	}

	public int getPropType() {
		return 6;
	}
}
