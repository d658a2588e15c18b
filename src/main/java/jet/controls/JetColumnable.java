package jet.controls;

/**
 * A property naming a column of the data set.
 */
public interface JetColumnable {
}
