package jet.datastream;

/**
 * A navigation bar's result: its buttons.
 */
public class DSNavigateControl extends DSContainer {
}
