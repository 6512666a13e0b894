package com.dev.energy.client.ui.support.calendar;

/**
 * The <code>DateFormat</code> class is an enumeration of Date Formats - mm/dd/yyyy, dd/mm/yyyy,
 * dd/MON/yyyy, yyyy/mm/dd, yyyy/mm/dd hh:mm, yyyy, mm and dd.
 */
public class DateFormat
{
    /**
     * Private, so the static instances below are the only DateFormat objects.
     */
    private DateFormat( int dateFormat )
    {
        // Runs after the MMDDYYYY field initializer, so the passed code always replaces that
        // default.
        this.dateFormat = dateFormat;
    }

    /**
     * Returns one of the type codes 0 through 7 declared below.
     */
    public int getDateFormat()
    {
        return this.dateFormat;
    }

    /** Format type - mm/dd/yyyy. */
    public static final int MMDDYYYY     = 0;

    /** Format type - dd/mm/yyyy. */
    public static final int DDMMYYYY     = 1;

    /** Format type - dd/MON/yyyy. */
    public static final int DDMONYYYY    = 2;

    public static final int YYYYMMDD    = 3;

    public static final int YYYYMMDDHHMM = 4;

    /**
     * Codes 5 to 7 name a single date part rather than a full date.
     */
    public static final int YYYY = 5;
    public static final int MM = 6;
    public static final int DD = 7;

    /**
     * The mm/dd/yyyy Date Format.
     */
    public static DateFormat DATE_FORMAT_MMDDYYYY     = new DateFormat( MMDDYYYY );

    /**
     * The dd/mm/yyyy Date Format.
     */
    public static DateFormat DATE_FORMAT_DDMMYYYY     = new DateFormat( DDMMYYYY );

    /**
     * The dd/MON/yyyy Date Format.
     */
    public static DateFormat DATE_FORMAT_DDMONYYYY    = new DateFormat( DDMONYYYY );

    public static DateFormat DATE_FORMAT_YYYYMMDD    = new DateFormat( YYYYMMDD );

    public static DateFormat DATE_FORMAT_YYYYMMDDHHMM = new DateFormat( YYYYMMDDHHMM );

    public static DateFormat DATE_FORMAT_YYYY = new DateFormat( YYYY );
    public static DateFormat DATE_FORMAT_MM = new DateFormat( MM );
    public static DateFormat DATE_FORMAT_DD = new DateFormat( DD );

    /** The Format type. */
    private int dateFormat = MMDDYYYY;
}
