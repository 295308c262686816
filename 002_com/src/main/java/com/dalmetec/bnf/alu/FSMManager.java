package com.dalmetec.bnf.alu;

/**
 * Where the last parse got furthest: line and column (both from 1) and that line's text.
 */
public class FSMManager
	{
	public static int g_nLastLine = 1;
	public static int g_nLastColumn = 1;
	public static String g_szLastLine = "";
	}
