/*
 * Base of an object model in which each object has a kind (type, instance or derived), an optional
 * link to the object it was derived from, a parent container and an ordered list of properties.
 * derive() builds a new object of the same runtime class that points back to this one and takes
 * its property values. The kind checks log an error whenever the kind and that link disagree.
 */
package com.dalmetec.itd;

import com.dalmetec.console.AConsole;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public abstract class ITDClass<T extends ITDClass>
	{
	/**
	 * Kept in order, because derive copies values by position.
	 */
	protected final ArrayList<ITDProperty> m_alProperties = new ArrayList<ITDProperty>(); 

	
	protected ITDClass<? extends ITDClass> m_pType = null;
	protected ITDContainerClass<?> m_pParent = null;
	protected ITDKind m_eKind = ITDKind.Type; 
	
	protected String[] m_ppITDNames = null;

    public ITDKind getITDKind()
    	{
    	return m_eKind;
    	}

    /**
     * Needs an array with one name per ITDKind ordinal; while it is null this throws
     * NullPointerException.
     */
    public String getITDName( ITDKind eKind )
    	{
    	return m_ppITDNames[ eKind.ordinal() ];
    	}
   
    @SuppressWarnings("unchecked")
	protected void add( ITDProperty pNewProperty )
		{
		m_alProperties.add( pNewProperty );
		}
    
    protected void clearAllProperty()
    	{
    	m_alProperties.clear();
    	}
    	
    public ITDContainerClass<?> getParent()
    	{
    	return m_pParent;
    	}
    
    /**
     * Walks up the parent links and returns the first ancestor whose class is c or a subclass of
     * it, cast unchecked to the caller's type.
     */
    public <S> S findParent( Class<?> c )
    	{
		ITDContainerClass<?> pSymbol  = m_pParent;
		
		while ( pSymbol != null )
			{
			if ( c.isAssignableFrom( pSymbol.getClass() ) )
				return (S) pSymbol;
			pSymbol = pSymbol.m_pParent;
			}
		
		return null;
    	}
    
    public void updateFromParameters() 
    	{
    	}
    
    protected void parentChanged()
    	{
    	}
    
    public boolean isInstance()
    	{
    	// The rule checked here is that an instance must point to a type, a derived object to a
    	// non-type, and a type to nothing.
    	if ( ( m_eKind == ITDKind.Instance ) && !( ( m_pType != null ) && ( m_pType.isType() ) ) )
    		AConsole.debug_error( "ITDClass class error, class reported as instance, but is not derived from a type." );

    	return ( m_eKind ==  ITDKind.Instance );
    	}

    public boolean isDerived()
    	{
    	if ( ( m_eKind == ITDKind.Derived ) && !( ( m_pType != null ) && ( !m_pType.isType() ) ) )
    		AConsole.debug_error( "ITDClass class error, class reported as derived, but is not derived from an instance." );

    	return ( m_eKind ==  ITDKind.Derived );
    	}
    
    public boolean isType()
    	{
    	if ( ( m_eKind == ITDKind.Type ) && !( m_pType == null ) )
    		AConsole.debug_error( "ITDClass class error, class reported as type, but has not type member." );

    	return ( m_eKind ==  ITDKind.Type );
    	}
    
	public T getType()
		{
		if( m_pType == null )
			return (T) this;
		else
			return (T) m_pType;
		}
	
    public T getBaseType()
    	{
		if ( m_pType == null )
			return (T) this;

		T pT = (T) m_pType;
		
		while ( pT.m_pType != null )
			pT = (T) pT.m_pType;
		
		return pT;	
    	}
    
    /**
     * Deriving a type yields an instance and deriving anything else yields a derived object. The
     * no-argument constructor must register the same properties in the same order, since values
     * are copied by index as strings. Null is returned if the class cannot be instantiated.
     */
    public T derive()
    	{
    	try
			{
			T pNew = (T) this.getClass().newInstance();
			pNew.m_pType = this;
			pNew.m_eKind = ( m_pType == null ? ITDKind.Instance : ITDKind.Derived );
			
			int nCount = m_alProperties.size();
			for( int n = 0; n < nCount; n++ )
				( (ITDProperty) pNew.m_alProperties.get( n ) ).setFromString( m_alProperties.get( n ).getAsString() );
			
			return pNew;
			}
    	catch ( InstantiationException ex )
			{
    		AConsole.debug_info( ex );
			return null;
			}
		catch ( IllegalAccessException ex )
			{
			AConsole.debug_info( ex );
			return null;
			}
    	}
    
	public ITDProperty[] getProperties()
		{
		return m_alProperties.toArray( new ITDProperty[ m_alProperties.size() ] );
		}
    
    public String getITDName() 
    	{
    	return m_ppITDNames[ m_eKind.ordinal() ];
		}
    
    public ITDProperty getProperty( String szName )
    	{
    	for( ITDProperty pProperty : m_alProperties )
    		if( pProperty.getName().equals( szName ) )
    			return pProperty;
    	
    	return null;
    	}
    	
	}
