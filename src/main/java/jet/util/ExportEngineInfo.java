/*
 * Holds one page number that the engine sets and an exporter reads back. It is 0 until set.
 */
package jet.util;

/**
 * What an exporter learns from the engine about its progress: the page last asked for.
 */
public class ExportEngineInfo
{
    private int exportPageNumber;

    public void setExportPageNumber(int n)
    {
        exportPageNumber = n;
    }

    public int getExportPageNumber()
    {
        return exportPageNumber;
    }
}
