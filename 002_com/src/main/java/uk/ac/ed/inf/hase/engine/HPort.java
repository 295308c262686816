/*
 * Holds a port's name and its x, y offset as text properties. Draws the port as a red square
 * centred on that offset from the nearest HEntity above it. Without such an entity the port has no
 * bounds and is neither drawn nor picked.
 */
package uk.ac.ed.inf.hase.engine;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import com.dalmetec.hase.prj.IRenderable;
import com.dalmetec.hase.prj.RenderFilter;
import com.dalmetec.itd.ITDClass;
import com.dalmetec.itd.ITDProperty;

import uk.ac.ed.inf.hase.engine.entities.HEntity;

/**
 * A port of an entity, drawn as a small square at its offset from the entity's corner.
 */
public class HPort extends ITDClass<HPort> implements IRenderable {
	/**
	 * Side of the square in pixels.
	 */
	public static final int SIZE = 8;

	public HPort() {
		String szName = getClass().getSimpleName();
		// Uses the same name for all three ITD kinds.
		m_ppITDNames = new String[] { szName, szName, szName };
		add(new ITDProperty("name", ""));
		add(new ITDProperty("x", "0"));
		add(new ITDProperty("y", "0"));
	}

	public String getName() {
		return getProperty("name").getAsString();
	}

	@Override
	public String toString() {
		return getName();
	}

	protected Rectangle getBounds() {
		HEntity pEntity = findParent(HEntity.class);
		if (pEntity == null)
			return null;
		// Integer.decode accepts hex. An entity at (100, 50) with offsets "0x10" and "0" gives the
		// square (112, 46, 8, 8).
		return new Rectangle(pEntity.getX() + Integer.decode(getProperty("x").getAsString()) - SIZE / 2,
				pEntity.getY() + Integer.decode(getProperty("y").getAsString()) - SIZE / 2, SIZE, SIZE);
	}

	@Override
	public void render(Graphics2D g, RenderFilter pFilter, float fElapsedTime, double dWorldTime) {
		// The port is drawn only in the entities pass.
		Rectangle pBounds = pFilter.m_bRenderEntities ? getBounds() : null;
		if (pBounds != null) {
			g.setColor(Color.RED);
			g.fill(pBounds);
		}
	}

	@Override
	public IRenderable pick(Point pPoint) {
		// Picking ignores the render filter.
		Rectangle pBounds = getBounds();
		return (pBounds != null && pBounds.contains(pPoint)) ? this : null;
	}
}
