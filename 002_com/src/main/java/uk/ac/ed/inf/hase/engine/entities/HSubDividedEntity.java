package uk.ac.ed.inf.hase.engine.entities;

import com.dalmetec.itd.ITDClass;
import com.dalmetec.itd.ITDProperty;

/**
 * An entity that also holds entities, drawn and picked only while it is open.
 */
public class HSubDividedEntity extends HEntity {

	public HSubDividedEntity() {
		add(new ITDProperty("collapsed", "true"));
	}

	public boolean isCollapsed() {
		return Boolean.parseBoolean(getProperty("collapsed").getAsString());
	}

	public void setCollapsed(boolean bCollapsed) {
		getProperty("collapsed").setFromString(Boolean.toString(bCollapsed));
	}

	@Override
	protected boolean showsChild(ITDClass pChild) {
		return !isCollapsed() || !(pChild instanceof HEntity);
	}
}
