/*
 * Serves as the serializable base type for grouping functions and holds no state or behaviour of
 * its own.
 */
package jet.report.specialFunc;

import java.io.Serializable;

/**
 * A function that turns the group-by values of a group into the group each record falls in.
 */
public class SpecialFunction implements Serializable {
	private static final long serialVersionUID = 1L;
}
