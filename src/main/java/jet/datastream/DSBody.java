package jet.datastream;

/**
 * The result of a report body: the container of a report's or sub-report's sections.
 */
public class DSBody extends DSContainer {
}
