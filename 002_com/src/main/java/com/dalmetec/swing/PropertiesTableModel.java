/*
 * Shows an array of ITDProperty objects as a two-column Swing table of names and values.
 */
package com.dalmetec.swing;

import com.dalmetec.itd.ITDProperty;

import javax.swing.table.AbstractTableModel;

/**
 * One row a property: its name, and its value, which is editable and written back to the property.
 */
public class PropertiesTableModel extends AbstractTableModel {

	public PropertiesTableModel(ITDProperty[] ppProperties) {
		// Stores the given array itself, so edits go to the same property objects.
		m_ppProperties = ppProperties;
	}

	@Override
	public int getRowCount() {
		return m_ppProperties.length;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int nColumn) {
		// Any column but 0 is named "Value".
		return nColumn == 0 ? "Name" : "Value";
	}

	@Override
	public Object getValueAt(int nRow, int nColumn) {
		return nColumn == 0 ? m_ppProperties[nRow].getName() : m_ppProperties[nRow].getAsString();
	}

	@Override
	public boolean isCellEditable(int nRow, int nColumn) {
		return nColumn == 1;
	}

	@Override
	public void setValueAt(Object pValue, int nRow, int nColumn) {
		// String.valueOf turns a null value into "null".
		m_ppProperties[nRow].setFromString(String.valueOf(pValue));
		// Tells listeners to redraw the cell from getAsString.
		fireTableCellUpdated(nRow, nColumn);
	}

	private ITDProperty[] m_ppProperties;
}
