package uk.ac.ed.inf.hase.gui.trash;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import uk.ac.ed.inf.hase.gui.parameters.ParamCollection;

/**
 * An entity of the ELFPanel: its picture gives its place and size. Its child entities are shown
 * only while it is expanded; by default it is collapsed.
 */
public class Entity {
	private String m_szName;
	private ELFImage m_pImage;
	private Entity m_pParent = null;
	private boolean m_bExpanded = false;
	Vector<Port> m_vecPorts = new Vector<Port>();
	private Vector<Entity> m_vecChildren = new Vector<Entity>();

	public ParamCollection m_pParamCollection;

	public Entity(String szName, ELFImage pImage) {
		m_szName = szName;
		m_pImage = pImage;
		m_pParamCollection = new ParamCollection(szName);
	}

	public void addChild(Entity pChild) {
		pChild.m_pParent = this;
		m_vecChildren.add(pChild);
	}

	public String getName() {
		return m_szName;
	}

	public int getX() {
		return m_pImage.x;
	}

	public int getY() {
		return m_pImage.y;
	}

	/**
	 * Its ports are placed from its corner, so they move with it.
	 */
	public void move(int nX, int nY) {
		m_pImage.x = nX;
		m_pImage.y = nY;
	}

	/**
	 * @return Whether every entity above it is expanded.
	 */
	public boolean isShown() {
		return m_pParent == null || (m_pParent.m_bExpanded && m_pParent.isShown());
	}

	/**
	 * @return The deepest shown entity at the point, or null.
	 */
	public Entity isClicked(int nX, int nY) {
		if (m_bExpanded) {
			for (Entity pChild : m_vecChildren) {
				Entity pClicked = pChild.isClicked(nX, nY);
				if (pClicked != null)
					return pClicked;
			}
		}
		if (nX >= getX() && nX < getX() + m_pImage.image.getIconWidth() && nY >= getY() && nY < getY() + m_pImage.image.getIconHeight())
			return this;
		return null;
	}

	public void expand() {
		m_bExpanded = true;
	}

	public void collapse() {
		m_bExpanded = false;
	}

	public void setStateToDefault() {
		m_bExpanded = false;
	}

	public Entity getEntity(String szName) {
		for (Entity pEntity : getAllIncChildren())
			if (pEntity.getName().equals(szName))
				return pEntity;
		return null;
	}

	/**
	 * @return All its descendants, each before its own children.
	 */
	public Vector<Entity> getAllIncChildren() {
		Vector<Entity> vecAll = new Vector<Entity>();
		for (Entity pChild : m_vecChildren) {
			vecAll.add(pChild);
			vecAll.addAll(pChild.getAllIncChildren());
		}
		return vecAll;
	}

	/**
	 * @return A link from each of its ports to the same-named port of each child.
	 */
	public Vector<Link> mapLinksToChild() {
		Vector<Link> vecLinks = new Vector<Link>();
		for (Port pPort : m_vecPorts)
			for (Entity pChild : m_vecChildren)
				for (Port pChildPort : pChild.m_vecPorts)
					if (pChildPort.getPortName().equals(pPort.getPortName()))
						vecLinks.add(new Link(pPort, pChildPort, true, 1));
		return vecLinks;
	}

	public void draw(Graphics g, Component c) {
		m_pImage.image.paintIcon(c, g, getX(), getY());
		if (m_bExpanded)
			for (Entity pChild : m_vecChildren)
				pChild.draw(g, c);
	}
}
