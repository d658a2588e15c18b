/*
 * Maps a detail report's parameters onto the master's parameters. The lookup table holds only the
 * renamed parameters, and every other name passes through unchanged.
 */
package jet.rptservice.pub;

import java.util.Hashtable;

/**
 * A detail report run for a master report: the detail report and view, and which parameter of
 * the master gives each parameter of the detail (detail name to master name). Detail parameters
 * not named take the master's parameter of the same name.
 */
public class MasterDetailInfo
{
    private String detailRptName;

    private String detailViewName;

    private Hashtable paramMap;

    public MasterDetailInfo(String detailRptName, String detailViewName, Hashtable paramMap)
    {
        this.detailRptName = detailRptName;
        this.detailViewName = detailViewName;
        // A null map becomes an empty one, so every detail parameter then maps to itself.
        this.paramMap = paramMap == null ? new Hashtable() : paramMap;
    }

    public String getDetailRptName()
    {
        return detailRptName;
    }

    public String getDetailViewName()
    {
        return detailViewName;
    }

    /**
     * The master parameter that gives the detail parameter.
     */
    public String getMasterParamName(String detailParamName)
    {
        String s = (String) paramMap.get(detailParamName);
        // With the map {Cust: CustomerId}, for example, Cust gives CustomerId and Region gives
        // Region.
        return s == null ? detailParamName : s;
    }
}
