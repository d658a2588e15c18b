package jet.reportLogic.objectInfo;

/**
 * The format of table cells; the table logic takes it and applies nothing of it yet.
 */
public class TableCellInfo {
}
