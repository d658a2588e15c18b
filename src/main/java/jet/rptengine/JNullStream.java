/*
 * A page store with ID -1 and buffer size 0, marked finished as soon as it is made.
 */
package jet.rptengine;

/**
 * The stream of a run that failed before it made any page: it holds no page.
 */
public class JNullStream extends JDataStream
{
    public JNullStream(JCommunicator comm)
    {
        super(comm, -1, 0);
        finish();
    }
}
