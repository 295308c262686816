/*
 * Runs a wizard over a fixed array of CenterPanel stages in one dialog, swapping the current stage
 * into the centre and relabelling the shared buttons for it. Next asks the stage to complete
 * before moving on and closes the dialog after the last stage. Previous asks the stage to reverse
 * before stepping back. The buttons are static, so each new dialog replaces the ones an earlier
 * dialog made. main installs first and only then builds the dialog.
 */
package dawd.installer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import uk.ac.ed.inf.hase.Version;

/**
 * The installer's wizard window: a hint line, the current stage in the middle and the Previous,
 * Next and Exit buttons below.
 */
public class MainDialog extends JDialog {
	public static JButton g_jbExitButton;
	public static JButton g_jbNextButton;
	public static JButton g_jbPreviousButton;

	private CenterPanel[] m_pStages;
	private int m_nStage = 0;
	private JLabel m_jlHint = new JLabel();

	public MainDialog(CenterPanel... pStages) {
		m_pStages = pStages;
		setTitle("Installer " + Version.getVersion());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		g_jbPreviousButton = new JButton();
		g_jbNextButton = new JButton();
		g_jbExitButton = new JButton("Exit");

		g_jbPreviousButton.addActionListener(e -> {
			// reverceStage is called even on the first stage; the index check only stops the move.
			if (m_pStages[m_nStage].reverceStage() && m_nStage > 0)
				showStage(m_nStage - 1);
		});
		g_jbNextButton.addActionListener(e -> {
			if (!m_pStages[m_nStage].completeStage())
				return;
			if (m_nStage + 1 < m_pStages.length)
				showStage(m_nStage + 1);
			else
				dispose();
		});
		g_jbExitButton.addActionListener(e -> dispose());

		JPanel jpButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jpButtons.add(g_jbPreviousButton);
		jpButtons.add(g_jbNextButton);
		jpButtons.add(g_jbExitButton);

		getContentPane().add(m_jlHint, BorderLayout.NORTH);
		getContentPane().add(jpButtons, BorderLayout.SOUTH);
		showStage(0);
	}

	public void showStage(int nStage) {
		// m_nStage still names the shown stage here; on the constructor's call stage 0 is not yet
		// added, and removing it does nothing.
		getContentPane().remove(m_pStages[m_nStage]);
		m_nStage = nStage;
		CenterPanel pStage = m_pStages[nStage];
		getContentPane().add(pStage, BorderLayout.CENTER);

		m_jlHint.setText(pStage.getHintText());
		g_jbNextButton.setText(pStage.getNextStageButtonText());
		// Next starts disabled on every stage; invokeStage runs afterwards, so a stage that
		// enables it there, for example through enableNext, keeps it enabled.
		g_jbNextButton.setEnabled(false);
		g_jbPreviousButton.setText(pStage.getPreviousStateButtonText());
		g_jbPreviousButton.setVisible(pStage.getPreviousStateButtonText() != null);

		pStage.invokeStage();
		// pack resizes the dialog to the new stage's preferred size.
		pack();
		repaint();
	}

	/**
	 * @return 0=Windows, 1=Linux, 2=Mac, 3=Mac x86.
	 */
	public static int getOS(String szName, String szArch) {
		szName = szName.toLowerCase();
		// "win" is tested before "mac". For example, "Mac OS X" gives 3 with arch "x86_64" and 2
		// with "aarch64", and "Linux" gives 1.
		if (szName.contains("win"))
			return 0;
		if (szName.contains("mac"))
			return (szArch.contains("86") || szArch.contains("amd64")) ? 3 : 2;
		return 1;
	}

	public static void main(String[] args) {
		if (args.length != 2) {
			System.err.println("Usage: java -jar dawd.jar <folder holding the files> <install folder>");
			System.exit(1);
		}

		// The install runs on the main thread before the dialog is queued on the event thread, so
		// the error flag is final when the stage is built.
		InstallManager.install(new File(args[0]), new File(args[1]),
				getOS(System.getProperty("os.name"), System.getProperty("os.arch")));

		SwingUtilities.invokeLater(() -> {
			MainDialog pDialog = new MainDialog(new CenterPanelFinished());
			pDialog.setLocationRelativeTo(null);
			pDialog.setVisible(true);
		});
	}
}
