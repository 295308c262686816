package com.dalmetec.hase.edl;

import com.dalmetec.bnf.symbols.Symbol;

import uk.ac.ed.inf.hase.engine.HPort;

/**
 * PORT name AT x y, the offset from its entity's corner.
 */
public class EDLPort extends Symbol{

	@Override
	public void compile(){
		HPort pPort = new HPort();
		pPort.getProperty("name").setFromString(m_alTokens.get(0));
		pPort.getProperty("x").setFromString(m_alTokens.get(1));
		pPort.getProperty("y").setFromString(m_alTokens.get(2));
		m_pObject = pPort;
	}
}
