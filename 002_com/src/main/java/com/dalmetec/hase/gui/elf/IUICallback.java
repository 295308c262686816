/*
 * Callback for left, right and double clicks on ITD items.
 */
package com.dalmetec.hase.gui.elf;

import com.dalmetec.itd.ITDClass;

public interface IUICallback
	{
	void clickedLeft( ITDClass pClass );
	void clickedRight( ITDClass pClass );
	void clickedDouble( ITDClass pClass );
	}
