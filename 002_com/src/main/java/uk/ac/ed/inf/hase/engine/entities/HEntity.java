package uk.ac.ed.inf.hase.engine.entities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import com.dalmetec.hase.prj.IRenderable;
import com.dalmetec.hase.prj.RenderFilter;
import com.dalmetec.itd.ITDClass;
import com.dalmetec.itd.ITDContainerClass;
import com.dalmetec.itd.ITDProperty;

import uk.ac.ed.inf.hase.engine.HPort;
import uk.ac.ed.inf.hase.engine.parameters.HParameter;

/**
 * An entity of a model: a box in panel coordinates holding its ports and parameters.
 */
public class HEntity extends ITDContainerClass<HEntity> implements IRenderable {
	public static final int LINE_HEIGHT = 14;

	/**
	 * The order pick tries the children in: entities drawn inside this one, ports, parameters.
	 */
	private static final Class<?>[] g_pPickOrder = { HEntity.class, HPort.class, HParameter.class };

	public HEntity() {
		String szName = getClass().getSimpleName();
		m_ppITDNames = new String[] { szName, szName, szName };
		add(new ITDProperty("name", ""));
		add(new ITDProperty("x", "0"));
		add(new ITDProperty("y", "0"));
		add(new ITDProperty("width", "0"));
		add(new ITDProperty("height", "0"));
	}

	public String getName() {
		return getProperty("name").getAsString();
	}

	@Override
	public String toString() {
		return getName();
	}

	private int getInt(String szProperty) {
		return Integer.decode(getProperty(szProperty).getAsString());
	}

	public int getX() {
		return getInt("x");
	}

	public int getY() {
		return getInt("y");
	}

	public int getWidth() {
		return getInt("width");
	}

	public int getHeight() {
		return getInt("height");
	}

	public HEntity getParentEntity() {
		return findParent(HEntity.class);
	}

	public String getFullName() {
		HEntity pParent = getParentEntity();
		return pParent == null ? getName() : pParent.getFullName() + "." + getName();
	}

	/**
	 * @return Whether the child is drawn and picked with this entity.
	 */
	protected boolean showsChild(ITDClass pChild) {
		return true;
	}

	/**
	 * @return Whether every entity above this one shows it.
	 */
	public boolean isShown() {
		HEntity pParent = getParentEntity();
		return pParent == null || (pParent.showsChild(this) && pParent.isShown());
	}

	@Override
	public void render(Graphics2D g, RenderFilter pFilter, float fElapsedTime, double dWorldTime) {
		if (pFilter.m_bRenderEntities) {
			g.setColor(Color.WHITE);
			g.fillRect(getX(), getY(), getWidth(), getHeight());
			g.setColor(Color.BLACK);
			g.drawRect(getX(), getY(), getWidth(), getHeight());
			g.drawString(getName(), getX() + 4, getY() + LINE_HEIGHT - 3);
		}

		for (ITDClass pChild : this)
			if (showsChild(pChild) && pChild instanceof IRenderable)
				((IRenderable) pChild).render(g, pFilter, fElapsedTime, dWorldTime);
	}

	/**
	 * Children drawn later lie on top, so each kind is tried from the last child back.
	 */
	@Override
	public IRenderable pick(Point pPoint) {
		for (Class<?> c : g_pPickOrder)
			for (int n = size() - 1; n >= 0; n--) {
				ITDClass pChild = get(n);
				if (c.isInstance(pChild) && showsChild(pChild)) {
					IRenderable pItem = ((IRenderable) pChild).pick(pPoint);
					if (pItem != null)
						return pItem;
				}
			}

		return new Rectangle(getX(), getY(), getWidth(), getHeight()).contains(pPoint) ? this : null;
	}
}
