package jet.rptengine.creator;

/**
 * Makes the parameter forms of a run; the communicator keeps one for all of them.
 */
public class FormCreator
{
}
