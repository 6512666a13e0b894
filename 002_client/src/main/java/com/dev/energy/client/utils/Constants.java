package com.dev.energy.client.utils;

public interface Constants {
	/* ---------- Begin the normal style of the page. ---------- */
	public static final String MAINTAIN_PAGE_TABLE_ROW_HEIGHT = "18px"; // 18px;
	public static final int MAINTAIN_PAGE_TABLE_ROW_COUNT = 20;
	public static final int TABLE_ROW_HEIGHT = 20;
	public static final int MAINTAIN_PAGE_TABLE_CAL_ROW_INDEX = 20;
	/* ---------- End the normal style of the page. ---------- */

	public static final String energy_MESSAGE_KEY = "energyMessageKey";

	/**
	 * Sizes in pixels for popups and tables.
	 */
	public static final int POPUP_TABLE_HEIGHT = 200;
	
	public static final int DEFAULT_POPUP_WIDTH = 610;
	public static final int DEFAULT_POPUP_HEIGHT = 400;

	public static final int REMOTE_SEELECTOR_TABLE_HEIGHT = 390;
	public static final int REMOTE_SELECTOR_TABLE_ROW_COUNT = 10;

	/**
	 * Wildcard patterns for the file view, upload and login request mappings.
	 */
	public static final String FILE_VIEW_URL = "*.fileView";
	public static final String FILE_UPLOAD_URL = "*.fileUpload";
	public static final String LOGON_URL = "*.login";
	/*the row count of DetailPage table*/
	public static final int DETAIL_TABLE_ROW_COUNT = 10;


	/*
	 * The width and height of column config popup
	 */
	public static final int TABLE_COLUMN_CONFIG_POPUP_WIDTH = 800;
	public static final int TABLE_COLUMN_CONFIG_POPUP_HEIGHT = 400;
	/**
	 * The width and height of report popup
	 */
	public static final int REPORT_POPUP_HEIGHT = 400;
	public static final int REPORT_POPUP_WIDTH = 800;
	/**
	 * The width of the WestTree panel
	 */
	public static final int WEST_TREE_WIDTH = 200;
	/**
	 * Name of the global parameter that controls whether the select-all button is visible.
	 */
	public static final String ALLSELECTEDBUTTON_GLOBALPARAM="All_SELECT_BUTTON_VISIBLE";
}
