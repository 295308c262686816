/*
 * Fills the HProject given beforehand with the name, optional animation file, one globals set and
 * the top-level entities.
 */
package com.dalmetec.hase.edl;

import com.dalmetec.bnf.symbols.Symbol;

import uk.ac.ed.inf.hase.engine.HProject;
import uk.ac.ed.inf.hase.engine.entities.HEntity;
import uk.ac.ed.inf.hase.engine.parameters.HGlobals;
import uk.ac.ed.inf.hase.engine.parameters.HParameter;

/**
 * PROJECT name, its ANIMATION file, its GLOBALS and its top-level entities.
 */
public class EDLFile extends Symbol{

	private HProject m_pProject = null;

	/**
	 * Must be called before compile, which writes into this project.
	 */
	public void setProject(HProject pProject){
		m_pProject = pProject;
	}

	@Override
	public void compile(){
		m_pProject.getProperty("name").setFromString(m_alTokens.get(0));
		if(m_alTokens.size() > 1)
			m_pProject.setAnimationFile(m_alTokens.get(1));

		// Every parameter child goes into one new HGlobals, which is added even when empty.
		HGlobals pGlobals = new HGlobals();
		for(Symbol pChild : m_alChildren)
			if(pChild.m_pObject instanceof HParameter)
				pGlobals.add((HParameter) pChild.m_pObject);
		m_pProject.add(pGlobals);

		// Entities are added after the globals.
		for(Symbol pChild : m_alChildren)
			if(pChild instanceof EDLEntity)
				m_pProject.add((HEntity) pChild.m_pObject);
	}
}
