package jet.server.api;

/**
 * The security facts of the caller a report runs for, handed from the bean to each report
 * engine of the run.
 */
public class SecurityContext
{
}
