/*
 * Holds the names of page tag attributes as public string constants, so code that reads page
 * definitions refers to each attribute through one shared name. The names fall into general tag
 * attributes and report tag attributes. Each value is the attribute name itself, written in camel
 * case.
 */
package com.dev.energy.client;

public class PageConstants {

	/* Tag Attribute */
	public static final String PAGE_ID = "pageId";

	public static final String ID = "id";

	public static final String MANAGER_NAME = "managerName";

	public static final String METHOD_NAME = "methodName";

	public static final String ROWDATA_INDEX = "rowDataIndex";

	public static final String NEW_ENABLED = "newEnabled";

	public static final String EDIT_ENABLED = "editEnabled";

	public static final String DIR_SIMPLE_NAME = "dirSimpleName";

	public static final String TITLE = "title";

	public static final String COLUMN = "column";

	public static final String ROW = "row";

	public static final String REQUIRED = "required";

	public static final String VALIDATOR = "validator";

	public static final String DEFAULT_VALUE = "defaultValue";

	public static final String SPAN = "span";

	public static final String WIDTH = "width";

	public static final String RESERVE = "reserve";

	public static final String FORCE_OVERRIDE = "forceOverride";

	public static final String HQL = "hql";

	public static final String NOTVISIBLE = "notVisible";

	public static final String READONLY = "readOnly";

	public static final String EDIT_MODEL = "editModel";

	public static final String VISIBLE_EXPRESSION = "visibleExpression";

	public static final String NEXT_FOCUS = "nextFocus";

	public static final String VALUE_EXPRESSION = "valueExpression";

	public static final String AUTO_UPPER_LOWER_CASE = "autoUpperLowerCase";

	public static final String ON_CLOSE = "onClose";

	public static final String UICONFIGS = "uiConfigs";

	public static final String INITLISTENERS = "initListeners";

	public static final String HEIGHT = "height";

	/**
	 * Its value is camel case with an "is" prefix, matching the attribute name exactly as written.
	 */
	public static final String IS_CASCADECLOSED = "isCascadeClosed";

	public static final String BUNDLE_LOCALIZED_MESSES = "bundleLocalizedMesses";

	/* Report Tag Attribute */
	public static final String REPORTFILE = "reportFile";
	
	/**
	 * Together with REPORTFILE, one of the two names in the report tag attribute group.
	 */
	public static final String PARAMETER = "parameter";

}
