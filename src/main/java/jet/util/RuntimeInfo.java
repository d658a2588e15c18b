/*
 * An immutable pair of settings, set in the constructor and only read afterwards.
 */
package jet.util;

/**
 * Settings a caller hands to one report view for its run: the layout type and whether text is
 * measured with high precision.
 */
public class RuntimeInfo
{
    private int layoutType;

    /**
     * The constructor always overwrites this initial value.
     */
    private boolean highPrecision = true;

    public RuntimeInfo(int layoutType, boolean highPrecision)
    {
        this.layoutType = layoutType;
        this.highPrecision = highPrecision;
    }

    public int getLayoutType()
    {
        return layoutType;
    }

    public boolean isHighPrecision()
    {
        return highPrecision;
    }
}
