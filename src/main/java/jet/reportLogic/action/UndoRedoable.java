/*
 * undo reverts an action and redo repeats it; each answers an Object to the caller.
 */
package jet.reportLogic.action;

/**
 * An action that can be undone and then done again.
 */
public interface UndoRedoable {

	public Object undo();

	public Object redo();
}
