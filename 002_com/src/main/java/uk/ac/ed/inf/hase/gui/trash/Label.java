package uk.ac.ed.inf.hase.gui.trash;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A text placed at an offset from its entity's corner; the pointer finds it by its name.
 */
public class Label {
	public static final int HEIGHT = 14;

	private Entity m_pEntity;
	private String m_szName;
	private String m_szText;
	private int m_nX;
	private int m_nY;

	public Label(Entity pEntity, String szName, String szText, int nX, int nY) {
		m_pEntity = pEntity;
		m_szName = szName;
		m_szText = szText;
		m_nX = nX;
		m_nY = nY;
	}

	public String getName() {
		return m_szName;
	}

	/**
	 * The label takes a line of HEIGHT from its place, as wide as its name or text.
	 */
	public Label isClicked(int nX, int nY) {
		int nLeft = m_pEntity.getX() + m_nX;
		int nTop = m_pEntity.getY() + m_nY;
		int nWidth = 7 * Math.max(1, Math.max(m_szName.length(), m_szText.length()));
		boolean bHit = nX >= nLeft && nX < nLeft + nWidth && nY >= nTop && nY < nTop + HEIGHT;
		return (bHit && m_pEntity.isShown()) ? this : null;
	}

	public void draw(Graphics g) {
		if (m_pEntity.isShown()) {
			g.setColor(Color.BLACK);
			g.drawString(m_szText, m_pEntity.getX() + m_nX, m_pEntity.getY() + m_nY + HEIGHT - 3);
		}
	}
}
