/*
 * Carries a laid-out field's text and layout state through the result stream. writeProperties and
 * readProperties move text, line breaks, visible line range, stretch height, conversion flag,
 * encodings, locale and time zone in one fixed order, and propLength counts those bytes, so all
 * three change together. getStringValue and format turn stored text or a value into the shown
 * string, with format using the locale and time zone kept here.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

import com.jinfonet.datatypes.DataTypeUtils;
import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.datastream.render.Render;
import jet.util.DbValueFormat;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;

/**
 * A field's result: its text as laid out (line breaks and the lines shown on this page), the
 * locale and encodings it was made with, and how it is rendered.
 */
public class DSField extends JRVisiableResult {

	private String stringValue;

	private int[][] lineBreakPos;

	private int startLine, endLine = -1;

	private int stretchHeight;

	private boolean runtimeComvert;

	private int fromEncoding = -1, toEncoding = -1;

	private Locale locale;

	private TimeZone timeZone;

	private NLSBundleInfo nlsBundle;

	private JFieldValueNLSManager nlsManager;

	private Render render;

	/** The text laid out for the field, else the text its template prints (a text field's). */
	public String getStringValue() {
		// Text is looked at only when no laid-out text was set; a present Text property wins even
		// when it holds null.
		Propertiable text = stringValue == null ? getPropertyByName("Text") : null;
		return text == null ? stringValue : (String) text.getObject();
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	/** The field's text as shown ("" when it has none). */
	public String toString() {
		String s = getStringValue();
		return s == null ? "" : s;
	}

	/** The value in the field's Format: its type's default for none, as it is for "null". */
	protected String format(DbValue value) {
		Propertiable p = getPropertyByName("Format");
		String pattern = p == null ? null : (String) p.getObject();
		if (pattern == null || pattern.length() == 0) {
			// A missing or empty Format falls back to the SQL type's default pattern.
			pattern = DataTypeUtils.getDefaultFormat(value.getSqlType());
		}
		// No usable pattern, or the word null in any case, prints the value's own toString().
		DbValueFormat f = pattern == null || pattern.length() == 0 || pattern.equalsIgnoreCase("null")
			? null : ReportFormat.getOneFormat(value.getSqlType(), pattern, locale, timeZone);
		return f == null ? value.toString() : f.format(value);
	}

	public void setLineBreakPos(int[][] lineBreakPos) {
		this.lineBreakPos = lineBreakPos;
	}

	public int getStartLine() {
		return startLine;
	}

	public void setStartLine(int startLine) {
		this.startLine = startLine;
	}

	public void setEndLine(int endLine) {
		this.endLine = endLine;
	}

	public void setStretchHeight(int stretchHeight) {
		this.stretchHeight = stretchHeight;
	}

	public void setRuntimeComvert(boolean runtimeComvert) {
		this.runtimeComvert = runtimeComvert;
	}

	public void setFromEncoding(int fromEncoding) {
		this.fromEncoding = fromEncoding;
	}

	public void setToEncoding(int toEncoding) {
		this.toEncoding = toEncoding;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public void setNlsBundle(NLSBundleInfo nlsBundle) {
		this.nlsBundle = nlsBundle;
	}

	public void setNLSManager(JFieldValueNLSManager nlsManager) {
		this.nlsManager = nlsManager;
	}

	public Render getRender() {
		return render;
	}

	/** The field's render, or the given one when the field has none. */
	public Render getRender(Render defaultRender) {
		return render != null ? render : defaultRender;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		writeStr(output, stringValue);
		// -1 marks a null array so readProperties restores null rather than an empty one.
		int n = lineBreakPos == null ? -1 : lineBreakPos.length;
		output.writeInt(n);
		for (int i = 0; i < n; i++) {
			// Rows may differ in length, so each gets its own count.
			output.writeInt(lineBreakPos[i].length);
			for (int j = 0; j < lineBreakPos[i].length; j++) {
				output.writeInt(lineBreakPos[i][j]);
			}
		}
		output.writeInt(startLine);
		output.writeInt(endLine);
		output.writeInt(stretchHeight);
		output.writeBoolean(runtimeComvert);
		output.writeInt(fromEncoding);
		output.writeInt(toEncoding);
		// Locale and time zone travel as strings, with null written for either when unset.
		writeStr(output, locale == null ? null : locale.toString());
		writeStr(output, timeZone == null ? null : timeZone.getID());
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		stringValue = readStr(input);
		int n = input.readInt();
		lineBreakPos = n < 0 ? null : new int[n][];
		for (int i = 0; i < n; i++) {
			lineBreakPos[i] = new int[input.readInt()];
			for (int j = 0; j < lineBreakPos[i].length; j++) {
				lineBreakPos[i][j] = input.readInt();
			}
		}
		startLine = input.readInt();
		endLine = input.readInt();
		stretchHeight = input.readInt();
		runtimeComvert = input.readBoolean();
		fromEncoding = input.readInt();
		toEncoding = input.readInt();
		String loc = readStr(input);
		if (loc != null) {
			// Two underscores are appended so the split always gives at least three parts: en_US
			// becomes en, US and empty, and fr becomes fr, empty, empty.
			String[] p = (loc + "__").split("_", -1);
			locale = new Locale(p[0], p[1], p[2]);
		}
		String tz = readStr(input);
		// TimeZone.getTimeZone gives GMT for an ID it doesn't know.
		timeZone = tz == null ? null : TimeZone.getTimeZone(tz);
	}

	protected int propLength() {
		// The 4 is the line-break row count, written even when the array is null.
		int len = super.propLength() + strLength(stringValue) + 4;
		for (int i = 0; lineBreakPos != null && i < lineBreakPos.length; i++) {
			// Each row costs its 4-byte count plus 4 per entry: rows of 3 and 5 breaks add 16 + 24
			// = 40 bytes.
			len += 4 + 4 * lineBreakPos[i].length;
		}
		// 4*3 for start line, end line and stretch height, 1 for the boolean, 4*2 for the two
		// encodings.
		return len + 4 * 3 + 1 + 4 * 2 + strLength(locale == null ? null : locale.toString())
			+ strLength(timeZone == null ? null : timeZone.getID());
	}
}
