/*
 * Base of the creators: keeps the template the results are made from, plus an ExecuteEnv field
 * that this constructor leaves null.
 */
package jet.rptengine.creator;

import jet.report.JRObjectTemplate;

/**
 * Makes the results of one template object during a run. The communicator keeps the creator of
 * each template, so the object's later records reuse it.
 */
public abstract class AbstractCreator
{
    protected JRObjectTemplate template;

    protected ExecuteEnv env;

    protected AbstractCreator(JRObjectTemplate template)
    {
        this.template = template;
    }
}
