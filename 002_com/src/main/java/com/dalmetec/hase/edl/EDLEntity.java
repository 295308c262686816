/*
 * Builds an HEntity from the symbol's first five tokens and the objects its compiled children
 * left.
 */
package com.dalmetec.hase.edl;

import com.dalmetec.bnf.symbols.Symbol;
import com.dalmetec.itd.ITDClass;

import uk.ac.ed.inf.hase.engine.entities.HEntity;
import uk.ac.ed.inf.hase.engine.entities.HSubDividedEntity;

/**
 * ENTITY name AT x y SIZE width height, with its ports, parameters and entities.
 */
public class EDLEntity extends Symbol{

	@Override
	public void compile(){
		// Any nested entity child makes this an HSubDividedEntity.
		boolean bSubDivided = false;
		for(Symbol pChild : m_alChildren)
			bSubDivided |= pChild instanceof EDLEntity;

		HEntity pEntity = bSubDivided ? new HSubDividedEntity() : new HEntity();
		String[] ppNames = { "name", "x", "y", "width", "height" };
		for(int n = 0; n < ppNames.length; n++)
			pEntity.getProperty(ppNames[n]).setFromString(m_alTokens.get(n));

		// Children with no object, such as a parameter of an unknown type, are skipped.
		for(Symbol pChild : m_alChildren)
			if(pChild.m_pObject != null)
				pEntity.add((ITDClass) pChild.m_pObject);

		m_pObject = pEntity;
	}
}
