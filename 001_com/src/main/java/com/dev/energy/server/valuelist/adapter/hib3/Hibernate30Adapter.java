package com.dev.energy.server.valuelist.adapter.hib3;

import com.dev.energy.server.model.DomainModel;
import com.dev.energy.server.util.HqlCountParserSupport;
import com.dev.energy.server.valuelist.adapter.hib3.util.ScrollableResultsDecorator;
import com.dev.energy.server.valuelist.adapter.hib3.util.StatementBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.alnelix.vlh.DefaultListBackedValueList;
import net.alnelix.vlh.ValueList;
import net.alnelix.vlh.ValueListInfo;
import net.alnelix.vlh.adapter.AbstractValueListAdapter;
import net.alnelix.vlh.adapter.util.ObjectValidator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.CacheMode;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * Adapter using Hibernate 3 syntax.
 */
public class Hibernate30Adapter extends AbstractValueListAdapter implements ValueListAdapter {

	private SessionFactory sessionFactory;
	private String cacheRegion;
    private ObjectValidator _validator = null;

    /** The <code>Log</code> instance for this application. */
    protected static final Log LOGGER = LogFactory.getLog(Hibernate30Adapter.class);
    private boolean allowCreate = true;

    private String hql;
    private String namedQuery;

    /**
     * The default puts no practical limit on the rows scanned for focus.
     */
    private long maxRowsForFocus = Long.MAX_VALUE;
    private String defaultFocusPropertyObjectAlias = "";
	/**
	 * When true, empty filter strings are dropped, so an empty filter value matches all items.
	 */
	private boolean _isRemoveEmptyStrings = false;

	private StatementBuilder statementBuilder;

	/**
	 * When true, focus scans a generated query whose first column is the focus value, instead of
	 * reading a property from each row's object.
	 */
	private boolean _focusOptimalization = true;

	public boolean isFocusOptimalization() {
		return _focusOptimalization;
	}

	public void setFocusOptimalization(boolean focusOptimalization) {
		this._focusOptimalization = focusOptimalization;
	}

    public void setValidator( ObjectValidator validator) {
		this._validator = validator;
	}

    /**
     * 
     * @return true if removing empty strings is active
     */
	public boolean isRemoveEmptyStrings() {
		return _isRemoveEmptyStrings;
	}
	/**
	 * Sets removing empty strings from the filter. 
	 * If set to true the search for the empty filter string value will return all items. 
	 * 
	 * @param isPrefilterEmpty <code>true</code> indicates that filter values are empty
	 */
	public void setRemoveEmptyStrings(boolean isPrefilterEmpty) {
		this._isRemoveEmptyStrings = isPrefilterEmpty;
	}

    /**
     * Gets a value list.
     *
     * @param hql		the string used to retrieve the value list
     * @param info		the information about how the value list should be handled
     *
     * @return		the constructed value list
     */
    @Override
    public ValueList getValueList(final String hql, final ValueListInfo info) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getValueList(String, ValueListInfo) - start");
        }

        // If there's no sorting column
        if (info.getSortingColumn() == null) {

            // Give it one
            info.setPrimarySortColumn(getDefaultSortColumn());
            // The default sort is written into info only when the caller gave no sorting column.
            info.setPrimarySortDirection(getDefaultSortDirectionInteger());

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("The default sort column '" + getDefaultSortColumn()
                                + "' with direction '" + getDefaultSortDirectionInteger()
                                + "' was  set.");
            }
        }

        // If there's no paging number per page
        if (info.getPagingNumberPer() == Integer.MAX_VALUE) {

            // Give it one
            info.setPagingNumberPer(getDefaultNumberPerPage());

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("The paging number per page '"
                                + getDefaultNumberPerPage() + "' was  set.");
            }
        }

        // With allowCreate false, Spring will not open a new session when none is bound to the
        // thread.
        final Session session = SessionFactoryUtils.getSession(
                getSessionFactory(),
                allowCreate);

        try {
        	//Should it be done focus
        	boolean doFocus = ((getAdapterType() & 8) == 0)
        										&& info.isFocusEnabled() && info.isDoFocus()
        										&& this.namedQuery == null;
        	// Focus
            if (doFocus) {
                // This runs only when adapter-type bit 8 is clear, focus is enabled and requested
                // in info, and no named query is set, since the focus query is built from the HQL
                // string.
                ScrollableResults results = getScrollableResults(getQueryForFocus(info, session), info);

                // The cursor is moved before the first row so that the first next() in doFocusFor
                // lands on row 0.
                results.beforeFirst();

                // Focus has to run before the page query because it rewrites the paging page in
                // info; start, computed below, reads that page.
                doFocusFor(info, results);
                results.close();

            }

            // Prepare resturn results
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Query hql = "+ hql);
            }
            Query query = getQuery(hql, info, session);

            if (this.cacheRegion != null) {
            	query.setCacheable(true);
            	query.setCacheRegion(this.cacheRegion);
                query.setCacheMode(CacheMode.NORMAL);
            }

            // When adapter-type bit 2 is set, paging is skipped: the whole result is fetched and
            // its size becomes the total.
            final boolean doPage = ((getAdapterType() & 2) == 0);

            int start = 0, numberPerPage = 0;
            List list = new ArrayList(info.getPagingNumberPer());

            //Hibernate paging support
            if (doPage) {
                numberPerPage = info.getPagingNumberPer() > 0 ? info
                                .getPagingNumberPer() : getDefaultNumberPerPage();
                // Pages are 1-based. With page 3 and 20 per page, start is 40.
                start = (info.getPagingPage() - 1) * numberPerPage;

                query.setFirstResult(start);
                query.setFetchSize(numberPerPage);
                query.setMaxResults(numberPerPage);
                
                List results = query.list();

                // Unwrap single domain objects from one-element rows
                for (int i = 0; i < results.size(); i++) {
                    Object result = results.get(i);
                    // Rows with several columns, or a single column that is not a DomainModel, are
                    // kept as they are.
                    if (result instanceof Object[]) {
                        Object[] objs = (Object[]) result;
                        if (objs.length == 1 && objs[0] instanceof DomainModel) {
                            list.add(objs[0]);
                        } else {
                            list.add(result);
                        }
                    } else {
                        list.add(result);
                    }
                }

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Sorting finished.");
                }

                // build the count query from the original one
                String countHql = HqlCountParserSupport.getCountHql(hql);

                //remove sort statements
                int si = -1;
                
                // The count query drops the last /~sortColumn: ... ~/ block, matched
                // case-insensitively. A block at index 0 is never stripped, because si must be
                // positive.
                si = countHql.toLowerCase().lastIndexOf("/~sortcolumn:");
                
                // if the sort statement was found
                if(si>0) {
                    // Get the sort statement end
                    int j = countHql.toLowerCase().indexOf("~/", si);
                    if(j>0) {
                        // Check if the sort statement is between the parentheses
                        int k = countHql.indexOf(")", j);
                        
                        // The block is removed only when no ")" follows its "~/" end, so a block
                        // inside a subquery stays. j+2 skips the two marker characters. For
                        // example, "where x=1 /~sortColumn: order by a~/" becomes "where x=1 ".
                        if(k<0) {
                            countHql = countHql.substring(0, si)+countHql.substring(j+2);
                        }
                    }
                }

                // Everything from the last "order by" to the end is cut. If a ")" follows it, the
                // clause belongs to a subquery and is kept.
                si = countHql.toLowerCase().lastIndexOf("order by");
                
                // if the sort statement was found
                if(si>0) {
                    // Check if the sort statement is between the parentheses
                    int k = countHql.indexOf(")", si);
                    if(k<0) {
                        countHql = countHql.substring(0, si);
                    }
                }
                
                // Everything from the last "group by" is cut as well, including any clause after
                // it, so the count runs over the ungrouped rows. The clause is kept when a ")"
                // follows it.
                si = countHql.toLowerCase().lastIndexOf("group by");
                
                // if the group by was found
                if(si>0) {
                    // Check if the group by is between the parentheses
                    int k = countHql.indexOf(")", si);
                    if(k<0) {
                        countHql = countHql.substring(0, si);
                    }
                }

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Count hql = "+ countHql);
                }

                // The count is built with the same filters and empty-string rule as the page
                // query, so the total describes the same filtered rows.
                Query countQuery = this.getStatementBuilder().generate(session, new StringBuffer(countHql), info.getFilters(), this._isRemoveEmptyStrings);
                List result = countQuery.list();
                if (result.size() > 0) {
                    // Only the first row's first value is used, read through its text form. An
                    // empty result counts as zero entries.
                    int lastRowNumber = Integer.parseInt(result.get(0).toString());
                    info.setTotalNumberOfEntries(lastRowNumber);
                } else {
                    info.setTotalNumberOfEntries(0);
                }
                
            //All the items as a list
            } else {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Retrieving a list directly from the query.");
                }
                
                //Retrieving all items in one hit.
                list = query.list();
                info.setTotalNumberOfEntries(list.size());
            }

            ValueList returnValueList = getListBackedValueList(info, list);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Retrieved list was wrapped in valuelist, info="+ info);
            }

            return returnValueList;
        } catch (HibernateException e) {
        	e.printStackTrace();
            // Hibernate errors are rethrown in Spring's data-access exception form. Any other
            // exception is printed and rethrown.
            throw (SessionFactoryUtils.convertHibernateAccessException(e));
        } catch (Exception e) {
        	e.printStackTrace();
        	throw new RuntimeException(e);
        }finally {
            // This runs on every path, including after the return above, so the session obtained
            // here is handed back to Spring.
            SessionFactoryUtils.releaseSession(session,getSessionFactory());
        }
    }

    /**
     * Gets the Id expression.
     *
     * @param selectIdx		the index of select
     * @param fromIdx						the index of from
     * @param origenHql 			the source HQL string
     *
     * @return		the Id expression
     */
    private String getIdExp(final int selectIdx, final int fromIdx, final String origenHql) {
        // This returns the alias-qualified id expression between select and from, with its leading
        // space. For "select p.id from Person p", with selectIdx 0 and fromIdx 12, ".id " is found
        // at 8, the space before it at 6, and the result is " p.id". An empty string means no id
        // was found.
        String hql = origenHql;
        int fi = fromIdx;

        int dotIdIndex = hql.toLowerCase().indexOf(".id ", selectIdx);
        if(dotIdIndex > fi || dotIdIndex == -1) {
            // This fallback looks for ".id," and is not bounded by fromIdx.
            dotIdIndex = hql.toLowerCase().indexOf(".id,", selectIdx);
            if(dotIdIndex == -1) {
                // "id" not found
                return "";
            }
        }
        
        String temp = hql.substring(0, dotIdIndex);
        int nearestSpaceToId = temp.toLowerCase().lastIndexOf(" ");
        
        if(nearestSpaceToId == -1) { 
            // "id" not found
            return "";
        }
        
        return hql.substring(nearestSpaceToId, dotIdIndex+3);
    }

    /**
     * Splits HQL with whitespace.
     *
     * @param hql		the string to split
     *
     * @return			the split string
     */
    private String whiteSpaceSplitHql(final String hql) {
        // Runs of any whitespace, including newlines and tabs, collapse to single spaces. The
        // result always ends with one space, and whitespace-only input gives "".
        String[] array = StringUtils.split(hql);
        StringBuffer buffer = new StringBuffer();
        for (String token : array) {
            buffer.append(token);
            buffer.append(" ");
        }
        return buffer.toString();
    }

    /**
     * Wraps an entity's list into a new one.
     *
     * @param info		the value list info that we want to pass
     * @param list			the list of objects that we want to wrap
     * @return			the wrapped list
     */
    protected ValueList getListBackedValueList(final ValueListInfo info, final List list) {
        return new DefaultListBackedValueList(list, info);
    }

    /**
     * Does the focus action in the value list.
     *
     * @param info				information about the value list
     * @param results			the results that we want to focus on
     *
     * @throws HibernateException		if a Hibernate error occurs
     *
     */
    private void doFocusFor(final ValueListInfo info, final ScrollableResults results) throws HibernateException {

    	// Focus status codes used here are 2 for started, 1 for found and 4 for the row limit
    	// reached. When no match is found under the limit, the status stays 2.
    	int currentRow = 0;
    	//It says that we entered focus, but nothing has happened yet
    	info.setFocusStatus((byte) 2);
        if (isFocusOptimalization()) {
            LOGGER.debug("Focusing only property '" + info.getFocusProperty() +
            				"' == '"+ info.getFocusValue() +"'.");
            // Here the focus query selects the focus value as column 0, and it is compared by its
            // text, ignoring case.
            while ((results.next()) && currentRow < maxRowsForFocus) {
            	Object value =  results.get(0);
                if (value != null && value.toString().equalsIgnoreCase(info.getFocusValue())) {
                    LOGGER.info("Focus property '" + info.getFocusProperty()
                                    + "' in row '" + currentRow + "'.");

                    // Sets the page number
                    info.setPagingPageFromRowNumber(results.getRowNumber());
                    // Sets the row number in the whole table, not only in specified page
                    info.setFocusedRowNumberInTable(results.getRowNumber());
                    //Set the status to focused
                    info.setFocusStatus((byte) 1);

                    break;
                }

                currentRow++;
            }
        } else {
	        LOGGER.debug("Focusing object with the property '" + info.getFocusProperty() + "' == '"+ info.getFocusValue() +"'.");
	        while ((results.next()) && currentRow < maxRowsForFocus) {
	        	Object object;
				try {
					// Here the focus property is read by bean getter from the first column of each
					// row. Hibernate errors abort the focus; any other error skips the row but
					// still counts it toward the limit.
					object = PropertyUtils.getProperty(results.get(0), info.getFocusProperty());
		        } catch (HibernateException e) {
					LOGGER.error("Error getting focus property '"
							+ info.getFocusProperty() +"'", e);
					throw e;
				} catch (Exception e) {
					LOGGER.warn("Ingoring error while getting focus property '"
								+ info.getFocusProperty() +"'", e);
					currentRow++;
					continue;
				}
				String value = object.toString();

	            if (value.toString().equalsIgnoreCase(info.getFocusValue())) {
	                LOGGER.info("Focus object's property '" + info.getFocusProperty()
	                                + "' was found in the row '" + currentRow + "'.");

	                // Sets the page number
	                info.setPagingPageFromRowNumber(results.getRowNumber());
	                // Sets the row number in the whole table, not only in specified page
	                info.setFocusedRowNumberInTable(results.getRowNumber());
	                //Set the status to focused
                    info.setFocusStatus((byte) 1);

	                break;
	            }

	            currentRow++;
	        }
        }

        // The limit status is set only when the scan stopped exactly at maxRowsForFocus. A match
        // breaks out before currentRow is incremented, so it is never reported as exceeded.
        if (currentRow == maxRowsForFocus) {
            LOGGER.info("Focus for property '" + info.getFocusProperty()
                            + "' exceded maximum rows for focus '" + maxRowsForFocus + "'.");

            //Set the status to exceeded max focus rows
            info.setFocusStatus((byte) 4);
        }
    }

    /**
     * Get the scrollable results using <code>ResultSetDecorator</code>
     * if the <code>Validator</code> for <code>ResultSet</code> is used.
     *
     * @param query			the query to scroll
     * @return				the scrollable results
     *
     * @throws HibernateException		if a Hibernate error occurs
     */
    private ScrollableResults getScrollableResults(final Query query, final ValueListInfo info) throws HibernateException {
    	ScrollableResults results = null;
    	if (this._validator == null) {
    		LOGGER.debug("Validator is null, using normal ScrollableResults");
    		results = query.scroll();
    	} else {
    		LOGGER.info("Using decorator of the ScrollableResults with your validator.");
    		// give to the validator information about operation
    		this._validator.setValueListInfo(info);
            results = new ScrollableResultsDecorator(query.scroll(), this._validator);
    	}
        return results;
    }

    /**
     * Creates a query object out of a string.
     *
     * @param hql		the string used to retrieve the value list
     * @param info		the value list info containing sort data we want to use
     * @param session				the session connecting us to the database
     *
     * @return			the query object that we're creating
     *
     * @throws HibernateException		if no query is defined or a Hibernate error occurs
     * @throws ParseException        if a filter value cannot be parsed
     */
    private Query getQuery(final String hql, final ValueListInfo info, final Session session) throws HibernateException, ParseException {
        Query query = null;
        //If the HQL string is set
        if(hql != null) {
            // The hql argument takes precedence over namedQuery. A named query gets no filters
            // from info, and with neither set an exception is thrown.
            query =  this.getStatementBuilder().generate(session, new StringBuffer(hql), info.getFilters(), this._isRemoveEmptyStrings);
        //If the named query is set
        } else if(this.namedQuery != null) {
            query = session.getNamedQuery(this.getNamedQuery());
        } else {
            throw new HibernateException("Please define any QUERY in value list retrieve adpater!");
        }

        return query;

    }

    /**
     * Create focus query.
     *
     * @param info - informationi about list
     * @param session - hibernater session
     * @return query for focus mechanism
     * @throws HibernateException if any error occurs
     * @throws ParseException query parsin exception
     */
    private Query getQueryForFocus(final ValueListInfo info, final Session session)
                        throws HibernateException, ParseException {
        if (isFocusOptimalization()) {
            LOGGER.info("Focus will use optimalizated query.");
            return getOptimizedQuery(info, session);
        } else {
            LOGGER.info("Focus will use normal (full) query.");
            return null;
        }
    }

    /**
     * Create optimalized query based on property in the object. This will create query, where items
     * are items, having property for Focus equal to passed Focus value.
     *
     * @param info - informationi about list
     * @param session - hibernater session
     * @return query for focus mechanism
     * @throws HibernateException if any error occurs
     * @throws ParseException query parsin exception
     */
    private Query getOptimizedQuery(final ValueListInfo info,
            final Session session) throws HibernateException, ParseException {
        // This uses the configured HQL, not the hql argument given to getValueList. The alias
        // prefix is passed so that the builder can qualify the focus property.
        if(getHql() != null) {
            Query q = this.getStatementBuilder().generateForFocus(session,
                 new StringBuffer(getHql()), info.getFilters(), this._isRemoveEmptyStrings,
                 defaultFocusPropertyObjectAlias, info.getFocusProperty());
            return q;
        } else {
            throw new HibernateException("Please define any HQL QUERY in value list retrieve "
                     + "adpater, function is not implemented for NamedQuery!");
        }
    }

    /**
     * Sets the Hibernate session factory.
     *
     * @param f		the session factory
     */
    public final void setSessionFactory(final SessionFactory f) {
	this.sessionFactory = f;
    }

    /**
     * Gets the Hibernate session factory.
     *
     * @return the session factory
     */
    protected final SessionFactory getSessionFactory() {
	return this.sessionFactory;
    }

    /**
     * Sets the Hibernate query language syntax.
     *
     * @param s		the string used to retrieve values
     */
    public void setHsql(final String s) {
        this.hql = s;
    }

    /**
     * Sets the Hibernate query language syntax.
     *
     * @param s		the string used to retrieve values
     */
    public void setHql(final String s) {
        // setHql and setHsql write the same field, and the later call wins.
        this.hql = s;
    }

    /**
     * Gets the namedQuery parameter, used in the retrieval of the Hibernate data.
     *
     * @return		the named parameter
     */
    public String getNamedQuery() {
        return this.namedQuery;
    }

    /**
     * Sets the namedQuery parameter, used in the retrieval of the Hibernate data.
     *
     * @param queryName		the named query that will be used
     */
    public void setNamedQuery(final String queryName) {
        this.namedQuery = queryName;
    }

    /**
     * Gets the Hibernate query language syntax.
     *
     * @return		the string used to retrieve values
     */
    public String getHql() {
        return this.hql;
    }

    /**
     * Specifies whether a new session may be created when none is bound to the current thread.
     *
     * @param ac	<code>true</code> to allow creating a new session
     */
    public void setAllowCreate(final boolean ac) {
        this.allowCreate = ac;
    }

    /**
     * Gets the maximum rows supported for focus.
     *
     * @return		the maximum long to use in a focus
     */
    public long getMaxRowsForFocus() {
        return maxRowsForFocus;
    }

    /**
     * Sets the maximum rows supported for focus.
     *
     * @param maxRowsForFocus		sets the upper bound for a focus
     */
    public void setMaxRowsForFocus(final long maxRowsForFocus) {
        this.maxRowsForFocus = maxRowsForFocus;
    }

    /**
     * Gets the property name in referred object used for focus.
     *
     * @return		the property name in referred object used for focus
     */
    public String getDefaultFocusPropertyObjectAlias() {
        return defaultFocusPropertyObjectAlias;
    }

    /**
     * Sets the property name in referred object used for focus.
     *
     * @param defaultFocusPropertyObjectAlias		the property name in referred object used for focus
     */
    public void setDefaultFocusPropertyObjectAlias(final String defaultFocusPropertyObjectAlias) {
        // The stored alias always ends with a dot, so "p" becomes "p.". The default "" adds no
        // prefix, while setting "" stores ".".
        this.defaultFocusPropertyObjectAlias = defaultFocusPropertyObjectAlias + ".";
    }

	/**
	 * Gets the statement builder object that handles complex filters.
	 *
	 * @return		the statement builder
	 */
	public StatementBuilder getStatementBuilder() {
		// If the statement builder isn't set
		if (this.statementBuilder == null) {
			// A default builder is created on first use when none was injected.
			this.statementBuilder = new StatementBuilder();
		}
		return this.statementBuilder;
	}

	/**
	 * Sets the statement builder object that handles complex filters.
	 *
	 * @param sb	the statement builder
	 */
	public void setStatementBuilder(final StatementBuilder sb) {
		this.statementBuilder = sb;
	}

    @Override
    public ValueList scrollableQuery(String pureHql, ValueListInfo info, Map queryParams) {
        // If there's no paging number per page
        if (info.getPagingNumberPer() == Integer.MAX_VALUE) {

            // Give it one
            info.setPagingNumberPer(getDefaultNumberPerPage());

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("The paging number per page '"
                                + getDefaultNumberPerPage() + "' was  set.");
            }
        }

        final Session session = SessionFactoryUtils.getSession(
                getSessionFactory(),
                allowCreate);
        try {
            // pureHql is run as given: no filters, default sort or removal of empty strings are
            // applied.
            Query query = session.createQuery(pureHql);
        if (this.cacheRegion != null) {
            query.setCacheable(true);
            query.setCacheRegion(this.cacheRegion);
            query.setCacheMode(CacheMode.NORMAL);
        }
        //sets query params
        for (java.util.Iterator it = queryParams.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry elem =  (Map.Entry)it.next();
            
            //if the parameter value is a collection
            if((elem.getValue() instanceof Collection)) {
                // Collection values are bound as parameter lists, as used by "in (:name)". All
                // other values are bound as single parameters.
                query.setParameterList(elem.getKey().toString(), (Collection) elem.getValue());
            }
            // if the parameter value is a single value 
            else {
                query.setParameter(elem.getKey().toString(), elem.getValue());
            }
        }
        
        //Hibernate paging support
        List list = new ArrayList(info.getPagingNumberPer());

        ScrollableResults results = getScrollableResults(query, info);
        
        // On an empty result nothing is read and the total in info is left unchanged.
        if(results.first()) {
            //go to start - paging start position
            int pageNumber = info.getPagingPage();
            int numberPerPage = info.getPagingNumberPer() > 0 ? info
                            .getPagingNumberPer() : getDefaultNumberPerPage();
            
            boolean isResult = true;
            if(info.getPagingPage() > 1) {
                // The scroll is relative to row 0. With page 3 and 20 per page, the cursor moves
                // 40 rows, to row 40.
                isResult = results.scroll((pageNumber - 1) * numberPerPage);
            }
            for (int i = 0; isResult && i < numberPerPage; i++) {
                Object[] result = results.get();
                if (result.length==1 && result[0] instanceof DomainModel ) {
                    list.add(result[0]);
                } else {
                    list.add(result);
                }
                if ( ! results.next() ) {
                    break;
                }
            }

            //go to end
            results.last();
            // With a last row index of 99, the total becomes 100.
            info.setTotalNumberOfEntries(results.getRowNumber() + 1); //Paging start from 0 -> therefore add 1
        }
        results.close();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Sorting finished.");
        }
        
        ValueList returnValueList = getListBackedValueList(info, list);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Retrieved list was wrapped in valuelist, info="
                            + info);
        }

        return returnValueList;
        } catch (HibernateException e) {
               e.printStackTrace();
               throw (SessionFactoryUtils.convertHibernateAccessException(e));
        } catch (Exception e) {
               e.printStackTrace();
               throw new RuntimeException(e);
        } finally {
            SessionFactoryUtils.releaseSession(session,getSessionFactory());
        }
    }

    public String getCacheRegion() {
        return cacheRegion;
    }

    public void setCacheRegion(String cacheRegion) {
        this.cacheRegion = cacheRegion;
    }

    @Override
    public ValueList getValueListNoCount(final String hql, final ValueListInfo info) {

    	if ( LOGGER.isDebugEnabled()) {
    		LOGGER.debug("getValueList(String, ValueListInfo) - start");
    	}

    	// If there's no sorting column
    	if (info.getSortingColumn() == null) {

    		// Give it one
    		info.setPrimarySortColumn(getDefaultSortColumn());
    		info.setPrimarySortDirection(getDefaultSortDirectionInteger());

    		if ( LOGGER.isDebugEnabled()) {
    			LOGGER.debug("The default sort column '" +
    					getDefaultSortColumn() + "' with direction '" +
    					getDefaultSortDirectionInteger() + "' was  set.");
    		}
    	}

    	// If there's no paging number per page
    	if (info.getPagingNumberPer() == Integer.MAX_VALUE) {

    		// Give it one
    		info.setPagingNumberPer(getDefaultNumberPerPage());

    		if ( LOGGER.isDebugEnabled()) {
    			LOGGER.debug("The paging number per page '" +
    					getDefaultNumberPerPage() + "' was  set.");
    		}
    	}

    	final Session session = SessionFactoryUtils.getSession(getSessionFactory(), allowCreate);

    	try {
    		final Query query = this.getQuery(hql, info, session);
    		int numberPerPage = info.getPagingNumberPer();
    		final ArrayList list = new ArrayList( numberPerPage );

    		final ScrollableResults results = getScrollableResults(query, info);
    		// This first call fixes the cursor at row 0, so the relative scroll below lands on the
    		// first row of the page.
    		results.first();
    		
    		// A zero page size is replaced only after the list was sized, and a negative size is
    		// not replaced.
    		if ( numberPerPage == 0 ) {
                numberPerPage = getDefaultNumberPerPage();
            }
    		
    		boolean isResult;	

            //go to start - paging start position   		
    		int pageNumber = info.getPagingPage();
    		
    		if (pageNumber > 1) {
                isResult = results.scroll((pageNumber -1) * numberPerPage );          
            } else {
            	isResult = results.first();
            }

    		int i = 0;
    		while (i < numberPerPage && isResult) {
    			final Object[] objs = results.get();
    			// Any one-column row is unwrapped, whatever its type. Null or multi-column rows
    			// are added as arrays.
    			if (null == objs || 1 != objs.length) {
    				list.add( objs );
    			} else {
    				list.add( objs[ 0 ] );
    			}

    			isResult = results.next();
    			i++;
    		}    		
    		
    		// This variant never sets the total number of entries in info.
    		results.close();
    		
    		final ValueList returnValueList = getListBackedValueList(info, list);

    		if ( LOGGER.isDebugEnabled()) {
    			LOGGER.debug( "Retrieved list was wrapped in valuelist, info=" + info );
    		}

    		
    		return returnValueList;
    	} catch (final HibernateException e) {
			e.printStackTrace();
    		throw SessionFactoryUtils.convertHibernateAccessException(e);
    	} catch (final Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
    	}finally {
    		SessionFactoryUtils.releaseSession( session, getSessionFactory() );
    	}
    }
}
