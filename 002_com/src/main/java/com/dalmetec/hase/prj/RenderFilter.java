package com.dalmetec.hase.prj;

/**
 * Chooses a render pass: the entities pass draws the structure (boxes, names, ports), the
 * transient pass what changes while a model runs (the parameters' values).
 */
public class RenderFilter
	{
	public boolean m_bRenderEntities = true;
	public boolean m_bRenderTransient = true;
	}
