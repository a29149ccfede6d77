package talvaria.android;

/**
 * Poor man Gregorian date to Julian Day conversion.
 * 
 */
public final class JulianDay
{
    /**
     * 
     * @param year
     *            Gregorian year
     * @param month
     *            month, January is 1.
     * @param day
     *            day of month
     * @return Julian Day associated to Gregorian date.
     */
    public static long toJulianDay( final int year, final int month, final int day)
    {
    	final long y = (long)year;
    	final long m = (long)month;
        // (m-14)/12 truncates to -1 for January and February and to 0 otherwise, counting them in
        // the prior year; 2000-01-01 gives 2451545.
        return (1461* (y + 4800 + (m-14)/12))/4 +(367* (m - 2 - 12*((m-14)/12)))/12- (3*((y + 4900 + (m-14)/12)/100))/4 + day - 32075;
    }

}
