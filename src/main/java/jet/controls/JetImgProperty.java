package jet.controls;

/**
 * The location (URL or file) of an image.
 */
public class JetImgProperty extends JetString {

	public JetImgProperty(JetObject parent, String name) {
		super(parent, name);
	}

	public int getPropType() {
		return 7;
	}
}
