/*
 * Draws a polyline whose two ends are read from the ports on each draw, so they follow moved
 * entities while the corners stay fixed. With no corners it is one segment from source to
 * destination.
 */
package uk.ac.ed.inf.hase.gui.trash;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

/**
 * A line from a source port through its corners to a destination port.
 */
public class Link {
	private Port m_pSource;
	private Port m_pDest;
	private boolean m_bVisible;
	private int m_nWidth;
	/**
	 * In the order added; each corner becomes the next point of the line.
	 */
	private Vector<Point> m_vecCorners = new Vector<Point>();

	public Link(Port pSource, Port pDest, boolean bVisible, int nWidth) {
		m_pSource = pSource;
		m_pDest = pDest;
		m_bVisible = bVisible;
		m_nWidth = nWidth;
	}

	public String getSource() {
		return m_pSource.getPortName();
	}

	public String getDest() {
		return m_pDest.getPortName();
	}

	public String getSourceEntity() {
		return m_pSource.getEntityName();
	}

	public String getDestEntity() {
		return m_pDest.getEntityName();
	}

	public int getSourceX() {
		return m_pSource.getX();
	}

	public int getSourceY() {
		return m_pSource.getY();
	}

	public void addCorner(int nX, int nY) {
		m_vecCorners.add(new Point(nX, nY));
	}

	public void draw(Graphics g) {
		if (!m_bVisible)
			return;

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.BLACK);
		// The stroke stays set on the shared Graphics after this method returns.
		g2.setStroke(new BasicStroke(m_nWidth));
		Point pFrom = new Point(getSourceX(), getSourceY());
		// A copy, so that adding the destination does not make m_vecCorners grow on every draw.
		Vector<Point> vecTo = new Vector<Point>(m_vecCorners);
		vecTo.add(new Point(m_pDest.getX(), m_pDest.getY()));
		for (Point pTo : vecTo) {
			g2.drawLine(pFrom.x, pFrom.y, pTo.x, pTo.y);
			pFrom = pTo;
		}
	}
}
