/*
 * Exercises two Swing helpers against model objects from the item test fixtures. A tree view built
 * from a box shows its item as a child node, reports selections to registered listeners and hands
 * over the selected item itself when dragged. A property grid installs only once per panel, lists
 * an item's properties and writes edited values back to the item.
 */
package com.dalmetec.swing;

import static org.junit.Assert.*;

import com.dalmetec.itd.ITDClass;
import com.dalmetec.itd.ITDTest;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class SwingTest {
	/**
	 * Walks the children depth first and returns the first instance of the class, or null if none
	 * is found; a subtree that holds a match is searched twice, once to test it and once to return
	 * the match.
	 */
	@SuppressWarnings("unchecked")
	static <T> T find(Container pContainer, Class<T> c) {
		for (Component pChild : pContainer.getComponents()) {
			if (c.isInstance(pChild))
				return (T) pChild;
			if (pChild instanceof Container && find((Container) pChild, c) != null)
				return find((Container) pChild, c);
		}
		return null;
	}

	@Test
	public void treeViewShowsSelectsAndDrags() throws Exception {
		ITDTest.Box pBox = new ITDTest.Box();
		ITDTest.Item pItem = new ITDTest.Item();
		pBox.add(pItem);

		ITDTreeView pView = new ITDTreeView();
		pView.setData(pBox);
		ArrayList<ITDClass> alSelected = new ArrayList<ITDClass>();
		pView.addUpdate(p -> alSelected.add(p));

		JTree jtTree = find(pView, JTree.class);
		DefaultMutableTreeNode pRoot = (DefaultMutableTreeNode) jtTree.getModel().getRoot();
		assertSame(pBox, pRoot.getUserObject());
		assertSame(pItem, ((DefaultMutableTreeNode) pRoot.getChildAt(0)).getUserObject());

		// Selecting the child node's path fires the update listener exactly once, with the item.
		jtTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) pRoot.getChildAt(0)).getPath()));
		assertEquals(1, alSelected.size());
		assertSame(pItem, alSelected.get(0));

		ITDClassTransferHandler pHandler = (ITDClassTransferHandler) jtTree.getTransferHandler();
		assertSame(pItem, pHandler.createTransferable(jtTree).getTransferData(ITDClassTransferHandler.g_pDataFlavor));
	}

	@Test
	public void propertyGridEditsValues() {
		JPanel pPanel = new JPanel(new BorderLayout());
		assertTrue(PropertyGrid.showPropertiesGrid(pPanel));
		// A second install into the same panel returns false.
		assertFalse(PropertyGrid.showPropertiesGrid(pPanel));

		ITDTest.Item pItem = new ITDTest.Item();
		PropertyGrid.showProperties(pItem.getProperties());
		JTable jtTable = find(pPanel, JTable.class);
		assertEquals(2, jtTable.getRowCount());
		assertEquals("name", jtTable.getValueAt(0, 0));
		assertFalse(jtTable.isCellEditable(0, 0));

		// Editing the value column writes through to the item's property.
		jtTable.setValueAt("renamed", 0, 1);
		assertEquals("renamed", pItem.getProperty("name").getAsString());
	}
}
