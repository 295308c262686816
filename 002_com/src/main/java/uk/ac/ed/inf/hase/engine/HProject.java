/*
 * Holds a model's name, animation file and trace level as properties, with its parameters and
 * entities as children. Rendering and picking start at the entities that findAll returns, and each
 * entity handles its own children; picking walks them from last to first, so the one drawn on top
 * wins. getRenderSize scans shown entities at every depth. Parameter backup and restore apply to
 * every parameter found recursively.
 */
package uk.ac.ed.inf.hase.engine;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;

import com.dalmetec.hase.prj.IRenderable;
import com.dalmetec.hase.prj.RenderFilter;
import com.dalmetec.itd.ITDContainerClass;
import com.dalmetec.itd.ITDProperty;

import uk.ac.ed.inf.hase.engine.entities.HEntity;
import uk.ac.ed.inf.hase.engine.parameters.HParameter;

/**
 * A model: its global parameters and its top-level entities.
 */
public class HProject extends ITDContainerClass<HProject> implements IRenderable {
	/**
	 * Pixels added beyond the furthest right and bottom edges.
	 */
	public static final int MARGIN = 20;

	public enum ETraceFlags {
		/**
		 * Each flag is a bit value; PARAM is bit 1.
		 */
		PARAM(1);

		private int m_nBit;

		ETraceFlags(int nBit) {
			m_nBit = nBit;
		}

		public int getValue() {
			return m_nBit;
		}
	}

	public HProject() {
		String szName = getClass().getSimpleName();
		m_ppITDNames = new String[] { szName, szName, szName };
		add(new ITDProperty("name", ""));
		// Holds no animation file until setAnimationFile is called, for example by EDLFile when
		// the PROJECT names one.
		add(new ITDProperty("animation", null));
		add(new ITDProperty("trace", "0"));
	}

	public String getName() {
		return getProperty("name").getAsString();
	}

	@Override
	public String toString() {
		return getName();
	}

	public String getAnimationFile() {
		return getProperty("animation").getAsString();
	}

	public void setAnimationFile(String szFile) {
		getProperty("animation").setFromString(szFile);
	}

	public int getTraceLevel() {
		// Read with parseInt, so the trace text must be decimal; the default "0" sets no flags.
		return Integer.parseInt(getProperty("trace").getAsString());
	}

	public File getParametersFile() {
		// A relative name, resolved against the working directory; for example, "cpu" gives
		// "cpu.params".
		return new File(getName() + ".params");
	}

	private ArrayList<HParameter> getAllParameters() {
		ArrayList<HParameter> alParameters = new ArrayList<HParameter>();
		// Recursive, so parameters inside entities at any depth are included.
		findAllRecursive(alParameters, HParameter.class);
		return alParameters;
	}

	public void backupParameterValue() {
		for (HParameter pParameter : getAllParameters())
			pParameter.backupParameterValue();
	}

	public void restoreParameterValue() {
		for (HParameter pParameter : getAllParameters())
			pParameter.restoreParameterValue();
	}

	@Override
	public void render(Graphics2D g, RenderFilter pFilter, float fElapsedTime, double dWorldTime) {
		ArrayList<HEntity> alEntities = new ArrayList<HEntity>();
		// Each entity draws its own children, so only these entities are called directly.
		findAll(alEntities, HEntity.class);
		for (HEntity pEntity : alEntities)
			pEntity.render(g, pFilter, fElapsedTime, dWorldTime);
	}

	/**
	 * @return The topmost item at the point: entities drawn later lie on top.
	 */
	@Override
	public IRenderable pick(Point pPoint) {
		ArrayList<HEntity> alEntities = new ArrayList<HEntity>();
		findAll(alEntities, HEntity.class);
		for (int n = alEntities.size() - 1; n >= 0; n--) {
			IRenderable pItem = alEntities.get(n).pick(pPoint);
			if (pItem != null)
				return pItem;
		}
		return null;
	}

	/**
	 * @return The size that covers every shown entity, plus a margin.
	 */
	public Dimension getRenderSize() {
		// With no shown entity the size stays 0 by 0. An entity at x 100 with width 50 makes the
		// width at least 100 + 50 + 20 = 170.
		Dimension pSize = new Dimension(0, 0);
		ArrayList<HEntity> alEntities = new ArrayList<HEntity>();
		findAllRecursive(alEntities, HEntity.class);
		for (HEntity pEntity : alEntities)
			if (pEntity.isShown()) {
				pSize.width = Math.max(pSize.width, pEntity.getX() + pEntity.getWidth() + MARGIN);
				pSize.height = Math.max(pSize.height, pEntity.getY() + pEntity.getHeight() + MARGIN);
			}
		return pSize;
	}
}
