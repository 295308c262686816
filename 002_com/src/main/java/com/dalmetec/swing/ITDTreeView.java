package com.dalmetec.swing;

import com.dalmetec.itd.ITDClass;
import com.dalmetec.itd.ITDContainerClass;

import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 *
 * Combines ITD with a JTree view - allows structured data to be directly dragged and dropped from the ITD Tree 
 * 
 *
 */
public class ITDTreeView extends javax.swing.JPanel {

	/**
	 * Creates new form ITDTreeView
	 */
	public ITDTreeView() {
		initComponents();

		m_jtTreeView.setTransferHandler(new ITDClassTransferHandler());
		// With single selection, the last selected path component is the whole selection.
		m_jtTreeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_jtTreeView.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_jtTreeView.getLastSelectedPathComponent();
				if (node == null)
					return;
				Object nodeInfo = node.getUserObject();

				if (nodeInfo != null && ITDClass.class.isAssignableFrom(nodeInfo.getClass())) {
					ITDClass pClass = (ITDClass) nodeInfo;
					// Callbacks run in the order they were added, and only for nodes whose user
					// object is an ITDClass.
					for (ITDTreeViewSelected pSelected : m_alCallback) {
						pSelected.selected(pClass);
					}
				}
			}
		});
	}

	/*
	 * The root node of the ITD tree
	 * 
	 * @param pObject
	 */
	public void setData(ITDClass pObject) {
		m_pObject = pObject;
		updateTree();
	}

	public void setCellRenderer(TreeCellRenderer x) {
		m_jtTreeView.setCellRenderer(x);
	}

	/*
	 * Update tree Notifies panel data changed
	 */
	public void updateTree() {
		// A whole new model is built on each call, so expansion and selection are not carried
		// over.
		DefaultMutableTreeNode pTree = createTree(m_pObject);
		TreeModel pModel = new DefaultTreeModel(pTree);
		m_jtTreeView.setModel(pModel);
	}

	/*
	 * Populates TreeView with root tree
	 * 
	 * @param pObject
	 */
	DefaultMutableTreeNode createTree(ITDClass pObject) {
		// A null object gives a null node, which as root leaves the tree empty.
		if (pObject == null)
			return null;

		DefaultMutableTreeNode pRootNode = new DefaultMutableTreeNode(pObject);

		// Containers are walked depth-first in index order, so the tree shows children in
		// container order.
		if (ITDContainerClass.class.isAssignableFrom(pObject.getClass())) {
			ITDContainerClass pITDContainerClass = (ITDContainerClass) pObject;
			int nCount = pITDContainerClass.size();
			for (int n = 0; n < nCount; n++) {
				DefaultMutableTreeNode pChild = createTree(pITDContainerClass.get(n));
				if (pChild != null) {
					pRootNode.add(pChild);
				}
			}
		}

		return pRootNode;
	}

	/*
	 * Registers a callback notified when a class is selected in the tree
	 * 
	 * @param pUpdateCallback
	 */
	public void addUpdate(ITDTreeViewSelected pUpdateCallback) {
		m_alCallback.add(pUpdateCallback);
	}

	public ITDClass m_pObject;

	ArrayList<ITDTreeViewSelected> m_alCallback = new ArrayList<ITDTreeViewSelected>();

	private void initComponents() {
		jScrollPane1 = new javax.swing.JScrollPane();
		m_jtTreeView = new javax.swing.JTree();

		setLayout(new java.awt.BorderLayout());
		
		// Needed for the transfer handler to start drags from the tree.
		m_jtTreeView.setDragEnabled(true);
		jScrollPane1.setViewportView(m_jtTreeView);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);
	}

	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTree m_jtTreeView;

}
