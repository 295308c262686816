package com.dalmetec.hase.prj;

import java.awt.Graphics2D;
import java.awt.Point;

/**
 * An item of a project that draws itself and can be picked with the pointer.
 */
public interface IRenderable
	{
	void render( Graphics2D g, RenderFilter pFilter, float fElapsedTime, double dWorldTime );

	/**
	 * @return The item under the point, or null.
	 */
	IRenderable pick( Point pPoint );
	}
