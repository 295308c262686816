package com.dalmetec.console;

/**
 * Plain console logging: app_* messages are for the user, debug_* ones are marked as debug.
 * Warnings and errors go to System.err.
 */
public class AConsole
	{
	public static void debug_info( String szText )
		{
		System.out.println( "[debug] " + szText );
		}

	public static void debug_info( Exception ex )
		{
		System.out.println( "[debug] " + ex );
		}

	public static void debug_warning( String szText )
		{
		System.err.println( "[debug] warning: " + szText );
		}

	public static void debug_error( String szText )
		{
		System.err.println( "[debug] error: " + szText );
		}

	public static void app_info( String szText )
		{
		System.out.println( szText );
		}

	public static void app_error( String szText )
		{
		System.err.println( "Error: " + szText );
		}
	}
