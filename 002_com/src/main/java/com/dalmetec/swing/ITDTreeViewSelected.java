package com.dalmetec.swing;

import com.dalmetec.itd.ITDClass;

/**
 * Provides a simple mechanism for notification of selected classes 
 * 
 *
 */
public interface ITDTreeViewSelected {
	void selected(ITDClass<? extends ITDClass> pObject);
}
