package jet.util;

/**
 * The content of a result stream, readable from any position.
 */
public interface RandomInputable {
}
