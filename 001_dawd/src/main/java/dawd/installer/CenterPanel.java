package dawd.installer;

import javax.swing.JPanel;

/**
 * One stage of the installer wizard, shown in the middle of the MainDialog.
 */
public abstract class CenterPanel extends JPanel {

	public abstract String getNextStageButtonText();

	/**
	 * @return The Previous button's text, or null for no Previous button.
	 */
	public abstract String getPreviousStateButtonText();

	public abstract String getHintText();

	/**
	 * Called by Next. The wizard moves on only when this returns true.
	 */
	public abstract boolean completeStage();

	/**
	 * Called by Previous. The wizard moves back only when this returns true.
	 */
	public abstract boolean reverceStage();

	/**
	 * Called each time the stage is shown, after the hint and button texts are set.
	 */
	public abstract void invokeStage();

	public void enableNext() {
		MainDialog.g_jbNextButton.setEnabled(true);
	}
}
