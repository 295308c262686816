package com.dalmetec.itd;

/**
 * A named property held as text. A class may override getAsString and setFromString to bind the
 * property to a field of its own.
 */
public class ITDProperty
	{
	protected String m_szName;
	protected String m_szValue;

	public ITDProperty( String szName, String szValue )
		{
		m_szName = szName;
		m_szValue = szValue;
		}

	public String getName()
		{
		return m_szName;
		}

	public String getAsString()
		{
		return m_szValue;
		}

	public void setFromString( String szValue )
		{
		m_szValue = szValue;
		}
	}
