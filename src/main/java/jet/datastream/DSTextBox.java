package jet.datastream;

/**
 * A text box's result: its paragraphs.
 */
public class DSTextBox extends DSContainer {
}
