/*
 * Swing panel that draws an HProject and turns mouse events into actions on the project item under
 * the pointer. Hovering shows the name of a port, parameter or entity as a tooltip. A left click
 * hands ITD items to the pointer callback, or else expands or collapses subdivided entities. Other
 * buttons open the ParamCollection whose name matches the clicked entity. render() stores timing
 * values and repaints, paint() draws the project offscreen in two passes, and revalidate() sizes
 * the panel to the project's render size.
 */
package com.dalmetec.hase.gui.elf;

import com.dalmetec.hase.prj.IRenderable;
import com.dalmetec.hase.prj.RenderFilter;
import com.dalmetec.itd.ITDClass;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.VolatileImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import uk.ac.ed.inf.hase.engine.HPort;
import uk.ac.ed.inf.hase.engine.HProject;
import uk.ac.ed.inf.hase.engine.entities.HEntity;
import uk.ac.ed.inf.hase.engine.entities.HSubDividedEntity;
import uk.ac.ed.inf.hase.engine.parameters.HParameter;
import uk.ac.ed.inf.hase.gui.parameters.ParamCollection;
import uk.ac.ed.inf.hase.gui.parameters.VarableViewer;

public class ElfPanel extends JPanel
	{
    public ElfPanel( HProject pProject )
	    {
	    m_pProject = pProject;
	    // Registering the panel lets Swing ask it for tooltips; a zero initial delay shows them as
	    // soon as the pointer rests.
	    ToolTipManager.sharedInstance().registerComponent( this );
	    ToolTipManager.sharedInstance().setInitialDelay( 0 );
	    setBackground( Color.WHITE );
		    
	    // The listeners only forward to the protected clicked, moved and dragged methods, so
	    // subclasses can change behaviour by overriding those.
	    addMouseListener( new MouseAdapter() 
		    {
				@Override
				public void mouseClicked( MouseEvent evt ) 
					{
					clicked( evt );
					}
		    } );
	    
	    addMouseMotionListener( new MouseMotionAdapter() 
	    	{
	    		@Override
		    	public void mouseMoved( MouseEvent evt )
		    		{
		    		moved( evt );
		    		}
	    		
	    		@Override
		    	public void mouseDragged( MouseEvent evt ) 
		    		{
		    		dragged( evt );
		    		}
	    	} );
	     }
    
    /**
     * Receives left clicks on items that are ITDClass objects; while null, those clicks fall
     * through to the collapse handling.
     */
    public void setPointerCallback( IUICallback pPointerCallback )
    	{
    	m_pPointerCallback = pPointerCallback;
    	}
    
    /**
     * Picks the item under the pointer and sets the tooltip by type; the first matching test wins,
     * so an item that is both a port and an entity shows the port name.
     */
    protected void moved( MouseEvent evt )
    	{
		if( m_pProject == null )
			return;
		
    	IRenderable pItem = m_pProject.pick( evt.getPoint() );
    	
    	if( pItem != null )
    		{
        	if( HPort.class.isAssignableFrom( pItem.getClass() ) ) 
	        	{
	        	HPort pPort = (HPort) pItem;
	        	setToolTipText( pPort.getName() );	        	
				ToolTipManager.sharedInstance().setEnabled( true );
	        	}
        	else
        		if( HParameter.class.isAssignableFrom( pItem.getClass() ) ) 
    	        	{
        			HParameter pParameter = (HParameter) pItem;
    	        	setToolTipText( pParameter.getInstanceName() );	        	
    				ToolTipManager.sharedInstance().setEnabled( true );
    	        	}
	        	else
		        	if( HEntity.class.isAssignableFrom( pItem.getClass() ) ) 
			        	{
			        	HEntity pEntity = (HEntity) pItem;
			        	setToolTipText( pEntity.getName() );	        	
						ToolTipManager.sharedInstance().setEnabled( true );
			        	}
		        	else
			        	{
			        	setToolTipText( null );
						// ToolTipManager is shared, so disabling it here turns tooltips off for
						// every component until a later move enables it again.
						ToolTipManager.sharedInstance().setEnabled( false );
			        	}
    		}
    	else
    		{
        	setToolTipText( null );
			ToolTipManager.sharedInstance().setEnabled( false );
    		}
    	}
    
    /**
     * Empty hook; dragging does nothing unless a subclass overrides it.
     */
    protected void dragged( MouseEvent evt ) 
    	{
    	}
	    
    /**
     * Does nothing without a project or when nothing is picked at the click point.
     */
    protected void clicked( MouseEvent evt )
    	{
		if( m_pProject == null )
			return;
		
		IRenderable pItem = m_pProject.pick( evt.getPoint() );
		
		if( pItem == null )
			return;

		if( evt.getButton() == MouseEvent.BUTTON1 )
			{
			//Pass ITD items to the pointer callback.
			
			if( m_pPointerCallback != null ) 
				if( ITDClass.class.isAssignableFrom( pItem.getClass() ) ) 
					{
					// Returning here means ITD items never reach the collapse logic while a
					// callback is set.
					m_pPointerCallback.clickedLeft( (ITDClass) pItem );
					return;
					}

			//Collapse.
			
			try
				{
				// A collapsed subdivided entity is expanded; an already expanded one is left as it
				// is and the method returns.
				HSubDividedEntity pSubDivided = (HSubDividedEntity) pItem;
				
				if( ( pSubDivided != null ) && ( pSubDivided.isCollapsed() ) )
					{
					pSubDivided.setCollapsed(false);
					setToolTipText( null );
					ToolTipManager.sharedInstance().setEnabled( false );
					// Resizes the panel to the project's new render size, which changes when a
					// group is expanded.
					revalidate();
					}
				
				return;
				}
			catch( ClassCastException cce )
				{
				try 
					{
					// A plain entity is not subdivided, so the click instead collapses its parent
					// when that parent is a subdivided entity that is still expanded.
					HEntity pHEntity = (HEntity) pItem;
					
					HEntity pParent = pHEntity.getParentEntity();
					
					if( pParent != null )
						{
						try
							{
							HSubDividedEntity pSubDivided = (HSubDividedEntity) pParent;
							
							if( ( pSubDivided != null ) && !( pSubDivided.isCollapsed() ) )
								{
								pSubDivided.setCollapsed(true);							
								setToolTipText( null );
								ToolTipManager.sharedInstance().setEnabled( false );
								revalidate();
								}						
							}
						catch( ClassCastException cce1 )
							{
							return;
							}
						}
					}
				catch( ClassCastException cce1 )
					{
					return;
					}
				}
			}
		else //Attributes.
			{
			try
				{
				// Non-left clicks act only on entities; the first collection whose name equals the
				// entity's full name, ignoring case, is summoned.
				HEntity pHEntity = (HEntity) pItem;
				
				String szName = pHEntity.getFullName();
				
				for( ParamCollection pCollection : m_alParamCollections )
					{
					if( pCollection.m_szName.equalsIgnoreCase( szName ) )
						{
						// Pointer coordinates are panel-relative, so the panel's screen location
						// is added: a click at (10,20) on a panel at (100,200) opens the
						// collection at (110,220).
						pCollection.summon( new Point( evt.getPoint().x + getLocationOnScreen().x, evt.getPoint().y + getLocationOnScreen().y ) );
						return;
						}
					}
				}
			catch( ClassCastException cce )
				{
				return;
				}
			}
		}

    /**
     * repaint only schedules painting, so the timing values are stored for paint to pass on to the
     * project.
     */
    public void render( float fElapsedTime, double dWorldTime )
        {
        m_fElapsedTime = fElapsedTime;
        m_dWorldTime = dWorldTime;
        this.repaint();
        }

    protected float m_fElapsedTime = 0.0f;
    protected double m_dWorldTime = 0;
    
    @Override
    public void paint( Graphics g )
        {
        super.paint( g );
		
		if( m_pProject == null )
			return;
		
        // A fresh volatile image is made on every paint, sized to the panel's current width and
        // height.
        m_pVolatileImage = createVolatileImage( this.getWidth(), this.getHeight() );
        
        if( m_pVolatileImage != null )
            m_pRenderTarget = m_pVolatileImage.createGraphics();
        
        m_pRenderTarget.setBackground( Color.WHITE );
        m_pRenderTarget.clearRect( 0, 0, this.getWidth(), this.getHeight() );
                
        // Entities are drawn first and transient items second, so the transient items appear on
        // top.
        RenderFilter pFilter = new RenderFilter();
        pFilter.m_bRenderEntities = true;
        pFilter.m_bRenderTransient = false;
        
        m_pProject.render( m_pRenderTarget, pFilter, m_fElapsedTime, m_dWorldTime );
        
        pFilter.m_bRenderEntities = false;
        pFilter.m_bRenderTransient = true;
        
        m_pProject.render( m_pRenderTarget, pFilter, m_fElapsedTime, m_dWorldTime );
        
        // Copies the offscreen frame to the screen, then releases the graphics context made for
        // this frame.
        g.drawImage( m_pVolatileImage, 0, 0, this );
        m_pRenderTarget.dispose();
        }
    
    /**
     * All four sizes are set to the project's render size so that an enclosing layout or scroll
     * pane sees exactly that size; without a project the sizes stay as they are.
     */
    @Override
    public void revalidate()
    	{
    	super.revalidate();
    	
    	if( m_pProject != null )
    		{
    		Dimension pDim = m_pProject.getRenderSize();
    		setPreferredSize( pDim );
	        setMinimumSize( pDim );
	        setMaximumSize( pDim );
	        setSize( pDim );
    		}
    	
    	this.repaint();
    	}
    	
    public void revalidateParameters()
    	{
    	for( int n = 0; n < Parameters.size(); n++ )
    		Parameters.get( n ).revalidateParameters();
    	}
    
    /**
     * The project values are restored first and the viewers refreshed afterwards, so they show the
     * restored values; this needs a non-null project.
     */
    public void resetParams() 
		{
		m_pProject.restoreParameterValue();
		revalidateParameters();
		}

	/**
	 * Stores the backup that resetParams later restores.
	 */
	public void saveParams()
		{
		m_pProject.backupParameterValue();
		}
	
	public void lockParams( boolean bLock )
		{
		for( int n = 0; n < Parameters.size(); n++ )
			Parameters.get( n ).lock( bLock );
		}
	
	public void addParam( VarableViewer pVariableViewer )
		{
		Parameters.add( pVariableViewer );
		}
	
	/**
	 * Viewers added through addParam, refreshed and locked together.
	 */
	public ArrayList<VarableViewer> Parameters = new ArrayList<VarableViewer>();

	public HProject m_pProject;
	IUICallback m_pPointerCallback = null;
    protected VolatileImage m_pVolatileImage;
    protected Graphics2D m_pRenderTarget;
	/**
	 * Searched by name when an entity is clicked with a button other than the left one.
	 */
	public ArrayList<ParamCollection> m_alParamCollections = new ArrayList<ParamCollection>();
	}
