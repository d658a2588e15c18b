package jet.datastream;

/**
 * Lays out again the paragraphs whose fields get their final values after their page is made.
 * The communicator hands it to the layout; it holds no state of its own.
 */
public class DirtyFieldInParagraphManager {
}
