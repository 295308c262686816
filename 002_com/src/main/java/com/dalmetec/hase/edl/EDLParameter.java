/*
 * Turns the type, name and optional start-value tokens into a named parameter derived from the
 * matching parameter type.
 */
package com.dalmetec.hase.edl;

import com.dalmetec.bnf.symbols.Symbol;
import com.dalmetec.console.AConsole;

import uk.ac.ed.inf.hase.engine.parameters.HCharParameter;
import uk.ac.ed.inf.hase.engine.parameters.HIntParameter;
import uk.ac.ed.inf.hase.engine.parameters.HLongParameter;
import uk.ac.ed.inf.hase.engine.parameters.HParameter;
import uk.ac.ed.inf.hase.engine.parameters.HUIntParameter;

/**
 * type name = start value;
 */
public class EDLParameter extends Symbol{

	@Override
	public void compile(){
		String szType = m_alTokens.get(0);
		String szName = m_alTokens.get(1);
		HParameter pType;
		// An unknown type is logged and leaves m_pObject null, so enclosing symbols skip this
		// parameter.
		switch(szType){
		case "int": pType = new HIntParameter(); break;
		case "char": pType = new HCharParameter(); break;
		case "long": pType = new HLongParameter(); break;
		case "unsigned": pType = new HUIntParameter(); break;
		default:
			AConsole.app_error("Unknown type " + szType + " of parameter " + szName);
			return;
		}

		// The new parameter comes from the type's derive and then takes its name from the second
		// token.
		HParameter pParameter = pType.derive();
		pParameter.setInstanceName(szName);
		// A rejected start value is logged, but the parameter is still kept.
		if(m_alTokens.size() > 2 && !pParameter.setValueFromParsableText(m_alTokens.get(2)))
			AConsole.app_error("Parameter " + szName + " can't take the value " + m_alTokens.get(2));
		m_pObject = pParameter;
	}
}
