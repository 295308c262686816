/*
 * Container in the ITD model that is itself an ITDClass and acts as a List of child ITD objects
 * backed by a private list. add(ITDClass), remove(Object) and clear() keep each child's parent
 * link in step and call the itemAdded, itemRemoved and parentChanged hooks. derive() copies the
 * whole subtree by deriving every child into a new container, and the find methods filter children
 * by runtime class.
 */
package com.dalmetec.itd;

import com.dalmetec.console.AConsole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

abstract public class ITDContainerClass<T extends ITDContainerClass> extends ITDClass<T> implements List<ITDClass> 
	{
	
	@Override
	public T derive() {
		// Children are derived and added before the new container's type link is set, and a child
		// whose derive returns null is left out.
		T pNew;
		try {
			pNew = (T) this.getClass().newInstance();
		} catch (InstantiationException | IllegalAccessException ex) {
			return null;
		}
		
		if( pNew != null ) {

			int nCount = this.size();
			
			for( int n = 0; n < nCount; n++ ) {
				ITDClass pNewItem = this.get( n ).derive();
			
				if( pNewItem != null )
					pNew.add( pNewItem );
			}
			
			pNew.m_pType = this;
			
			pNew.m_eKind = ( m_pType == null ? ITDKind.Instance : ITDKind.Derived );
			
			nCount = m_alProperties.size();
			
			for( int n = 0; n < nCount; n++ )
				( (ITDProperty) pNew.m_alProperties.get( n ) ).setFromString( m_alProperties.get( n ).getAsString() );

			return pNew;
		}

		return null;
	}

	protected void itemAdded( ITDClass pItem )
		{
		}
	
	protected void itemRemoved( ITDClass pItem )
		{
		}
	
	/**
	 * Children are taken off from last to first, and the list they are collected in is then read
	 * backwards, so the order is kept: A,B,C is removed as C,B,A and added as A,B,C. Each add goes
	 * through add(ITDClass), which sets the parent and calls the hooks. The result is always true.
	 */
	public boolean moveAll( ITDContainerClass pNewParent )
		{
		ArrayList<ITDClass> alTemp = new ArrayList<ITDClass>();
		
		int nSize = m_alChildren.size();
		
		for( int n = 0; n < nSize; n++ )
			{
			ITDClass pChild = m_alChildren.get( nSize - 1 - n );
			
			remove( pChild );
			
			alTemp.add( pChild );
			}

		for( int n = 0; n < nSize; n++ )
			{
			ITDClass pChild = alTemp.get( nSize - 1 - n );
			
			pNewParent.add( pChild );
			}

		alTemp.clear();
		return true;
		}
	
	/**
	 * Looks only at direct children and keeps those whose runtime class is c or a subclass, in
	 * list order.
	 */
	public < T > void findAll( ArrayList<T> alOutput, Class<?> c )
		{
		for( ITDClass sc : m_alChildren )
			try
				{
				T pT = (T) sc;
	
				if ( ( pT != null ) && ( c.isAssignableFrom( pT.getClass() ) )	)
					alOutput.add( pT );
				}
			catch( ClassCastException cce )
				{
				continue;
				}
		}

	@SuppressWarnings("unchecked")
	public < T > void findAllRecursive( ArrayList<T> alOutput, Class<?> c )
		{
		for( ITDClass sc : m_alChildren )
			{		
			try
				{
				T pT = (T) sc;
	
				if ( ( pT != null ) && ( c.isAssignableFrom( pT.getClass() ) )	)
					alOutput.add( pT );
				}
			catch( ClassCastException cce )
				{
				// We can ignore this!
				}
			
	        if ( ITDContainerClass.class.isAssignableFrom( sc.getClass() ) )
	        	((ITDContainerClass) sc).findAllRecursive( alOutput, c );
			}
		}

	/**
	 * Returns the first direct child of class c or a subclass, or null; grandchildren are not
	 * searched.
	 */
	public < T > T findFirst( Class<?> c )
		{
		for( ITDClass sc : m_alChildren )
			try
				{
				T pT = (T) sc;
	
				if ( ( pT != null ) && ( c.isAssignableFrom( pT.getClass() ) )	)
					return pT;
				}
			catch( ClassCastException cce )
				{
				// We can ignore this!
				}
			
		return null;
		}
	
	/**
	 * Owned here; the List methods below act on this list.
	 */
	private final ArrayList<ITDClass> m_alChildren = new ArrayList<ITDClass>();
	
	@Override
	public int size()
		{
		return m_alChildren.size();
		}

	@Override
	public boolean isEmpty()
		{
		return m_alChildren.isEmpty();
		}

	@Override
	public boolean contains( Object o )
		{
		return m_alChildren.contains( o );
		}

	@Override
	public Iterator<ITDClass> iterator()
		{
		return m_alChildren.iterator();
		}

	@Override
	public Object[] toArray()
		{
		return m_alChildren.toArray();
		}

	@Override
	public <T> T[] toArray( T[] pArray )
		{
		return m_alChildren.toArray( pArray );
		}

	@Override
	protected void add( ITDProperty pNewProperty )
		{
		super.add( pNewProperty );
		}
	
	@Override
	public boolean add( ITDClass pItem )
		{
		// The parent link is set before the duplicate check. Hooks run after the child is in the
		// list, and parentChanged comes last so the child sees its new parent.
		if( pItem == null )
			return false;
		
		pItem.m_pParent = this;
		
		if ( m_alChildren.contains( pItem ) )
			{
			AConsole.debug_error( "An attempt was made to add the same object twice to the same container." );
			return false;
			}
		
		boolean bAdd = m_alChildren.add( pItem );
		
		itemAdded( pItem );
		
		pItem.parentChanged();
		return bAdd;
		}

	@Override
	public boolean remove( Object o )
		{
		// Any object that is not an ITDClass throws ClassCastException. itemRemoved runs while the
		// parent link is still set, and parentChanged runs after the link is cleared.
		ITDClass pItem = (ITDClass) o;
		itemRemoved( pItem );
		pItem.m_pParent = null;
		boolean bRemove = m_alChildren.remove( pItem );
		pItem.parentChanged();
		return bRemove;
		}

	@Override
	public boolean containsAll( Collection<?> c )
		{
		return m_alChildren.containsAll( c );
		}

	@Override
	public boolean addAll( Collection<? extends ITDClass> c )
		{
		// Adds straight to the list and calls itemAdded for each element, without touching parent
		// links or parentChanged.
		boolean bAdded = m_alChildren.addAll( c );
		
		for( ITDClass sc : c )
			itemAdded( sc );
		
		return bAdded;
		}

	@Override
	public boolean addAll( int index, Collection<? extends ITDClass> c )
		{
		boolean bAdded = m_alChildren.addAll( index, c );
		
		for( ITDClass sc : c )
			itemAdded( sc );
		
		return bAdded;
		}

	@Override
	public boolean removeAll( Collection<?> c )
		{
		boolean bRemoved = m_alChildren.removeAll( c );

		for( Object sc : c )
			itemRemoved( (ITDClass) sc );

		return bRemoved;
		}

	@Override
	public boolean retainAll( Collection<?> c )
		{
		// itemRemoved is called for each child not in c before the list is narrowed.
		for( ITDClass sc : m_alChildren )
			if( !c.contains( sc ) )
				itemRemoved( sc );
		
		return m_alChildren.retainAll( c );
		}

	@Override
	public void clear()
		{
		for( ITDClass pItem : m_alChildren )
			{
			itemRemoved( pItem );
			// As in remove, parentChanged sees the cleared parent link.
			pItem.m_pParent = null;
			pItem.parentChanged();
			}
		m_alChildren.clear();
		}

	@Override
	public ITDClass get( int index )
		{
		return m_alChildren.get( index );
		}

	@Override
	public ITDClass set( int index, ITDClass element )
		{
		// The index-based mutators below go straight to the list, with no parent update and no
		// hooks.
		return m_alChildren.set( index, element );
		}

	@Override
	public void add( int index, ITDClass element )
		{
		m_alChildren.add( index, element );
		}

	@Override
	public ITDClass remove( int index )
		{
		return m_alChildren.remove( index );
		}

	@Override
	public int indexOf( Object o )
		{
		return m_alChildren.indexOf( o );
		}

	@Override
	public int lastIndexOf( Object o )
		{
		return m_alChildren.lastIndexOf( o );
		}

	@Override
	public ListIterator<ITDClass> listIterator()
		{
		// The iterators and subList are live views of the child list, so changes made through them
		// also skip the hooks.
		return m_alChildren.listIterator();
		}

	@Override
	public ListIterator<ITDClass> listIterator( int index )
		{
		return m_alChildren.listIterator( index );
		}

	@Override
	public List<ITDClass> subList( int fromIndex, int toIndex )
		{
		return m_alChildren.subList( fromIndex, toIndex );
		}
	}
