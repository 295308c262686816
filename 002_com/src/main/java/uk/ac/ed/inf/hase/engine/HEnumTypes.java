/*
 * Three plain nested enumerations whose constants carry no values or behaviour.
 */
package uk.ac.ed.inf.hase.engine;

public class HEnumTypes {
	public enum HParameterType {
		BLANK, CHARP, LONGP
	}

	public enum HDisplayMode {
		NAME_VALUE, EXP, NAME_EXP
	}

	public enum HParameterGlobalDeclaration {
		GLOBAL, GLOBAL_EXTERN
	}
}
