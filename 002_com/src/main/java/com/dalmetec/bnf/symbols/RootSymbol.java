package com.dalmetec.bnf.symbols;

/**
 * The root of a parse: its first child is the start rule's symbol.
 */
public class RootSymbol extends Symbol
	{
	}
