/*
 * A data stream bound to a communicator and a sub index, both handed unchanged to DataStream; it
 * adds no behaviour of its own.
 */
package jet.rptengine;

import jet.datastream.DataStream;

/**
 * The stream of a sub-report or of a data component with records of its own: its results go onto
 * the main stream's pages, and it tells them which sub index their templates come from.
 */
public class JSubStream extends DataStream
{
    public JSubStream(JCommunicator comm, int subIdx)
    {
        super(comm, subIdx);
    }
}
