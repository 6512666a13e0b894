/*
 * Wraps Hibernate scrollable results so that only rows accepted by a validator can be reached. The
 * constructor scans every row once and records the underlying row numbers of the accepted ones.
 * Each cursor move then goes through moveTo, which maps a filtered index to an underlying row
 * number and positions the wrapped results there. The delegating getters therefore read the
 * current accepted row.
 */
package com.dev.energy.server.valuelist.adapter.hib3.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.alnelix.vlh.adapter.util.ObjectValidator;

import org.hibernate.HibernateException;
import org.hibernate.ScrollableResults;
import org.hibernate.type.Type;

/**
 * Scrollable results that show only the rows the validator accepts. Row numbers count the
 * accepted rows (0-based).
 */
public class ScrollableResultsDecorator implements ScrollableResults {

	private final ScrollableResults results;

	/**
	 * row numbers in the underlying results of the accepted rows
	 */
	private final List<Integer> rows = new ArrayList<Integer>();

	/**
	 * current position among the accepted rows: -1 before the first, rows.size() after the last
	 */
	private int index = -1;

	public ScrollableResultsDecorator(ScrollableResults results, ObjectValidator validator) {
		this.results = results;
		// Rewinds before scanning, so rows the caller had already passed are tested too.
		results.beforeFirst();
		while (results.next()) {
			Object[] row = results.get();
			// A single-column row is handed over as its element, so the validator sees the entity
			// rather than a one-element array.
			if (validator.isAcceptable(row.length == 1 ? row[0] : row)) {
				// Example: if the underlying rows 0, 3 and 7 pass, rows becomes [0, 3, 7], and
				// filtered index 1 means underlying row 3.
				rows.add(results.getRowNumber());
			}
		}
		// Rewinds again, so the wrapped cursor agrees with index -1 and the first next() lands on
		// accepted row 0.
		results.beforeFirst();
	}

	/**
	 * Keeps index within -1..rows.size(): a target out of range parks both cursors before the
	 * first or after the last row and returns false. Example with 3 accepted rows: scroll(5) from
	 * index 0 asks for 5, which is at least 3, so afterLast sets index to 3.
	 */
	private boolean moveTo(int newIndex) {
		if (newIndex < 0) {
			beforeFirst();
			return false;
		}
		if (newIndex >= rows.size()) {
			afterLast();
			return false;
		}
		index = newIndex;
		// The index is set before the move, and the result is the wrapped cursor's own answer.
		return results.setRowNumber(rows.get(newIndex));
	}

	public boolean next() throws HibernateException {
		return moveTo(index + 1);
	}

	public boolean previous() throws HibernateException {
		return moveTo(index - 1);
	}

	/**
	 * The move is relative, so a negative i moves backwards among the accepted rows.
	 */
	public boolean scroll(int i) throws HibernateException {
		return moveTo(index + i);
	}

	public boolean last() throws HibernateException {
		return moveTo(rows.size() - 1);
	}

	public boolean first() throws HibernateException {
		return moveTo(0);
	}

	public void beforeFirst() throws HibernateException {
		index = -1;
		results.beforeFirst();
	}

	public void afterLast() throws HibernateException {
		index = rows.size();
		results.afterLast();
	}

	/**
	 * Guards the empty case, in which no accepted row exists to be first or last.
	 */
	public boolean isFirst() throws HibernateException {
		return !rows.isEmpty() && index == 0;
	}

	public boolean isLast() throws HibernateException {
		return !rows.isEmpty() && index == rows.size() - 1;
	}

	public void close() throws HibernateException {
		results.close();
	}

	/**
	 * Returns the whole row of the current underlying row, even when it has several columns.
	 */
	public Object[] get() throws HibernateException {
		return results.get();
	}

	public Object get(int i) throws HibernateException {
		return results.get(i);
	}

	public Type getType(int i) {
		return results.getType(i);
	}

	public Integer getInteger(int col) throws HibernateException {
		return results.getInteger(col);
	}

	public Long getLong(int col) throws HibernateException {
		return results.getLong(col);
	}

	public Float getFloat(int col) throws HibernateException {
		return results.getFloat(col);
	}

	public Boolean getBoolean(int col) throws HibernateException {
		return results.getBoolean(col);
	}

	public Double getDouble(int col) throws HibernateException {
		return results.getDouble(col);
	}

	public Short getShort(int col) throws HibernateException {
		return results.getShort(col);
	}

	public Byte getByte(int col) throws HibernateException {
		return results.getByte(col);
	}

	public Character getCharacter(int col) throws HibernateException {
		return results.getCharacter(col);
	}

	public byte[] getBinary(int col) throws HibernateException {
		return results.getBinary(col);
	}

	public String getText(int col) throws HibernateException {
		return results.getText(col);
	}

	public Blob getBlob(int col) throws HibernateException {
		return results.getBlob(col);
	}

	public Clob getClob(int col) throws HibernateException {
		return results.getClob(col);
	}

	public String getString(int col) throws HibernateException {
		return results.getString(col);
	}

	public BigDecimal getBigDecimal(int col) throws HibernateException {
		return results.getBigDecimal(col);
	}

	public BigInteger getBigInteger(int col) throws HibernateException {
		return results.getBigInteger(col);
	}

	public Date getDate(int col) throws HibernateException {
		return results.getDate(col);
	}

	public Locale getLocale(int col) throws HibernateException {
		return results.getLocale(col);
	}

	public Calendar getCalendar(int col) throws HibernateException {
		return results.getCalendar(col);
	}

	public TimeZone getTimeZone(int col) throws HibernateException {
		return results.getTimeZone(col);
	}

	/**
	 * Reports the filtered index, not the underlying row number, and -1 whenever the cursor is
	 * outside the accepted rows.
	 */
	public int getRowNumber() throws HibernateException {
		return index >= 0 && index < rows.size() ? index : -1;
	}

	/**
	 * @param rowNumber
	 *            0-based from the first accepted row, or negative from the last (-1 = last)
	 */
	public boolean setRowNumber(int rowNumber) throws HibernateException {
		// Example with 3 accepted rows: -1 maps to 2 (the last row) and -3 maps to 0. -4 maps to
		// -1, which moves before the first row and returns false.
		return moveTo(rowNumber >= 0 ? rowNumber : rows.size() + rowNumber);
	}
}
