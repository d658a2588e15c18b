package jet.rptengine;

import java.util.Hashtable;

/**
 * Layout facts of one running report: its layout type, whether text is measured with high
 * precision, and what each chart reported about its layout, by chart name.
 */
public class LayoutRunTimeInfo
{
    private int layoutType = 0;

    private boolean highPrecision = true;

    private Hashtable chartInfo = new Hashtable();

    public int getLayoutType()
    {
        return layoutType;
    }

    public void setLayoutType(int type)
    {
        layoutType = type;
    }

    public boolean isHighPrecision()
    {
        return highPrecision;
    }

    public void setHighPrecision(boolean b)
    {
        highPrecision = b;
    }

    /**
     * Takes over the chart facts of another run; those of this run win for the same name.
     */
    public void mergeChartInfo(LayoutRunTimeInfo other)
    {
        if (other == null || other == this)
            return;
        java.util.Enumeration keys = other.chartInfo.keys();
        while (keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            if (!chartInfo.containsKey(key))
                chartInfo.put(key, other.chartInfo.get(key));
        }
    }

    /**
     * The part of a chart's categories shown ({start, end} as fractions), or null.
     */
    public float[] getChartScrollInfo(String chartName)
    {
        return (float[]) chartInfo.get(chartName);
    }

    /**
     * Keeps the part of a chart's categories shown ({start, end} as fractions).
     */
    public void setChartScrollInfo(String chartName, float[] info)
    {
        chartInfo.put(chartName, info);
    }

    /**
     * Forgets the chart facts; the layout settings stay.
     */
    public void cleanInfo()
    {
        chartInfo.clear();
    }
}
