package jet.controls;

/**
 * A property naming an element of a business logic view.
 */
public interface JetBLColumnable {
}
