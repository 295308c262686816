package com.dalmetec.bnf.symbols;

import com.dalmetec.itd.ITDClassRegister;

/**
 * Symbol classes by the name of the grammar rule they stand for.
 */
public class Register extends ITDClassRegister
	{
	}
