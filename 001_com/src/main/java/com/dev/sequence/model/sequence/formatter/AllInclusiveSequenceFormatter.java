/*
 * Builds a sequence string from the key's type, its key and the formatted next identifier.
 */
package com.dev.sequence.model.sequence.formatter;

import com.dev.sequence.model.sequence.Sequence;
import com.dev.sequence.model.sequence.SequenceFormatter;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * all inclusive sequence formatter
 * 
 */
public class AllInclusiveSequenceFormatter implements SequenceFormatter {

	/**
	 * formatter
	 */
	private NumberFormat formatter = NumberFormat.getIntegerInstance();

	{
		// Turns off grouping so 1234567 prints as "1234567", with no separators.
		formatter.setGroupingUsed(false);
	}

	@Override
	public String format(final Sequence sequence) {
		// E.g. type "ORD ", key "A" and nextId 42 give "ORDA42"; after setPattern("000000") the
		// same values give "ORDA000042".
		return new StringBuilder(sequence.getSequenceKey().getType().trim()).append(sequence.getSequenceKey().getKey().trim())
				.append(formatter.format(sequence.getNextId())).toString();
	}

	@Override
	public String formatWithOutKey(final Sequence sequence) {
		return new StringBuilder(String.valueOf(sequence.getSequenceKey().getType())).append(formatter.format(sequence.getNextId())).toString();
	}

	@Override
	public void setPattern(final String pattern) {
		// Replaces the default formatter; later calls to both format methods use the new pattern.
		formatter = new DecimalFormat(pattern);
	}
}
