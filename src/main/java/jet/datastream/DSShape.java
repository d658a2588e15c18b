package jet.datastream;

/**
 * A shape's result (line, rectangle, oval...); its look is in its properties.
 */
public class DSShape extends JRObjectResult {
}
