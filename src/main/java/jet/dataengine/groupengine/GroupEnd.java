/*
 * The private constructor leaves END as the only instance, so callers can test for it by identity.
 */
package jet.dataengine.groupengine;

/**
 * Marks the end of a group's contents, as given by Group.peekOut.
 */
public final class GroupEnd
{
    public static final GroupEnd END = new GroupEnd();

    private GroupEnd()
    {
    }
}
