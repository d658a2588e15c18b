/*
 * Holds a parameter's stored properties; its column description pairs the parameter's name with
 * sqlType.
 */
package jet.universe;

import java.sql.Types;

import jet.connect.DbColDesc;
import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A parameter of a data source: its SQL type, the value used when none is given, and the prompt
 * shown to ask for it.
 */
public class JetUParameter extends JetUResourceEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * VARCHAR until a type is set.
	 */
	public JetNumber sqlType = new JetNumber(this, "SqlType", Types.VARCHAR);
	public JetString defaultValue = new JetString(this, "Default");
	public JetString prompt = new JetString(this, "Prompt");

	public DbColDesc getColDesc() {
		return colDesc(sqlType.get());
	}

	/** The columns the parameter's value list comes from; null when it has none. */
	private jet.parameter.definition.BindColumn bindColumn;

	/**
	 * Answers whatever setBindColumn stored last, and null until it is called.
	 */
	public jet.parameter.definition.BindColumn getBindColumn() {
		return bindColumn;
	}

	public void setBindColumn(jet.parameter.definition.BindColumn bindColumn) {
		this.bindColumn = bindColumn;
	}
}
