/*
 * One shared instance is created when the class loads and returned on every call of
 * getConvertInstant; its conversion method returns at once and leaves the report set as it was.
 */
package jet.reportLogic.objectLogic;

import jet.reportset.JetRptReportSet;

/**
 * Converts the data containers of a report set that run on a cube so they run on records of
 * their own, as interactive runs need. The template model here binds no container to a cube, so
 * a set has nothing to convert.
 */
public class DataContainerConvertor {
	private static DataContainerConvertor instance = new DataContainerConvertor();

	public static DataContainerConvertor getConvertInstant() {
		return instance;
	}

	public void doConvertDataContainerInReportSet(JetRptReportSet set) {
	}
}
