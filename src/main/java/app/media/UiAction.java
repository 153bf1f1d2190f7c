/*
 * One unit of UI work, queued by LoaderUtils.postAction and run by its handler callback.
 */
package app.media;

public interface UiAction {
	public void execute();
}
