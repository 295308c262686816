package com.dalmetec.swing;

import com.dalmetec.itd.ITDClass;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Provides transferable objects which support the ITDClassTransferHandler
 * 
 *
 */
public class ITDTransferableClass implements Transferable {
	
	/**
	 * The object is held by reference, not copied, so a drop receives the same instance that sits
	 * in the tree.
	 */
	public ITDTransferableClass(ITDClass pObject) {
		m_pITDClass = pObject;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return m_pSupportedFlavors;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// only support ITDClass data flavors
		
		if( ITDClassTransferHandler.g_pDataFlavor.equals(flavor) )
			return true;
		else
			return false;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// only support ITDClass data flavors - so return the data
		return m_pITDClass;
	}

	ITDClass m_pITDClass;
	
	/**
	 * The only flavor offered, and the array is shared by every instance.
	 */
	protected static DataFlavor[] m_pSupportedFlavors = { ITDClassTransferHandler.g_pDataFlavor };

}
