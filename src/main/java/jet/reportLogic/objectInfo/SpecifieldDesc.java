/*
 * Immutable apart from the operand list, which is stored and returned as the caller's own Vector,
 * so changes to it show through both ways.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * One specified group: its name and the condition (operator and operands) a record meets to
 * fall into it.
 */
public class SpecifieldDesc {
	private String groupName;
	private String operator;
	private Vector operands;

	public SpecifieldDesc(String groupName, String operator, Vector operands) {
		this.groupName = groupName;
		this.operator = operator;
		this.operands = operands;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getOperator() {
		return operator;
	}

	public Vector getOperands() {
		return operands;
	}
}
