/*
 * Builds report fields from names and type codes, and converts between fields and DisplayFieldInfo
 * both ways: createField makes a field from an info, and createFieldInfo reads one back. The type
 * code picks the field class and decides whether the info's display name becomes the field's text
 * or its displayName.
 */
package jet.reportLogic.objectLogic;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.controls.JetProperty;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.reportLogic.objectInfo.DisplayFieldInfo;

/**
 * Makes the simple fields of a report: texts, data fields, parameters, system values and titles.
 * Field types are those of DisplayFieldInfo: 9 text, 10 data field, 37 system value, 45
 * parameter, 343 title.
 */
public class SimpleComponentLogic {

	public JetRptField createTextField(String text) {
		JetRptTextField field = new JetRptTextField();
		field.setEditable();
		field.text.set(text);
		return field;
	}

	/** A field of the type showing the column (the text for a text field) name. */
	public JetRptField createSimpleField(String name, int fieldType) {
		return createSimpleField(name, null, fieldType, 0);
	}

	/** A field of the type showing the column, in the format; with a null format, the field keeps its default (none). */
	public JetRptField createSimpleField(String name, String format, int fieldType) {
		JetRptField field = createSimpleField(name, fieldType);
		if (format != null)
			field.format.set(format);
		return field;
	}

	/**
	 * A field of the type showing name, for a data field also the business logic element blName;
	 * a render type other than 0 gives the field that way of showing its value.
	 */
	public JetRptField createSimpleField(String name, String blName, int fieldType, int renderType) {
		JetRptField field;
		// Any type code not listed, 10 included, makes a data field naming the column.
		switch (fieldType) {
		case 9:
			// A text field returns here, so it gets no renderer even when a render type is given.
			return createTextField(name);
		case 343:
			field = new JetRptTitleTextField();
			((JetRptTextField) field).text.set(name);
			break;
		case 37:
			// A system field is always made with system type 0, and name is not used.
			field = createSystemField(0);
			break;
		case 45:
			field = new JetRptParameterField();
			((JetRptParameterField) field).param.set(name);
			break;
		default:
			JetRptDBField db = new JetRptDBField();
			db.columnName.set(name);
			db.blColumnName.set(blName);
			field = db;
		}
		field.setEditable();
		if (renderType != 0) {
			JetRptMode mode = new JetRptMode();
			RptRenderer renderer = new RptRenderer();
			renderer.renderType.set(renderType);
			mode.insert(renderer, 0);
			field.insert(mode, 0);
		}
		return field;
	}

	public JetRptSystemField createSystemField(int fieldType) {
		JetRptSystemField field = new JetRptSystemField();
		field.setEditable();
		field.fieldType.set(fieldType);
		return field;
	}

	/** The field the info describes, with its size, place and properties. */
	public JetRptField createField(DisplayFieldInfo info) {
		// Text and title fields show the display name as their text; other fields take the field
		// name as their column, and the display name is set on displayName below.
		String name = info.getFieldType() == 9 || info.getFieldType() == 343 ? info.getDisplayName() : info.getFieldName();
		JetRptField field = createSimpleField(name, info.getBLName(), info.getFieldType(), info.getRenderType());
		if (info.getFieldType() != 9 && info.getFieldType() != 343)
			field.displayName.set(info.getDisplayName());
		field.x.setUnitValue(info.getX());
		field.y.setUnitValue(info.getY());
		// A width or height of 0 or less leaves the field's own size.
		if (info.getWidth() > 0)
			field.width.setUnitValue(info.getWidth());
		if (info.getHeight() > 0)
			field.height.setUnitValue(info.getHeight());
		// Properties the field doesn't have are skipped; each value goes in as its string form, so
		// an Integer 12 becomes "12".
		for (Enumeration e = info.getProperties().keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			JetProperty prop = field.getPropertyByName(key);
			if (prop != null)
				prop.setUnitValue(String.valueOf(info.getProperty(key)));
		}
		return field;
	}

	/** The info describing the field, belonging to parent. */
	public DisplayFieldInfo createFieldInfo(JetRptField field, Object parent) {
		String blName = null, fieldName = null;
		// Starts as the data field type, so a field of an unlisted class is described as type 10
		// with no names. The title test sits inside the text branch, so a title field gets 343,
		// not 9.
		int type = 10;
		if (field instanceof JetRptDBField) {
			blName = ((JetRptDBField) field).blColumnName.get();
			fieldName = ((JetRptDBField) field).columnName.get();
		}
		else if (field instanceof JetRptParameterField) {
			fieldName = ((JetRptParameterField) field).param.get();
			type = 45;
		}
		else if (field instanceof JetRptSystemField)
			type = 37;
		else if (field instanceof JetRptTextField)
			type = field instanceof JetRptTitleTextField ? 343 : 9;
		// For texts and titles the text becomes the display name, as createField expects, so a
		// field made from an info and read back keeps its name in the same slot.
		String display = type == 9 || type == 343 ? ((JetRptTextField) field).text.get() : field.displayName.get();
		DisplayFieldInfo info = new DisplayFieldInfo(blName, fieldName, display, parent,
				field.width.getUnit(), field.height.getUnit(), field.x.getUnit(), field.y.getUnit());
		info.setFieldType(type);
		info.setInstName(field.getInstName());
		Hashtable props = field.getProperties();
		for (Enumeration e = props.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String value = ((JetProperty) props.get(key)).toUnitString();
			// Properties with a null unit string stay out of the info, so createField, which sets
			// only the properties an info holds, leaves them at the field's defaults.
			if (value != null)
				info.setProperty(key, value);
		}
		return info;
	}
}
