/*
 * Serializes one text run of a paragraph: the text, its x and y, and a list of words paired with
 * positions. readProperties rebuilds both lists from one count, so words and wordsPosition always
 * come back the same length.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;

/**
 * A run of text in a paragraph's result: the text, where it starts (report units, inside the
 * paragraph) and, when words are spaced apart, each word with its offset from the start.
 */
public class DSParagraphText extends JRVisiableResult {

	private String text = "";

	private int textX, textY;

	private Vector words = new Vector();

	private int[] wordsPosition = new int[0];

	public String getText() {
		return text;
	}

	public int getTextX() {
		return textX;
	}

	public int getTextY() {
		return textY;
	}

	public Vector getWords() {
		return words;
	}

	public int[] getWordsPosition() {
		return wordsPosition;
	}

	public void writeProperties(DataOutput output) throws IOException {
		super.writeProperties(output);
		output.writeUTF(text);
		output.writeInt(textX);
		output.writeInt(textY);
		// The count comes from words, so wordsPosition must hold at least that many entries.
		output.writeInt(words.size());
		for (int i = 0; i < words.size(); i++) {
			output.writeUTF((String) words.elementAt(i));
			output.writeInt(wordsPosition[i]);
		}
	}

	protected void readProperties(DataInput input, DSDataStreamable source)
		throws IOException, JRStopEngineException {
		super.readProperties(input, source);
		text = input.readUTF();
		textX = input.readInt();
		textY = input.readInt();
		int n = input.readInt();
		words = new Vector(n);
		wordsPosition = new int[n];
		for (int i = 0; i < n; i++) {
			words.addElement(input.readUTF());
			wordsPosition[i] = input.readInt();
		}
	}

	protected int propLength() {
		// 2 + text bytes is the writeUTF form, and 12 covers textX, textY and the word count; each
		// word adds 2 + its bytes + 4. Text "ab" with one word "ab" gives 16 + 8 = 24 bytes beyond
		// the base.
		int len = super.propLength() + 2 + UTFLength(text) + 12;
		for (int i = 0; i < words.size(); i++) {
			len += 2 + UTFLength((String) words.elementAt(i)) + 4;
		}
		return len;
	}
}
