/*
 * An ITD container of parameters that uses its simple class name for all three ITD names;
 * getParameters returns a new list of its direct HParameter children, in order.
 */
package uk.ac.ed.inf.hase.engine.util;

import java.util.ArrayList;

import com.dalmetec.itd.ITDContainerClass;

import uk.ac.ed.inf.hase.engine.parameters.HParameter;

/**
 * An ITD container of parameters.
 */
public class HParameterList extends ITDContainerClass<HParameterList> {

	public HParameterList() {
		String szName = getClass().getSimpleName();
		m_ppITDNames = new String[] { szName, szName, szName };
	}

	public ArrayList<HParameter> getParameters() {
		ArrayList<HParameter> alParameters = new ArrayList<HParameter>();
		findAll(alParameters, HParameter.class);
		return alParameters;
	}
}
