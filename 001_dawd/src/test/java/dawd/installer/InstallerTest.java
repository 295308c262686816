/*
 * Checks the installer with temporary folders. Listed files must be copied and the finished stage
 * must report success. A missing source file must lead to an error report. The install list must
 * have a fixed size and order, and the version string a fixed value. The dialog tests build Swing
 * windows, so they need a display.
 */
package dawd.installer;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.ed.inf.hase.Version;

public class InstallerTest {
	@Rule
	public TemporaryFolder m_pTemp = new TemporaryFolder();

	/**
	 * Each file's content is its own relative path, so a copy can be checked by reading it back;
	 * skipping the last file makes its copy fail.
	 */
	private File makeSource(boolean bSkipLast) throws Exception {
		File pSource = m_pTemp.newFolder("source");
		ArrayList<String> alFiles = new CInstallList(1).getInstallList();
		for (int n = 0; n < alFiles.size() - (bSkipLast ? 1 : 0); n++) {
			File pFile = new File(pSource, alFiles.get(n));
			pFile.getParentFile().mkdirs();
			Files.writeString(pFile.toPath(), alFiles.get(n));
		}
		return pSource;
	}

	/**
	 * Searches depth first and returns the text of the first JTextArea found, or null when there
	 * is none.
	 */
	private static String findReport(Container pContainer) {
		for (Component pChild : pContainer.getComponents()) {
			if (pChild instanceof JTextArea)
				return ((JTextArea) pChild).getText();
			if (pChild instanceof Container && findReport((Container) pChild) != null)
				return findReport((Container) pChild);
		}
		return null;
	}

	@Test
	public void installCopiesEveryFileAndFinishes() throws Exception {
		// The target folder is not created here; install makes the parent folders of each file.
		File pTarget = new File(m_pTemp.getRoot(), "target");
		InstallManager.install(makeSource(false), pTarget, 1);

		assertFalse(InstallManager.getErrorsDetected());
		for (String szPath : new CInstallList(1).getInstallList())
			assertEquals(szPath, Files.readString(new File(pTarget, szPath).toPath()));

		CenterPanelFinished pStage = new CenterPanelFinished();
		MainDialog pDialog = new MainDialog(pStage);
		assertEquals("Installation complete!", findReport(pStage));
		// The buttons are read from MainDialog's static fields, which the dialog just built has
		// set.
		assertFalse(MainDialog.g_jbExitButton.isVisible());
		assertFalse(MainDialog.g_jbPreviousButton.isVisible());
		assertTrue(MainDialog.g_jbNextButton.isEnabled());
		assertEquals("Finished", MainDialog.g_jbNextButton.getText());
		assertTrue(pDialog.getTitle().contains(Version.getVersion()));

		pDialog.setVisible(true);
		// The only stage is also the last, so a completed Next disposes the dialog and it stops
		// being displayable.
		MainDialog.g_jbNextButton.doClick();
		assertFalse(pDialog.isDisplayable());
	}

	@Test
	public void missingFileGivesErrorReport() throws Exception {
		InstallManager.install(makeSource(true), new File(m_pTemp.getRoot(), "target"), 0);
		assertTrue(InstallManager.getErrorsDetected());

		CenterPanelFinished pStage = new CenterPanelFinished();
		// Only building the dialog is needed; it is disposed at once without being shown.
		new MainDialog(pStage).dispose();
		assertTrue(findReport(pStage).startsWith("One or more errors occured during installation."));
	}

	@Test
	public void installListIsCommonFilesForEveryOS() {
		ArrayList<String> alFiles = new CInstallList(2).getInstallList();
		assertEquals(36, alFiles.size());
		assertEquals("bin/HASEIII_GUI.jar", alFiles.get(0));
		assertEquals("include/sync/Pll.h", alFiles.get(32));
		assertEquals("lib/HEngineWin32.lib", alFiles.get(35));
		// An OS value of 7, outside 0 to 3, still yields the same list as 2.
		assertEquals(alFiles, new CInstallList(7).getInstallList());
	}

	@Test
	public void versionString() {
		assertEquals("3.7.0.1005", Version.getVersion());
	}
}
