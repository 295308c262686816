package com.dalmetec.bnf.symbols;

import java.util.ArrayList;

/**
 * What a registered grammar rule matched: the symbols of the registered rules inside it, and the
 * text of the name, number and string tokens it matched outside those (literals are not kept).
 */
public class Symbol
	{
	public ArrayList<Symbol> m_alChildren = new ArrayList<Symbol>();
	public ArrayList<String> m_alTokens = new ArrayList<String>();

	/**
	 * What compile() built from this symbol, for the enclosing symbol to take.
	 */
	public Object m_pObject = null;

	/**
	 * Compiles the children first, then this symbol.
	 */
	public void compileUp()
		{
		for( Symbol pChild : m_alChildren )
			pChild.compileUp();

		compile();
		}

	public void compile()
		{
		}
	}
