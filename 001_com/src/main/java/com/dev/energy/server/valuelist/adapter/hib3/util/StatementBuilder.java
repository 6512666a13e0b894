package com.dev.energy.server.valuelist.adapter.hib3.util;

import com.dev.energy.server.dao.hibernate.HibernateCommonDao;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds a Hibernate query from a value list HQL and its filters.
 * <ul>
 * <li><code>/~name: text ~/</code> is an optional block: it is replaced by its text when the
 * filter <code>name</code> has a value, and removed when the value is missing, an empty
 * collection or array, or (with removeEmptyStrings) an empty string.</li>
 * <li><code>{name}</code> stands for the value of the filter <code>name</code>, bound as a query
 * parameter (a collection or array as a parameter list).</li>
 * <li><code>{sortColumn}</code> and <code>{sortDirection}</code> are written into the HQL as text,
 * e.g. <code>/~sortColumn: order by {sortColumn} {sortDirection}~/</code>; the sort column must be
 * a property path.</li>
 * </ul>
 */
public class StatementBuilder {

	private static final String SORT_COLUMN = "sortColumn";

	private static final String SORT_DIRECTION = "sortDirection";

	private static final Pattern BLOCK = Pattern.compile("/~\\s*([^:~]+?)\\s*:(.*?)~/", Pattern.DOTALL);

	private static final Pattern VARIABLE = Pattern.compile("\\{([^{}\\s]+)\\}");

	private static final Pattern PROPERTY_PATH = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");

	private static final Pattern DIRECTION = Pattern.compile("(?i)asc|desc");

	public Query generate(Session session, StringBuffer hql, Map filters, boolean removeEmptyStrings)
			throws HibernateException, ParseException {
		String text = expandBlocks(hql.toString(), filters, removeEmptyStrings);

		List<Object> values = new ArrayList<Object>();
		StringBuffer statement = new StringBuffer();
		Matcher matcher = VARIABLE.matcher(text);
		while (matcher.find()) {
			String name = matcher.group(1);
			String replacement;
			if (SORT_COLUMN.equals(name)) {
				replacement = checked(filters.get(name), PROPERTY_PATH);
			} else if (SORT_DIRECTION.equals(name)) {
				replacement = filters.get(name) == null ? "" : checked(filters.get(name), DIRECTION);
			} else {
				replacement = ":vlhParam" + values.size();
				values.add(filters.get(name));
			}
			matcher.appendReplacement(statement, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(statement);

		Query query = session.createQuery(statement.toString());
		for (int i = 0; i < values.size(); i++) {
			HibernateCommonDao.setParameter(query, "vlhParam" + i, values.get(i));
		}
		return query;
	}

	/**
	 * Like generate, but the query selects only the focus property (prefixed with the alias, e.g.
	 * "p.") of the rows, so that column 0 of each row is the value to focus on.
	 */
	public Query generateForFocus(Session session, StringBuffer hql, Map filters, boolean removeEmptyStrings,
			String defaultFocusPropertyObjectAlias, String focusProperty) throws HibernateException, ParseException {
		String text = hql.toString();
		int from = indexOfFrom(text);
		if (from < 0) {
			throw new ParseException("no from clause in [" + text + "]", 0);
		}
		String alias = defaultFocusPropertyObjectAlias == null ? "" : defaultFocusPropertyObjectAlias;
		StringBuffer focusHql = new StringBuffer("select ").append(alias).append(checked(focusProperty, PROPERTY_PATH))
				.append(' ').append(text.substring(from));
		return generate(session, focusHql, filters, removeEmptyStrings);
	}

	private String expandBlocks(String hql, Map filters, boolean removeEmptyStrings) {
		StringBuffer result = new StringBuffer();
		Matcher matcher = BLOCK.matcher(hql);
		while (matcher.find()) {
			Object value = filters.get(matcher.group(1));
			String replacement = hasValue(value, removeEmptyStrings) ? matcher.group(2) : "";
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	private boolean hasValue(Object value, boolean removeEmptyStrings) {
		if (value == null) {
			return false;
		}
		if (value instanceof Collection) {
			return !((Collection) value).isEmpty();
		}
		if (value instanceof Object[]) {
			return ((Object[]) value).length > 0;
		}
		return !(removeEmptyStrings && "".equals(value.toString().trim()));
	}

	private String checked(Object value, Pattern pattern) throws ParseException {
		String text = value == null ? "" : value.toString().trim();
		if (!pattern.matcher(text).matches()) {
			throw new ParseException("invalid sort or focus expression [" + text + "]", 0);
		}
		return text;
	}

	/**
	 * @return the position of the main query's "from" (outside parentheses), or -1
	 */
	private int indexOfFrom(String hql) {
		String lower = hql.toLowerCase();
		int depth = 0;
		for (int i = 0; i < lower.length(); i++) {
			char c = lower.charAt(i);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (depth == 0 && lower.startsWith("from", i) && (i == 0 || Character.isWhitespace(lower.charAt(i - 1)))
					&& (i + 4 == lower.length() || Character.isWhitespace(lower.charAt(i + 4)))) {
				return i;
			}
		}
		return -1;
	}
}
