package jet.ireport;

/**
 * A report, as the objects in it see it (see BasicComponentLogic.getIReportOf).
 */
public interface IReport {
}
