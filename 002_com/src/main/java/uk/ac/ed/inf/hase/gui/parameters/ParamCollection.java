package uk.ac.ed.inf.hase.gui.parameters;

import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The parameter viewers of one entity, summoned as a small window titled with its name.
 */
public class ParamCollection {

	public String m_szName;
	private JPanel m_jpViewers = new JPanel();
	private JDialog m_pDialog = null;

	public ParamCollection(String szName) {
		m_szName = szName;
		m_jpViewers.setLayout(new BoxLayout(m_jpViewers, BoxLayout.Y_AXIS));
	}

	public void add(VarableViewer pViewer) {
		m_jpViewers.add(pViewer);
	}

	/**
	 * @param pPoint Where to show the window, in screen coordinates.
	 */
	public void summon(Point pPoint) {
		if (m_pDialog == null) {
			m_pDialog = new JDialog((JDialog) null, m_szName);
			m_pDialog.add(m_jpViewers);
			m_pDialog.pack();
		}
		m_pDialog.setLocation(pPoint);
		m_pDialog.setVisible(true);
	}
}
