/*
 * Drives the main window with synthetic mouse events over a processor loaded from an example
 * description file, so every coordinate depends on that file's layout. It checks opening and
 * closing the cpu entity, tooltips, the dialog a right click opens, a pointer callback taking over
 * left clicks, and locking, saving, resetting and validating parameter fields.
 */
package uk.ac.ed.inf.hase.gui;

import static org.junit.Assert.*;

import com.dalmetec.hase.edl.EDLReader;
import com.dalmetec.hase.gui.elf.ElfPanel;
import com.dalmetec.hase.gui.elf.IUICallback;
import com.dalmetec.itd.ITDClass;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JTextField;

import org.junit.Test;

import uk.ac.ed.inf.hase.engine.HProject;
import uk.ac.ed.inf.hase.engine.entities.HEntity;
import uk.ac.ed.inf.hase.engine.entities.HSubDividedEntity;
import uk.ac.ed.inf.hase.engine.parameters.HIntParameter;

public class HaseGUITest {
	/**
	 * Sends the event through the panel's normal dispatch, at the given point, with a click count
	 * of 1 and no modifiers.
	 */
	static void mouse(ElfPanel pPanel, int nId, int nX, int nY, int nButton) {
		pPanel.dispatchEvent(new MouseEvent(pPanel, nId, 0, 0, nX, nY, 1, false, nButton));
	}

	@Test
	public void panelOpensEntitiesAndActsOnParameters() {
		HProject pProject = new HProject();
		assertTrue(new EDLReader().loadEDL(pProject, new File("examples/processor.edl")));
		HaseGUI pGUI = new HaseGUI(pProject);
		pGUI.setVisible(true);
		ElfPanel pPanel = pGUI.m_pElfPanel;
		HSubDividedEntity pCpu = pProject.findFirst(HSubDividedEntity.class);

		mouse(pPanel, MouseEvent.MOUSE_CLICKED, 400, 170, MouseEvent.BUTTON1);
		assertFalse(pCpu.isCollapsed());
		// Opening the entity makes the panel's preferred size follow the project's render size.
		assertEquals(pProject.getRenderSize(), pPanel.getPreferredSize());
		mouse(pPanel, MouseEvent.MOUSE_CLICKED, 270, 110, MouseEvent.BUTTON1);
		assertTrue(pCpu.isCollapsed());

		mouse(pPanel, MouseEvent.MOUSE_MOVED, 140, 70, 0);
		assertEquals("addr", pPanel.getToolTipText());
		mouse(pPanel, MouseEvent.MOUSE_MOVED, 60, 60, 0);
		assertEquals("size", pPanel.getToolTipText());

		// A right click on cpu must leave a visible dialog titled with the entity's name.
		mouse(pPanel, MouseEvent.MOUSE_CLICKED, 400, 170, MouseEvent.BUTTON3);
		boolean bSummoned = false;
		for (Window pWindow : Window.getWindows())
			bSummoned |= pWindow instanceof Dialog && ((Dialog) pWindow).getTitle().equals("cpu") && pWindow.isVisible();
		assertTrue(bSummoned);

		ArrayList<ITDClass> alPicked = new ArrayList<ITDClass>();
		pPanel.setPointerCallback(new IUICallback() {
			public void clickedLeft(ITDClass pClass) {
				alPicked.add(pClass);
			}

			public void clickedRight(ITDClass pClass) {
			}

			public void clickedDouble(ITDClass pClass) {
			}
		});
		// With a callback set, the left click goes to the callback and cpu stays collapsed.
		mouse(pPanel, MouseEvent.MOUSE_CLICKED, 400, 170, MouseEvent.BUTTON1);
		assertSame(pCpu, alPicked.get(0));
		assertTrue(pCpu.isCollapsed());

		JTextField jtfValue = (JTextField) pPanel.Parameters.get(0).getComponent(1);
		assertEquals("1024", jtfValue.getText());
		pPanel.lockParams(true);
		assertFalse(jtfValue.isEditable());
		// saveParams records the current values, so resetParams after setValue(7) brings back 1024
		// in both the model and the field.
		pPanel.saveParams();
		HIntParameter pSize = (HIntParameter) ((HEntity) pProject.get(1)).get(2);
		pSize.setValue(7);
		pPanel.resetParams();
		assertEquals(1024, pSize.getValue());
		assertEquals("1024", jtfValue.getText());

		// Text that is not a number is rejected, and the field shows the stored value again.
		jtfValue.setText("x");
		jtfValue.postActionEvent();
		assertEquals("1024", jtfValue.getText());
		pGUI.dispose();
	}
}
