package com.dalmetec.itd;

/**
 * What an ITD class is: a type, an instance derived from a type, or a class derived from an
 * instance. ITDClass.m_ppITDNames is indexed by the ordinal.
 */
public enum ITDKind
	{
	Type,
	Instance,
	Derived
	}
