/*
 * Tests a diagram panel of image-backed entities, ports, links, corners and labels, driving it
 * with synthetic mouse events. The panel reads the same image list the fixture fills, and ports
 * and labels are placed by offsets from their entity's corner, which the pointer coordinates below
 * rely on. Dragging moves entities only while the static edit mode flag is set, so that flag is
 * cleared after each test.
 */
package uk.ac.ed.inf.hase.gui.trash;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import uk.ac.ed.inf.hase.gui.HaseGUI;

public class ELFPanelTest {
	private Vector<ELFImage> m_vecImages = new Vector<ELFImage>();
	private ELFPanel m_pPanel = new ELFPanel(m_vecImages);
	private JFrame m_pFrame = new JFrame();

	/**
	 * Adds the image to the list shared with the panel before wrapping it in an entity.
	 */
	private Entity entity(String szName, int nX, int nY, int nSize) {
		ELFImage pImage = new ELFImage(new ImageIcon(new BufferedImage(nSize, nSize, BufferedImage.TYPE_INT_RGB)), nX, nY);
		m_vecImages.add(pImage);
		return new Entity(szName, pImage);
	}

	/**
	 * Moves and drags go straight to their handlers, a release goes through normal dispatch, and
	 * any other id, such as a click, goes to the position check.
	 */
	private void mouse(int nId, int nX, int nY, int nButton, int nModifiers) {
		MouseEvent evt = new MouseEvent(m_pPanel, nId, 0, nModifiers, nX, nY, 1, false, nButton);
		if (nId == MouseEvent.MOUSE_MOVED)
			m_pPanel.mouseMove(evt);
		else if (nId == MouseEvent.MOUSE_DRAGGED)
			m_pPanel.mouseDrag(evt);
		else if (nId == MouseEvent.MOUSE_RELEASED)
			m_pPanel.dispatchEvent(evt);
		else
			m_pPanel.checkMousePosition(evt);
	}

	/** cpu at (10,10) size 100 holds alu at (30,30) size 40; memory at (200,10) size 60. */
	private void build() {
		Entity pCpu = entity("cpu", 10, 10, 100);
		pCpu.addChild(entity("alu", 30, 30, 40));
		Entity pMemory = entity("memory", 200, 10, 60);
		m_pPanel.addEntity(pCpu);
		m_pPanel.addEntity(pMemory);
		// Port offsets are measured from the entity's corner: out sits at cpu's x of 10 plus 110,
		// and in sits at memory's x of 200 minus 10.
		m_pPanel.addPort(new Port(pCpu, "out", 110, 50));
		m_pPanel.addPort(new Port(pMemory, "in", -10, 40));
		m_pPanel.addLink("out", "cpu", "in", "memory", true, 2);
		m_pPanel.addCorner("memory", "in", "cpu", "out", 20, -40);
		m_pPanel.addLabel(pMemory, "size", 5, 70);

		m_pFrame.add(m_pPanel);
		m_pPanel.revalidate();
		m_pFrame.pack();
		m_pFrame.setVisible(true);
	}

	@After
	public void close() {
		HaseGUI.g_bEditMode = false;
		m_pFrame.dispose();
	}

	@Test
	public void diagramAnswersThePointer() {
		build();
		assertEquals(1, m_pPanel.Links.size());
		assertEquals("alu", m_pPanel.getEntity("alu").getName());
		assertNull(m_pPanel.getEntity("fpu"));
		new Port(m_pPanel.getEntity("alu"), "out", 40, 20);
		// Mapping after a port appears on the child alu yields a second link whose destination is
		// alu.
		m_pPanel.mapPortToChildrenEntitys();
		assertEquals("alu", ((Link) m_pPanel.Links.get(1)).getDestEntity());

		// (210,85) hits the label, which sits at memory's corner plus (5,70), that is (205,80).
		mouse(MouseEvent.MOUSE_MOVED, 210, 85, 0, 0);
		assertEquals("size", m_pPanel.getToolTipText());
		mouse(MouseEvent.MOUSE_MOVED, 120, 60, 0, 0);
		assertEquals("out", m_pPanel.getToolTipText());
		mouse(MouseEvent.MOUSE_MOVED, 40, 40, 0, 0);
		assertEquals("cpu", m_pPanel.getToolTipText());

		// A left click opens cpu, so the same point then names alu; a right click on cpu outside
		// alu closes it again.
		mouse(MouseEvent.MOUSE_CLICKED, 40, 40, MouseEvent.BUTTON1, InputEvent.BUTTON1_MASK);
		mouse(MouseEvent.MOUSE_MOVED, 40, 40, 0, 0);
		assertEquals("alu", m_pPanel.getToolTipText());
		mouse(MouseEvent.MOUSE_CLICKED, 15, 15, MouseEvent.BUTTON3, 0);
		mouse(MouseEvent.MOUSE_MOVED, 40, 40, 0, 0);
		assertEquals("cpu", m_pPanel.getToolTipText());

		mouse(MouseEvent.MOUSE_CLICKED, 40, 40, MouseEvent.BUTTON1, InputEvent.BUTTON1_MASK);
		m_pPanel.resetEntityStates();
		assertSame(m_pPanel.Entitys.get(0), ((Entity) m_pPanel.Entitys.get(0)).isClicked(40, 40));
	}

	@Test
	public void dragMovesOnlyInEditModeAndBadLinksAreSkipped() {
		build();
		Entity pMemory = m_pPanel.getEntity("memory");
		mouse(MouseEvent.MOUSE_DRAGGED, 210, 20, MouseEvent.BUTTON1, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 230, 50, MouseEvent.BUTTON1, 0);
		// Outside edit mode the drag leaves memory at x 200.
		assertEquals(200, pMemory.getX());

		HaseGUI.g_bEditMode = true;
		mouse(MouseEvent.MOUSE_DRAGGED, 240, 60, MouseEvent.BUTTON1, 0);
		// Memory moves from (200,10) to (230,50), which is the offset (30,40) from the first drag
		// point (210,20) to (240,60).
		assertEquals(230, pMemory.getX());
		assertEquals(50, pMemory.getY());
		mouse(MouseEvent.MOUSE_MOVED, 220, 90, 0, 0);
		assertEquals("in", m_pPanel.getToolTipText());

		// Released beside cpu, then moved onto it without crossing empty space: cpu is dragged.
		mouse(MouseEvent.MOUSE_DRAGGED, 120, 20, MouseEvent.BUTTON1, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 120, 20, MouseEvent.BUTTON1, 0);
		mouse(MouseEvent.MOUSE_MOVED, 100, 20, 0, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 100, 20, MouseEvent.BUTTON1, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 90, 30, MouseEvent.BUTTON1, 0);
		// Memory followed the pointer from (240,60) to (120,20), which is minus 120 on x; cpu then
		// moved with the drag from 100 to 90, taking it from x 10 to 0.
		assertEquals(110, pMemory.getX());
		assertEquals(0, m_pPanel.getEntity("cpu").getX());

		m_pPanel.addLink("out", "cpu", "nothing", "memory", true, 1);
		// A link that names a port that does not exist is skipped.
		assertEquals(1, m_pPanel.Links.size());
	}

	@Test
	public void largerDiagramIsDrawnWhole() throws Exception {
		build();
		BufferedImage pScreen = new BufferedImage(365, 215, BufferedImage.TYPE_INT_RGB);
		// On the event thread, so no paint of the frame runs in between.
		SwingUtilities.invokeAndWait(() -> {
			m_pPanel.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
			m_pPanel.clearAll();
			m_pPanel.addEntity(entity("cache", 300, 150, 50));
			m_pPanel.revalidate();
			java.awt.Graphics g = pScreen.createGraphics();
			g.setColor(java.awt.Color.RED);
			g.fillRect(0, 0, 365, 215);
			m_pPanel.paint(g);
		});
		// The point outside cache is painted white rather than left red, and the point inside
		// cache shows the image's black pixels.
		assertEquals(0xFFFFFF, pScreen.getRGB(290, 140) & 0xFFFFFF);
		assertEquals(0, pScreen.getRGB(320, 170) & 0xFFFFFF);
	}
}
