/*
 * Each port adds itself to its entity's port list as it is built, which is how Entity finds it for
 * mapLinksToChild. Its position is recomputed from the entity's corner on every call.
 */
package uk.ac.ed.inf.hase.gui.trash;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * A port placed at an offset from its entity's corner, drawn as a small square while its entity is
 * shown.
 */
public class Port {
	public static final int SIZE = 8;

	private String m_szName;
	private Entity m_pEntity;
	private int m_nX;
	private int m_nY;
	private Link m_pLink = null;

	public Port(Entity pEntity, String szName, int nX, int nY) {
		m_pEntity = pEntity;
		m_szName = szName;
		m_nX = nX;
		m_nY = nY;
		pEntity.m_vecPorts.add(this);
	}

	public String getPortName() {
		return m_szName;
	}

	public String getEntityName() {
		return m_pEntity.getName();
	}

	public int getX() {
		return m_pEntity.getX() + m_nX;
	}

	public int getY() {
		return m_pEntity.getY() + m_nY;
	}

	public void setLink(Link pLink) {
		m_pLink = pLink;
	}

	public Port isClicked(int nX, int nY) {
		// A hit is within SIZE / 2 = 4 px of the centre on both axes, inclusive, so the area is 9
		// by 9 px.
		boolean bHit = Math.abs(nX - getX()) <= SIZE / 2 && Math.abs(nY - getY()) <= SIZE / 2;
		return (bHit && m_pEntity.isShown()) ? this : null;
	}

	public void draw(Graphics g, Component c) {
		if (m_pEntity.isShown()) {
			// Red until setLink gives it a link.
			g.setColor(m_pLink == null ? Color.RED : Color.BLUE);
			g.fillRect(getX() - SIZE / 2, getY() - SIZE / 2, SIZE, SIZE);
		}
	}
}
