package com.dalmetec.itd.serialiser;

import com.dalmetec.itd.ITDClass;
import com.dalmetec.itd.ITDContainerClass;
import com.dalmetec.itd.ITDProperty;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Provides a simple mechanism for storing ITD classes to XML doc
 * 
 *
 */
public class XMLWriter {

	
	/*
	 * Creates an empty document to be written to the file
	 *
	 * @param pFile
	 */
	public XMLWriter(File pFile) {
		
		// Nothing is written to the file until saveElements(ITDContainerClass) runs.
		m_pFile = pFile;
		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder;

		try {
			dBuilder = dbFactory.newDocumentBuilder();
			m_pDoc = dBuilder.newDocument();

		} catch (ParserConfigurationException e) {
		}
	}

	/*
	 * Saves properties of an object to an elements attributes
	 * 
	 * @param pNode
	 * @param pObject
	 */
	protected void saveAttributes(Element pNode, ITDClass pObject) {
		ITDProperty[] pProperties = pObject.getProperties();
		int nCount = pProperties.length;
		for( int n = 0; n < nCount; n++ ) {
			ITDProperty pProperty = pProperties[n];
			// Every property is written, even with an empty value. Property names must be legal
			// XML names or createAttribute throws DOMException.
			Attr pAttr = m_pDoc.createAttribute(pProperty.getName());
			pAttr.setValue(pProperty.getAsString());

			pNode.setAttributeNode(pAttr);
		}
		
	}
	
	/*
	 * Saves elements for the container
	 * 
	 * @param pParent
	 * @param pObject
	 */
	protected void saveElements(Element pParent, ITDClass pObject) {
		// The ITD name becomes the element name, which XMLReader maps back through the class
		// register. Names must match registered ones for the document to load again.
		String szElementName = pObject.getITDName();
		Element pElement = m_pDoc.createElement(szElementName);
		
		saveAttributes(pElement, pObject);
				
		// recurse if the object is a container
		if( ITDContainerClass.class.isAssignableFrom(pObject.getClass()) ) {
			ITDContainerClass pContainer = (ITDContainerClass) pObject;
			int nCount = pContainer.size();
			for( int n = 0; n < nCount; n++ )
				saveElements(pElement, pContainer.get(n));
		}
		
		// Appended only after its attributes and whole subtree are built.
		pParent.appendChild(pElement);
	}

	/*
	 * Builds the document from the root container and writes it to the file
	 * 
	 * @param pRootContainer
	 * @return true when the document was written to the file
	 */
	public boolean saveElements(ITDContainerClass pRootContainer) {

		// A null root writes nothing, not even an empty file.
		if( pRootContainer == null )
			return false;
		
		String szRoot = pRootContainer.getITDName();
		Element pElement = m_pDoc.createElement(szRoot);		

		saveAttributes(pElement, pRootContainer);
		
		int nCount = pRootContainer.size();
		for( int n = 0; n < nCount; n++ )
			saveElements(pElement, pRootContainer.get(n));

		// A document holds one root element, so a second call on the same writer throws a
		// DOMException here.
		m_pDoc.appendChild(pElement);

		try {
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(m_pDoc);
			StreamResult result = new StreamResult(m_pFile);

			// Uses the transformer's default settings, so no indentation is added.
			transformer.transform(source, result);

		} catch (TransformerConfigurationException e) {
			return false;
		} catch (TransformerException e) {
			return false;
		}
		return true;
	}
	
	
	private Document m_pDoc = null;
	private File m_pFile = null;
}
