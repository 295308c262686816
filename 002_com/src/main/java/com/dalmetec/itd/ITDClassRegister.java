/*
 * Maps ITD names to Java classes, marking some of them as root classes. A registered object adds
 * its runtime class once for each kind name it has, and a lookup scans the entries in registration
 * order, returning the first class whose name matches exactly. Registering a name twice adds a
 * second entry, but the earlier one keeps winning lookups.
 */
package com.dalmetec.itd;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ITDClassRegister
	{
	class RegsiteredClass
		{
		public String m_szClassName;
		public Class m_pClassType;
		public boolean m_bAny;
		public boolean m_bRootElement;
		}
	
	ArrayList<RegsiteredClass> m_alRegisterClasses = new ArrayList<RegsiteredClass>();
		
	/**
	 * Names are added in the order derived, instance, type, skipping any kind whose name is null.
	 */
	public void registerRootClass( ITDClass pClass ) 
		{
		if( pClass.getITDName( ITDKind.Derived ) != null )
			registerRootClass( pClass.getClass(), pClass.getITDName( ITDKind.Derived ) );
		if( pClass.getITDName( ITDKind.Instance ) != null )
			registerRootClass( pClass.getClass(), pClass.getITDName( ITDKind.Instance ) );
		if( pClass.getITDName( ITDKind.Type ) != null )
			registerRootClass( pClass.getClass(), pClass.getITDName( ITDKind.Type ) );			
		}
	
	public void registerClass( ITDClass pClass )
		{
		if( pClass.getITDName( ITDKind.Derived ) != null )
			registerClass( pClass.getClass(), pClass.getITDName( ITDKind.Derived ) );
		if( pClass.getITDName( ITDKind.Instance ) != null )
			registerClass( pClass.getClass(), pClass.getITDName( ITDKind.Instance ) );
		if( pClass.getITDName( ITDKind.Type ) != null )
			registerClass( pClass.getClass(), pClass.getITDName( ITDKind.Type ) );			
		}
	
	public void registerRootClass( Class pClass, String szClassName ) 
		{
		RegsiteredClass pNewClass = new RegsiteredClass();
		pNewClass.m_szClassName = szClassName;
		pNewClass.m_pClassType = pClass;
		pNewClass.m_bAny = true;
		pNewClass.m_bRootElement = true;
		m_alRegisterClasses.add( pNewClass );
		}
	
	public void registerClass( Class pClass, String szClassName )
		{
		RegsiteredClass pNewClass = new RegsiteredClass();
		pNewClass.m_szClassName = szClassName;
		pNewClass.m_pClassType = pClass;
		pNewClass.m_bAny = true;
		pNewClass.m_bRootElement = false;
		m_alRegisterClasses.add( pNewClass );
		}
	
    /**
     * Pattern.quote makes the match a literal comparison of the whole name, so "Cpu" does not
     * match "CpuCore"; entries are returned whether or not they are roots.
     */
    public Class getRegisteredClass( String szName ) 
      {
    	for( RegsiteredClass pClass : m_alRegisterClasses )
    		if( pClass.m_szClassName.matches( Pattern.quote( szName ) ) )
    			return pClass.m_pClassType;
    	
    	return null;
      } 
    
    /**
     * Like getRegisteredClass, but skips entries not registered as roots, so a root entry that
     * comes after a non-root entry with the same name is still found.
     */
    public Class getRegisteredRootClass( String szName )
    	{
    	for( RegsiteredClass pClass : m_alRegisterClasses )
    		if( ( pClass.m_szClassName.matches( Pattern.quote( szName ) ) ) && pClass.m_bRootElement )
    			return pClass.m_pClassType;
    	
    	return null;    	
    	}
	}
