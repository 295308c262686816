/*
 * Base of a model's parameters, each an ITD object with a "name" and a "value" property. Reads and
 * writes of "value" go through the subclass's parsable-text methods, so the subclass alone holds
 * the value. Subclasses also supply the backup slot and the C text the rest of the program writes
 * out: declarations, initialisation, trace reading and printing. For drawing, a parameter takes
 * the line of its parent HEntity given by its place among that entity's direct parameters. render
 * draws the value there only on transient passes, while pick tests the same rectangle on every
 * call.
 */
package uk.ac.ed.inf.hase.engine.parameters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import com.dalmetec.hase.prj.IRenderable;
import com.dalmetec.hase.prj.RenderFilter;
import com.dalmetec.itd.ITDClass;
import com.dalmetec.itd.ITDProperty;

import uk.ac.ed.inf.hase.engine.HEnumTypes;
import uk.ac.ed.inf.hase.engine.entities.HEntity;

/**
 * A named parameter of a model. Its ITD properties are "name" and "value", the latter bound to
 * the parsable text of the value, so editing, deriving and saving carry real values.
 */
public abstract class HParameter extends ITDClass<HParameter> implements IRenderable {

	public enum Format {
		DEC, HEX, HEX_PAD
	}

	/**
	 * Placed between the lower and upper bound in getAllowedRange; for HUIntParameter this gives
	 * "0..4294967295".
	 */
	public static String RANGE_SEPERATOR = "..";

	protected HEnumTypes.HParameterType m_eBaseType = HEnumTypes.HParameterType.BLANK;
	/**
	 * Both HEX and HEX_PAD count as hex in getHexadecimal; only the subclasses' printing tells
	 * them apart.
	 */
	protected Format m_eFormat = Format.DEC;
	protected HEnumTypes.HDisplayMode m_eDisplayMode = HEnumTypes.HDisplayMode.NAME_VALUE;
	protected boolean m_bFinal = false;

	public HParameter() {
		String szName = getClass().getSimpleName();
		// One name for all three ITD kinds, so type, instance and derived parameters of a class
		// share the same element name. ITDTest's Item shows the order is type, instance, derived.
		m_ppITDNames = new String[] { szName, szName, szName };

		add(new ITDProperty("name", ""));
		// The null default is never what callers see, because both string accessors are overridden
		// below.
		add(new ITDProperty("value", null) {
			@Override
			public String getAsString() {
				return getValueAsParsableText();
			}

			@Override
			public void setFromString(String szValue) {
				// The boolean from the subclass is dropped here, so text that is refused through
				// the property leaves the old value without any sign.
				setValueFromParsableText(szValue);
			}
		});
	}

	public void setInstanceName(String szName) {
		getProperty("name").setFromString(szName);
	}

	public String getInstanceName() {
		return getProperty("name").getAsString();
	}

	/**
	 * @return The instance name of the type this parameter was derived from.
	 */
	public String getTypeName() {
		// For a parameter derived from an HUIntParameter type this is that type's instance name,
		// "unsigned", as the reader test's "unsigned mask" shows.
		return getBaseType().getInstanceName();
	}

	public String getInstanceStructName(String szStructure) {
		// A null structure gives the bare name; structure "regs" and name "acc" give "regs.acc".
		return szStructure == null ? getInstanceName() : szStructure + "." + getInstanceName();
	}

	public HEnumTypes.HDisplayMode getDisplayMode() {
		return m_eDisplayMode;
	}

	/**
	 * An int flag rather than a boolean; callers compare it with 0.
	 */
	public int getHexadecimal() {
		return (m_eFormat == Format.HEX || m_eFormat == Format.HEX_PAD) ? 1 : 0;
	}

	public boolean isFinal() {
		return m_bFinal;
	}

	public void produceGlobalDecl(StringBuilder sb, HEnumTypes.HParameterGlobalDeclaration eKind) {
		// eKind is ignored at this level; the output is, for example, "unsigned mask;" and a
		// newline.
		sb.append(getTypeName()).append(" ").append(getInstanceName()).append(";\n");
	}

	@Override
	public String toString() {
		return getInstanceName();
	}

	public abstract void backupParameterValue();

	public abstract void restoreParameterValue();

	public abstract void writeInitCpp(StringBuilder sb);

	public abstract String getAllowedRange();

	public abstract boolean setValueFromParsableText(String szValue);

	public abstract String getValueAsParsableText();

	/**
	 * render passes 0 and the reader test passes 2; HUIntParameter reads 1 as "no name prefix" and
	 * 2 as "always prefix".
	 */
	public abstract String getValue(int valueOnly);

	public abstract void putInitialValue(StringBuilder paramsTrace);

	public abstract void buildAnimationTraceMethod(StringBuilder mainTrace);

	public abstract void writeReadInitialValue(StringBuilder mainTrace, String structure);

	public abstract boolean initArray(StringBuilder entityTrace, boolean typeDeclared);

	/**
	 * Writes nothing by default; HUIntParameter overrides it.
	 */
	public void writeGetFromType(StringBuilder sbHeaderTrace, String szTypeVar, String szDestVar) {
	}

	/**
	 * @return The line this parameter's value takes in its entity, under the entity's name, or
	 * null when it belongs to no entity.
	 */
	protected Rectangle getBounds() {
		// The nearest enclosing HEntity, not only the direct parent.
		HEntity pEntity = findParent(HEntity.class);
		if (pEntity == null)
			return null;

		ArrayList<HParameter> alParameters = new ArrayList<HParameter>();
		pEntity.findAll(alParameters, HParameter.class);
		int nLine = alParameters.indexOf(this) + 1;
		return new Rectangle(pEntity.getX(), pEntity.getY() + nLine * HEntity.LINE_HEIGHT, pEntity.getWidth(), HEntity.LINE_HEIGHT);
	}

	@Override
	public void render(Graphics2D g, RenderFilter pFilter, float fElapsedTime, double dWorldTime) {
		// Bounds are computed only on transient passes; other passes draw nothing.
		Rectangle pBounds = pFilter.m_bRenderTransient ? getBounds() : null;
		if (pBounds != null) {
			g.setColor(Color.BLUE);
			// The text sits 4 px in from the left and its baseline 3 px above the bottom of the
			// line; getValue(0) applies the display mode.
			g.drawString(getValue(0), pBounds.x + 4, pBounds.y + pBounds.height - 3);
		}
	}

	@Override
	public IRenderable pick(Point pPoint) {
		// Unlike render, no filter applies here, so a parameter can be picked whether or not its
		// value was drawn.
		Rectangle pBounds = getBounds();
		return (pBounds != null && pBounds.contains(pPoint)) ? this : null;
	}
}
