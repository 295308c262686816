/*
 * Builds a Register that maps four EDL rule names to their Symbol classes; the parser makes
 * symbols only for these rules.
 */
package com.dalmetec.hase.edl;

import com.dalmetec.bnf.symbols.Register;

/**
 * The symbol classes of the EDL grammar's rules.
 */
public class EDLClasses{

	public static Register RegisterClasses(){
		Register pRegister = new Register();
		pRegister.registerClass(EDLFile.class, "EDLFile");
		pRegister.registerClass(EDLEntity.class, "Entity");
		pRegister.registerClass(EDLPort.class, "Port");
		pRegister.registerClass(EDLParameter.class, "Parameter");
		return pRegister;
	}
}
