/*
 * Lets a JTree export the ITDClass held by its selected node as a copy. The object is wrapped in
 * ITDTransferableClass and tagged with a JVM-local object-reference flavor, so the object itself
 * is handed over within the running JVM.
 */
package com.dalmetec.swing;

import com.dalmetec.itd.ITDClass;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Provides concrete transfer handler which transfers ITD classes from a JTree
 * 
 *
 */
public class ITDClassTransferHandler extends TransferHandler {

	public static final DataFlavor g_pDataFlavor = new DataFlavor( "application/x-java-jvm-local-objectref;class=\"" 
				+ ITDClass.class.getName() + "\"",  "ITDClass.class" );  
	/*
	 * @param c
	 * @return
	 */
	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.COPY;
	}

	/* (non-Javadoc)
	 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
	 */
	@Override
	protected Transferable createTransferable(JComponent c) {
		JTree tree = (JTree) c;
		TreePath path = tree.getSelectionPath();
		// With no selection, or with a selected node whose user object is not an ITDClass, null is
		// returned and no transfer starts.
		if (path != null) {
			Object o = path.getLastPathComponent();
			DefaultMutableTreeNode pDefaultMutableTreeNode = (DefaultMutableTreeNode) o;
			o = pDefaultMutableTreeNode.getUserObject();
			if (ITDClass.class.isAssignableFrom(o.getClass())) {
				return new ITDTransferableClass((ITDClass) o);
			}
		}
		return null;
	}

}
