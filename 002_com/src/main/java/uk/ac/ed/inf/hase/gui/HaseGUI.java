/*
 * Starts from the one argument, an EDL file, which it reads into an HProject before building the
 * window on the Swing thread. Every HEntity in the project, at any depth, that has direct
 * parameters gets a ParamCollection of VarableViewers, and each viewer is also registered with the
 * ElfPanel. Selecting a node in the tree sends its properties to the shared PropertyGrid. A Swing
 * Timer redraws the panel every 40 ms on the event thread, passing the seconds since the previous
 * tick.
 */
package uk.ac.ed.inf.hase.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.dalmetec.hase.edl.EDLReader;
import com.dalmetec.hase.gui.elf.ElfPanel;
import com.dalmetec.swing.ITDTreeView;
import com.dalmetec.swing.PropertyGrid;

import uk.ac.ed.inf.hase.engine.HProject;
import uk.ac.ed.inf.hase.engine.entities.HEntity;
import uk.ac.ed.inf.hase.engine.parameters.HParameter;
import uk.ac.ed.inf.hase.gui.parameters.ParamCollection;
import uk.ac.ed.inf.hase.gui.parameters.VarableViewer;

/**
 * The program's window: the project's tree on the left, its ElfPanel in the middle and the
 * property grid on the right.
 */
@SuppressWarnings("serial")
public class HaseGUI extends JFrame {

	public static boolean g_bEditMode = false;

	ElfPanel m_pElfPanel;
	/**
	 * Starts at construction, so the first tick's elapsed time also counts the rest of the set-up.
	 */
	private long m_nLastRender = System.nanoTime();

	public HaseGUI(HProject pProject) {
		super(pProject.getName());
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		ITDTreeView pTreeView = new ITDTreeView();
		pTreeView.setData(pProject);
		pTreeView.addUpdate(pClass -> PropertyGrid.showProperties(pClass.getProperties()));
		pTreeView.setPreferredSize(new Dimension(200, 400));

		m_pElfPanel = new ElfPanel(pProject);
		ArrayList<HEntity> alEntities = new ArrayList<HEntity>();
		// A recursive search finds nested entities, while the findAll below takes only each
		// entity's direct parameters, so every entity gets a collection of its own parameters.
		pProject.findAllRecursive(alEntities, HEntity.class);
		for (HEntity pEntity : alEntities) {
			ArrayList<HParameter> alParameters = new ArrayList<HParameter>();
			pEntity.findAll(alParameters, HParameter.class);
			// Entities with no parameters get no collection.
			if (alParameters.isEmpty())
				continue;

			ParamCollection pCollection = new ParamCollection(pEntity.getFullName());
			for (HParameter pParameter : alParameters) {
				VarableViewer pViewer = new VarableViewer(pParameter);
				pCollection.add(pViewer);
				m_pElfPanel.addParam(pViewer);
			}
			m_pElfPanel.m_alParamCollections.add(pCollection);
		}
		m_pElfPanel.revalidate();
		// Redraws the diagram so that edits show; no simulation runs, so world time stays 0.
		new Timer(40, e -> {
			long nNow = System.nanoTime();
			// Nanoseconds are turned into seconds: a 40 ms gap gives about 0.04.
			m_pElfPanel.render((nNow - m_nLastRender) / 1e9f, 0);
			m_nLastRender = nNow;
		}).start();

		JPanel jpProperties = new JPanel(new BorderLayout());
		jpProperties.setPreferredSize(new Dimension(250, 400));
		PropertyGrid.showPropertiesGrid(jpProperties);

		add(pTreeView, BorderLayout.WEST);
		add(new JScrollPane(m_pElfPanel), BorderLayout.CENTER);
		add(jpProperties, BorderLayout.EAST);
		pack();
	}

	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println("Usage: java -jar com.jar <file.edl>");
			System.exit(1);
		}

		HProject pProject = new HProject();
		if (!new EDLReader().loadEDL(pProject, new File(args[0]))) {
			System.err.println("Could not read " + args[0]);
			System.exit(1);
		}

		// The project is fully read before the window is built, and a read failure exits with
		// status 1 first.
		SwingUtilities.invokeLater(() -> new HaseGUI(pProject).setVisible(true));
	}
}
