/*
 * Shows a hierarchy of entities with their ports, labels and links in a Swing panel, and handles
 * the mouse: hovering shows a tool tip, clicking expands or collapses an entity or opens its
 * parameters, and dragging moves an entity in edit mode. Drawing goes through three cached
 * volatile images: level 1 is a white background, level 2 adds the diagram on top of it, and level
 * 3 copies level 2 so that outside code can draw over it. Setting the level 1 image to null is how
 * every change asks for a rebuild on the next update. The panel's size follows the bounds of the
 * ELF images.
 */
package uk.ac.ed.inf.hase.gui.trash;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.VolatileImage;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import uk.ac.ed.inf.hase.gui.HaseGUI;
import uk.ac.ed.inf.hase.gui.parameters.VarableViewer;

@SuppressWarnings("serial")
public class ELFPanel extends JPanel{

	/**
	 * ELFImage entries, each with an icon and an x, y offset, held as the caller passed them; they
	 * are read only to work out the panel size.
	 */
	private Vector ELFImages;

	public Vector States;
	public Vector Links;
	public Vector Labels;
	public Vector <VarableViewer>Parameters;
	public Vector Ports;
	public Vector Entitys;
	public Vector ParentEntitys;

	/**
	 * Width and height of every back buffer and of the preferred size; paint and revalidate only
	 * raise them, and clearAll sets them back to zero.
	 */
	int xSize=0;
	int ySize=0;

	private VolatileImage m_imgBackBufferLevel1;
	private Graphics2D m_gBackBufferLevel1;
	private VolatileImage m_imgBackBufferLevel2;
	private Graphics2D m_gBackBufferLevel2;
	private VolatileImage m_imgBackBufferLevel3;
	/**
	 * Valid only between enterLevel3Paint and exitLevel3Paint; it is disposed after that.
	 */
	public     Graphics2D m_gBackBufferLevel3;



	public ELFPanel(Vector ELFImages){
		this.ELFImages=ELFImages;

		Links= new Vector();
		States = new Vector();
		Labels = new Vector();
		Parameters = new Vector();
		Entitys = new Vector ();
		Ports = new Vector ();

		// A click is routed to checkMousePosition, and releasing the button drops the current drag
		// target.
		this.addMouseListener(new MouseAdapter() {

			public void mouseClicked(final MouseEvent evt){
				checkMousePosition(evt);
			}

			public void mouseReleased(final MouseEvent evt){
				m_pEntity = null;
			}

		});

		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(final MouseEvent evt) {
				mouseMove(evt);
			}
			public void mouseDragged(final MouseEvent evt){
				mouseDrag(evt);
			}

		});
	}

	/**Adds the links from each top level entity's ports to its child
	* entitys to the panel's links.
	*/
	public void mapPortToChildrenEntitys(){
		for (int n = 0; n < Entitys.size(); n++ ){
			Entity pEntity = (Entity)Entitys.get(n);
			Links.addAll(pEntity.mapLinksToChild());
		}

	}


	/**
	 * Entity grabbed by the current drag, plus the cursor's offset from its origin so it does not
	 * jump to the pointer.
	 */
	private Entity m_pEntity=null;
	private int m_nDragOffsetX;
	private int m_nDragOffsetY;

	/**
	 * Latches the first top-level entity whose isClicked returns non-null, which may be a
	 * different entity from the list element. For example, pressing at (120,80) on an entity at
	 * (100,50) stores the offset (20,30), and dragging to (200,100) then moves it to (180,70).
	 */
	public void mouseDrag(final MouseEvent evt){
		Entity pEntity = null;

		if (m_pEntity == null){

			for (int n = 0; n < Entitys.size(); n++ ){
				pEntity = (Entity)Entitys.get(n);
				pEntity = pEntity.isClicked(evt.getX(), evt.getY());
				if (pEntity != null){
					m_nDragOffsetX = evt.getX() - pEntity.getX();
					m_nDragOffsetY = evt.getY() - pEntity.getY(); 
					// The grabbed entity stays the drag target until the button is released or
					// mouseMove finds nothing under the cursor.
					m_pEntity = pEntity;
					break;
				}
			}
		}

		if (m_pEntity != null){
			// Outside edit mode the target is still latched but nothing moves.
			if(HaseGUI.g_bEditMode){
				m_pEntity.move(evt.getX() - m_nDragOffsetX, evt.getY() - m_nDragOffsetY);
				m_imgBackBufferLevel1=null;
				repaint();
			}
		}
	}

	/**
	 * Picks the tool tip from labels first, then entities, then ports, taking the first hit in
	 * list order. Ports are scanned whenever no entity matched, and that includes the case where a
	 * label matched, so a port hit replaces a label's tip.
	 */
	public void mouseMove(final MouseEvent evt){

		Label pLabel = null;
		for (int n = 0; n < Labels.size(); n++ ){
			pLabel = (Label)Labels.get(n);
			pLabel = pLabel.isClicked(evt.getX(), evt.getY());
			if (pLabel != null){
				this.setToolTipText(pLabel.getName());
				break;
			}
		}

		Entity pEntity = null;
		if (pLabel == null) {
			for (int n = 0; n < Entitys.size(); n++ ){
				pEntity = (Entity)Entitys.get(n);
				pEntity = pEntity.isClicked(evt.getX(), evt.getY());
				if (pEntity != null){
					this.setToolTipText(pEntity.getName());
					break;
				}
			}
		}  

		Port pPort = null;
		if (pEntity == null) {
			for (int n = 0; n < Ports.size(); n++ ){
				pPort = (Port)Ports.get(n);
				pPort = pPort.isClicked(evt.getX(), evt.getY());
				if (pPort != null){
					this.setToolTipText(pPort.getPortName());
					break;
				}
			}
		}  

		// With nothing under the cursor the tip is cleared and any drag target is dropped.
		if ((pLabel ==null) && (pEntity == null) && pPort == null){
			this.setToolTipText(null);
			m_pEntity = null;
		}

	}

	/**
	 * Handles only the first top-level entity hit. Modifier tests use exact equality, so
	 * shift+ctrl+left counts as a plain left click and expands.
	 */
	public void checkMousePosition(final MouseEvent evt){


		String szEntity="none";
		Entity pEntity = null;

		for (int n = 0; n < Entitys.size(); n++ ){
			pEntity = (Entity)Entitys.get(n);
			pEntity = pEntity.isClicked(evt.getX(), evt.getY());
			if (pEntity != null){

				// middle click or shift+left click opens the parameters, left click expands,
				// right click or ctrl+left click collapses
				if ((evt.getButton() == MouseEvent.BUTTON2) ||
						((evt.getButton() == MouseEvent.BUTTON1) && (evt.getModifiers() == (InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK)))
				){
					pEntity.m_pParamCollection.summon(new Point(evt.getPoint().x+this.getLocationOnScreen().x, evt.getPoint().y+this.getLocationOnScreen().y));


				} else if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getModifiers()  != (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK)) ){
					pEntity.expand();
				} else if ((evt.getButton() == MouseEvent.BUTTON3) || ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getModifiers()  == (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK)))){
					pEntity.collapse();
				}
				m_imgBackBufferLevel1=null;
				// Paints at once through getGraphics instead of queuing a repaint, so the new
				// state shows before the handler returns.
				Graphics g = this.getGraphics();
				update(g);
				g.dispose();
				break;
			}

		}

	}

	/**
	 * Starts new empty lists and zero size; ELFImages and ParentEntitys are kept, and the level 2
	 * and 3 images become stale because of the size check.
	 */
	public void clearAll(){
		xSize=0;
		ySize=0;
		Links= new Vector();
		States = new Vector();
		Labels = new Vector();
		Parameters = new Vector();
		Entitys = new Vector ();
		Ports = new Vector ();
		m_imgBackBufferLevel1=null;
	}

	/**
	 * Checks each top-level entity by exact name, then asks it to search its own children; the
	 * first match in list order wins, and null is returned when nothing matches.
	 */
	public Entity getEntity(String szEntityName) {
		for (int n = 0; n < Entitys.size(); n++ ){
			Entity pEntity = (Entity)Entitys.get(n);
			if (pEntity.getName().equals(szEntityName)) return pEntity;
			if (pEntity.getEntity(szEntityName) != null) return pEntity.getEntity(szEntityName);
		}
		return null;
	}

	public void addEntity(Entity pEntity){
		Entitys.add(pEntity);
	}


	/**Sets every entity, including all children, back to its
	 * default state, then the top level entitys, and repaints.
	 */
	public void resetEntityStates(){
		for (int n = 0; n < Entitys.size(); n++ ){
			Entity tempEntity = (Entity)Entitys.get(n);
			Entity pEntity;
			for (Iterator i = tempEntity.getAllIncChildren().iterator(); i.hasNext(); ) {
				pEntity = (Entity)i.next();

				pEntity.setStateToDefault();

			}
		}

		for (int n = 0; n < Entitys.size(); n++ ){
			Entity tempEntity = (Entity)Entitys.get(n);
			tempEntity.setStateToDefault();
		}

		m_imgBackBufferLevel1=null;
		repaint();

	}

	public void addPort(Port pPort){
		Ports.add(pPort);
	}

	public void addParam(VarableViewer pVarableViewer){
		Parameters.add(pVarableViewer);
	}

	/**
	 * The parameter methods below forward one call to every viewer in insertion order.
	 */
	public void resetParams(){
		for (int n = 0; n < Parameters.size(); n++ ){
			Parameters.get(n).reset();	
		}
	}

	public void revalidateParameters(){
		for (int n = 0; n < Parameters.size(); n++ ){
			Parameters.get(n).revalidateParameters();	
		}
	}

	public void saveParams(){
		for (int n = 0; n < Parameters.size(); n++ ){
			Parameters.get(n).save();	
		}
	}

	public void lockParams(boolean bLock){
		for (int n = 0; n < Parameters.size(); n++ ){
			Parameters.get(n).lock(bLock);	
		}
	}


	public Label addLabel(Entity pEntity,String szName,int nX,int nY){
		// The label is created with an empty third argument.
		Label tempLabel = new Label(pEntity,szName,"",nX,nY);
		Labels.add(tempLabel);
		return tempLabel;
	}

	/**
	 * Every link whose four names match, ignoring case, gets the corner, offset from its own
	 * source point: a source at (40,60) with nX=10 and nY=-5 gives a corner at (50,55).
	 */
	public void addCorner(String szDestEntity,String szDest, String szSourceEntity,String szSource,int nX,int nY){
		Link tempLink;
		for(int n=0;n<Links.size();n++){
			tempLink = (Link)Links.get(n);
			if((tempLink.getDestEntity().equalsIgnoreCase(szDestEntity)) 
					&&(tempLink.getSourceEntity().equalsIgnoreCase(szSourceEntity))	
					&&(tempLink.getDest().equalsIgnoreCase(szDest))		
					&&(tempLink.getSource().equalsIgnoreCase(szSource))){			
				tempLink.addCorner(tempLink.getSourceX()+nX,tempLink.getSourceY()+nY);
			}
		}
	}

	public void addLink(String szSource,String szSourceEntity,String szDest,String szDestEntity,boolean bVisable, int nWidth){

		Port pPortSource = null;
		Port pPortDest= null;

		// Scans from the newest port back, so when names repeat the last added port wins, and it
		// stops once both ends are found. Matching is case-sensitive, and because of the else-if a
		// port cannot serve as both ends.
		for (int i = Ports.size() -1; i > -1; i-- ){
			Port pPort = (Port) Ports.get(i);

			if (pPort.getPortName().equals(szDest) && pPort.getEntityName().equals(szDestEntity)){
				pPortDest = pPort;
			}else if (pPort.getPortName().equals(szSource) && pPort.getEntityName().equals(szSourceEntity)){
				pPortSource = pPort;
			}

			if ((pPortSource != null) && (pPortDest != null)){
				break;
			}

		}

		if ((pPortSource != null) && (pPortDest != null)){

			Link newLink = new Link(pPortSource,pPortDest,bVisable, nWidth);

			Links.add(newLink);
			// Both ports keep a reference to the new link.
			pPortSource.setLink(newLink);
			pPortDest.setLink(newLink);

		}else{
			// When either port is missing no link is made; only the names are printed to standard
			// output.
			System.out.println("Error adding a link, the port do not appear to exist");
			System.out.println("Entity:"+szSourceEntity);
			System.out.println("Source:"+szSource);
			System.out.println("Entity:"+szDestEntity);
			System.out.println("Dest:"+szDest);
		}
	}



	public void drawEntitys(Component c,Graphics g){
		for (int n = 0; n < Entitys.size(); n++ ){
			Entity pEntity = (Entity)Entitys.get(n);
			pEntity.draw(g, c);
		}
	}

	public void drawPorts(Component c,Graphics g){
		for (int n = 0; n < Ports.size(); n++ ){
			Port pPort = (Port)Ports.get(n);
			pPort.draw(g, c);
		}
	}

	public void drawLabels(Graphics g){
		for (int n = 0; n < Labels.size(); n++ ){
			Label pLabel = (Label)Labels.get(n);
			pLabel.draw(g);
		}
	}

	public void drawLinks(Graphics g){
		Link tempLink;
		for(int i=0;i<Links.size();i++){
			tempLink = (Link)Links.get(i);
			tempLink.draw(g);
		}
	}

	/** A buffer is made again when it is missing or the panel's size has changed. */
	private boolean isStale(VolatileImage img){
		return img == null || img.getWidth() != xSize || img.getHeight() != ySize;
	}

	/**
	 * Keeps the existing image if its size still fits and only clears it to white.
	 */
	public void level1Paint(){

		if (isStale(m_imgBackBufferLevel1)){
			m_imgBackBufferLevel1 = createVolatileImage(xSize, ySize);
		}
		m_gBackBufferLevel1 = m_imgBackBufferLevel1.createGraphics();
		m_gBackBufferLevel1.setBackground(Color.WHITE);
		m_gBackBufferLevel1.clearRect(0,0,xSize, ySize);
		m_gBackBufferLevel1.dispose();
	}

	public void level2Paint(){

		if (isStale(m_imgBackBufferLevel2)){
			m_imgBackBufferLevel2 = createVolatileImage(xSize,ySize);
		}
		m_gBackBufferLevel2 = m_imgBackBufferLevel2.createGraphics();
		// Copying level 1 first puts the background under the diagram.
		m_gBackBufferLevel2.drawImage(m_imgBackBufferLevel1, 0,0,this);

		// Order sets the stacking: entities at the bottom, then labels and links, with ports drawn
		// last on top.
		drawEntitys(this,m_gBackBufferLevel2);
		drawLabels(m_gBackBufferLevel2);
		drawLinks(m_gBackBufferLevel2);
		drawPorts(this,m_gBackBufferLevel2);

		m_gBackBufferLevel2.dispose();
	}

	/**
	 * Leaves m_gBackBufferLevel3 open so callers can draw overlays; exitLevel3Paint must follow to
	 * dispose it.
	 */
	public void enterLevel3Paint(){

		if (isStale(m_imgBackBufferLevel3)){
			m_imgBackBufferLevel3 = createVolatileImage(xSize, ySize);
		}
		m_gBackBufferLevel3 = m_imgBackBufferLevel3.createGraphics();
		m_gBackBufferLevel3.drawImage(m_imgBackBufferLevel2, 0,0,this);

	}

	public void exitLevel3Paint(){

		m_gBackBufferLevel3.dispose();

	}

	/**
	 * Overriding paint without calling super means JPanel's own painting of component, border and
	 * children does not run.
	 */
	public void paint(Graphics g){
		ELFImage temp;

		if (ELFImages != null){
			for(int i=0;i<ELFImages.size();i++){

				temp = (ELFImage)ELFImages.get(i);
				// Grows the size to fit each image plus a 15 pixel margin: an icon 200 wide at
				// x=30 with xSize 0 gives xSize 245. The size is never reduced here.
				if (temp.image.getIconWidth()+temp.x>xSize){
					xSize=temp.image.getIconWidth()+temp.x+15;
				}
				if (temp.image.getIconHeight()+temp.y>ySize){
					ySize=temp.image.getIconHeight()+temp.y+15;
				}
			}
		}


		setPreferredSize(new Dimension(xSize,ySize));
		setMinimumSize(new Dimension(xSize,ySize));


		update(g);

	}

	public void update(Graphics g){


		// Buffers are rebuilt only when level 1 has been dropped or the size has changed. Otherwise
		// the cached level 3 image is simply copied.
		if (isStale(m_imgBackBufferLevel1)){
			level1Paint();
			level2Paint();
			enterLevel3Paint();
			exitLevel3Paint();
		}


		// Level 3 is copied to the screen on every call, even when nothing was rebuilt.
		g.drawImage(m_imgBackBufferLevel3, 0, 0, this);

	}

	/**
	 * Repeats paint's size growth so layout sees the new preferred size.
	 */
	public void revalidate(){

		super.revalidate();


		ELFImage temp;

		if (ELFImages != null){
			for(int i=0;i<ELFImages.size();i++){

				temp = (ELFImage)ELFImages.get(i);
				if (temp.image.getIconWidth()+temp.x>xSize){
					xSize=temp.image.getIconWidth()+temp.x+15;
				}
				if (temp.image.getIconHeight()+temp.y>ySize){
					ySize=temp.image.getIconHeight()+temp.y+15;
				}
			}
		}

		setPreferredSize(new Dimension(xSize,ySize));
		setMinimumSize(new Dimension(xSize,ySize));


		// repaint only queues a paint, so clearing level 1 afterwards still makes that later paint
		// rebuild the buffers.
		super.repaint();
		m_imgBackBufferLevel1=null;

	}

}
