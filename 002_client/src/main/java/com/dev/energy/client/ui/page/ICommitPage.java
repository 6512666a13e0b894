package com.dev.energy.client.ui.page;

import java.util.Map;

/**
 * this interface designed for submitting multiple data displayed in the page.
 *
 */
public interface ICommitPage {
	/**
	 * @return the map data which will be submitted(for example <code>MaintainPage</code> uses this method to take its table data for submitting), this has a very broad meaning.
	 */
	Map getCommitData();
}
