/*
 * Parses an XML file into a DOM in the constructor and keeps its root element, then rebuilds an
 * ITD object tree from it on demand. loadElements(register) maps the root tag to a registered root
 * class and creates it by reflection. It copies matching attributes into the object's properties,
 * then walks the child elements recursively, mapping each tag name to a registered class and
 * adding each new object to its parent container. Problems are logged through AConsole: a bad
 * child element is skipped with its subtree, while a failed root yields null.
 */
package com.dalmetec.itd.serialiser;

import com.dalmetec.console.AConsole;
import com.dalmetec.itd.ITDClass;
import com.dalmetec.itd.ITDClassRegister;
import com.dalmetec.itd.ITDContainerClass;
import com.dalmetec.itd.ITDProperty;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Provides a simple mechanism for loading ITD classes from an XML doc
 * 
 *
 */
public class XMLReader {

	/*
	 * Parses the file and keeps its root element
	 *
	 * @param pFile
	 */
	public XMLReader(File pFile) {
		// Without a file the root element stays null, so loadElements later returns null.
		if (pFile == null) {
			AConsole.app_error("pFile is null in XMLReader.XMLReader( File pFile )");
			return;
		}
		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			// do not resolve external entities or DTDs
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbFactory.setXIncludeAware(false);
			dbFactory.setExpandEntityReferences(false);
			// The builder is created after the features are set because it takes the factory's
			// settings at this point.
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			try {
				Document doc = dBuilder.parse(pFile);
				// Any parse or read failure below leaves m_pRootElement null; the error is only
				// logged, not thrown.
				m_pRootElement = doc.getDocumentElement();
			} catch (SAXException ex) {
				AConsole.app_error("SAXException exception in XMLReader.XMLReader( File pFile )");
				AConsole.debug_info(ex);
			} catch (IOException ex) {
				AConsole.app_error("IO exception in XMLReader.XMLReader( File pFile )");
				AConsole.debug_info(ex);
			}
		} catch (ParserConfigurationException ex) {
			AConsole.app_error("ParserConfigurationException exception in XMLReader.XMLReader( File pFile )");
			AConsole.debug_info(ex);
		}
	}
	
	/*
	 * Loads properties of an object from an elements attributes
	 * 
	 * @param pNode
	 * @param pObject
	 */
	protected void loadAttributes(Element pNode, ITDClass pObject) {
		ITDProperty[] pProperties = pObject.getProperties();
		for( ITDProperty pProperty : pProperties ) {
			// getAttribute returns an empty string for an absent attribute, so hasAttribute
			// decides instead. A property with no matching attribute keeps the value the object
			// already had, while an attribute that is present but empty is still applied as an
			// empty string.
			String szPropertyValue = pNode.getAttribute(pProperty.getName());
			if( pNode.hasAttribute(pProperty.getName()) ) {
				pProperty.setFromString(szPropertyValue);
			}
		}
	}
	
	/*
	 * Loads elements for the container
	 * 
	 * @param pNode
	 */
	protected void loadElements(Element pNode, ITDClassRegister pClassRegister, ITDContainerClass pParent) {		
		Node pChildNode = pNode.getFirstChild();
		while (pChildNode != null) {
			// Text, comment and whitespace nodes between tags are passed over here.
			if (pChildNode.getNodeType() == Node.ELEMENT_NODE) {
				Element pChildElement = (Element) pChildNode;
				String szNodeName = pChildElement.getNodeName();				
				Class pClass = pClassRegister.getRegisteredClass(szNodeName);
				// An unregistered tag drops that element and its whole subtree, and the debug log
				// is the only trace.
				if( pClass == null ) {
					AConsole.debug_error("No registered class found for " + szNodeName);
					// The cursor must advance before continue, or the loop would revisit the same
					// node forever.
					pChildNode = pChildNode.getNextSibling();
					continue;
				}
				
				ITDClass pNewClass = null;				
				try {
					pNewClass = (ITDClass) pClass.newInstance();
				} catch (InstantiationException ex) {
					AConsole.app_error("Could not create new instance of element " + pClass.getName());
					AConsole.debug_info(ex);
					pChildNode = pChildNode.getNextSibling();
					continue;
				} catch (IllegalAccessException ex) {
					AConsole.app_error("Could not create new instance of element " + pClass.getName());
					AConsole.debug_info(ex);
					pChildNode = pChildNode.getNextSibling();
					continue;
				}

				// Attributes are applied before the children are loaded and before the object
				// joins its parent.
				loadAttributes(pChildElement, pNewClass);				
				
				// recurse if the new class is a container; the cast fails otherwise
				try {
					// Any other exception from the nested load is logged, and the child is still
					// added with whatever loaded so far.
					ITDContainerClass pChildContainer = (ITDContainerClass) pNewClass;
					loadElements(pChildElement, pClassRegister, pChildContainer);
				} catch (ClassCastException ex) {
				} catch (Exception ex) {
					AConsole.app_error("Could not load the elements of " + szNodeName);
					AConsole.debug_info(ex);
				}
				
				// The add happens after the nested load, so each object arrives in its parent with
				// its children already in place.
				pParent.add(pNewClass);

			}
			
			pChildNode = pChildNode.getNextSibling();
		}
		
		
	}
	
	/*
	 * Creates the root container and loads its attributes and elements
	 * 
	 * @param pClassRegister
	 */
	public ITDContainerClass loadElements(ITDClassRegister pClassRegister) {		
		if( pClassRegister == null ) {
			AConsole.debug_error("XMLReader.loadElements called with pClassRegister == null");
			return null;
		}
		
		if( m_pRootElement == null )
			return null;
		
		Element pRootNode = this.m_pRootElement;
		
		String szRootNodeName = pRootNode.getNodeName();
		// The root tag is looked up with getRegisteredRootClass, which is separate from the lookup
		// used for child tags.
		Class pClass = pClassRegister.getRegisteredRootClass(szRootNodeName);
		if (pClass == null) {
			AConsole.app_error("No root class registered!");
			return null;
		}
				
		ITDContainerClass pNewContainer;

		try {
			// The registered root class must be an ITDContainerClass; a ClassCastException here is
			// not among the caught cases and reaches the caller.
			pNewContainer = (ITDContainerClass) pClass.newInstance();
		} catch (InstantiationException ex) {
			AConsole.app_error("Could not create new instance of root element " + pClass.getName());
			AConsole.debug_info(ex);
			return null;
		} catch (IllegalAccessException ex) {
			AConsole.app_error("Could not create new instance of root element " + pClass.getName());
			AConsole.debug_info(ex);
			return null;
		}

		loadAttributes(pRootNode, pNewContainer);
		loadElements(pRootNode, pClassRegister, pNewContainer);
		
		return pNewContainer;
	}

	private Element m_pRootElement = null;
}
