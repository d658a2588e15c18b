package jet.datastream;

/**
 * A paragraph's result: its runs of text and the fields in it.
 */
public class DSParagraph extends DSContainer {
}
