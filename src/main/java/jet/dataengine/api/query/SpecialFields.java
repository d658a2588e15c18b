package jet.dataengine.api.query;

import java.util.Hashtable;

/**
 * The special fields of a report run (as its print time or the user name), their values by name.
 */
public class SpecialFields extends Hashtable
{
}
