/*
 * Creates one instance of each logic class when this class loads and returns that same instance on
 * every call, so any state a logic object holds is shared by all callers. getTableLogic hands out
 * a TableLogicImpl under the TableLogic type.
 */
package jet.reportLogic.objectLogic;

/**
 * Hands out the logic objects that read and change report templates; each is shared.
 */
public class ObjectLogicFactory {
	private static final BasicComponentLogic basicComponentLogic = new BasicComponentLogic();
	private static final PageLogic pageLogic = new PageLogic();
	private static final ReportLogic reportLogic = new ReportLogic();
	private static final ControlObjectLogic controlObjectLogic = new ControlObjectLogic();
	private static final CrosstabLogic crosstabLogic = new CrosstabLogic();
	private static final SimpleComponentLogic simpleComponentLogic = new SimpleComponentLogic();
	private static final ParagraphLogic paragraphLogic = new ParagraphLogic();
	private static final ViewLogic viewLogic = new ViewLogic();
	private static final DataSetLogic dataSetLogic = new DataSetLogic();
	private static final OnTheFlyFormulaMeasureLogic onTheFlyFormulaMeasureLogic = new OnTheFlyFormulaMeasureLogic();
	private static final ModeRendererLogic modeRendererLogic = new ModeRendererLogic();
	/**
	 * Must stay below basicComponentLogic and simpleComponentLogic: DataContainerLogicImpl's field
	 * initializers read both through this factory while this class loads, and static fields are
	 * set in the order written, so a field declared later would still be null.
	 */
	private static final DataContainerLogicImpl dataContainerLogic = new DataContainerLogicImpl();
	private static final TableLogic tableLogic = new TableLogicImpl();

	public static BasicComponentLogic getBasicComponentLogic() {
		return basicComponentLogic;
	}

	public static PageLogic getPageLogic() {
		return pageLogic;
	}

	public static ReportLogic getReportLogic() {
		return reportLogic;
	}

	public static ControlObjectLogic getControlObjectLogic() {
		return controlObjectLogic;
	}

	public static CrosstabLogic getCrosstabLogic() {
		return crosstabLogic;
	}

	public static SimpleComponentLogic getSimpleComponentLogic() {
		return simpleComponentLogic;
	}

	public static ParagraphLogic getParagraphLogic() {
		return paragraphLogic;
	}

	public static ViewLogic getViewLogic() {
		return viewLogic;
	}

	public static DataSetLogic getDataSetLogic() {
		return dataSetLogic;
	}

	public static OnTheFlyFormulaMeasureLogic getOnTheFlyFormulaMeasureLogic() {
		return onTheFlyFormulaMeasureLogic;
	}

	public static ModeRendererLogic getModeRendererLogic() {
		return modeRendererLogic;
	}

	public static DataContainerLogicImpl getDataContainerLogic() {
		return dataContainerLogic;
	}

	public static TableLogic getTableLogic() {
		return tableLogic;
	}
}
