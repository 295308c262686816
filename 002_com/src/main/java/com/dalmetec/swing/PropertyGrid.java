/*
 * Tracks one property table at a time through the static g_pDisplayedGrid, which showProperties
 * fills with a new table model. showPropertiesGrid creates a grid and adds it to a panel only
 * while none is registered. The ancestor listeners set the static when a grid gains an ancestor
 * and clear it when that grid leaves, so a later call can create a fresh grid.
 */
package com.dalmetec.swing;

import com.dalmetec.itd.ITDProperty;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Provides a dynamic property grid Show the properties class if supported - clear if none Note: This isn't currently
 * multi-view safe
 * 
 */
public class PropertyGrid extends javax.swing.JPanel {

	/**
	 * Creates new form PropertyGrid
	 */
	public PropertyGrid() {
		initComponents();
	}

	/*
	 * Creates property grid if not already created
	 */
	public static boolean showPropertiesGrid(JPanel pPanel) {
		// Returns false when a grid is already registered or the panel is null; the grid is added
		// with the BorderLayout CENTER constraint.
		if (g_pDisplayedGrid == null && pPanel != null) {
			g_pDisplayedGrid = new PropertyGrid();
			pPanel.add(g_pDisplayedGrid, BorderLayout.CENTER);
			pPanel.setName("Properties");

			return true;
		}

		return false;
	}

	public static void showProperties(ITDProperty[] ppProperties) {
		if (g_pDisplayedGrid != null) {
			// Does nothing while no grid is registered; each call replaces the whole model.
			g_pDisplayedGrid.jTable1.setModel(new PropertiesTableModel(ppProperties));
		}
	}

	private void initComponents() {// GEN-BEGIN:initComponents
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();

		addAncestorListener(new javax.swing.event.AncestorListener() {
			public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
			}

			public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
				formAncestorAdded(evt);
			}

			public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
				formAncestorRemoved(evt);
			}
		});
		setLayout(new java.awt.BorderLayout());

		jTable1.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				{null, null},
				{null, null},
				{null, null},
				{null, null}
			},
			new String [] {
				"Name", "Value"
			}
		) {
			// Column 0 (Name) is read-only and column 1 (Value) is editable; the four empty rows
			// remain only until showProperties sets a model.
			boolean[] canEdit = new boolean [] {
				false, true
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		jTable1.setEditingColumn(1);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jTable1);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);
	}// GEN-END:initComponents

	private void formAncestorAdded(javax.swing.event.AncestorEvent evt) {// GEN-FIRST:event_formAncestorAdded
		if (g_pDisplayedGrid == null) {
			g_pDisplayedGrid = this;
		}
	}// GEN-LAST:event_formAncestorAdded

	private void formAncestorRemoved(javax.swing.event.AncestorEvent evt) {// GEN-FIRST:event_formAncestorRemoved
		// Only the registered grid clears the static, so removing a different grid leaves the
		// current one in place.
		if (g_pDisplayedGrid == this) {
			g_pDisplayedGrid = null;
		}
	}// GEN-LAST:event_formAncestorRemoved

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable1;

	// End of variables declaration//GEN-END:variables

	static final long serialVersionUID = 0L;

	/*
	 * The property grid currently displayed
	 */
	static PropertyGrid g_pDisplayedGrid = null;

}
