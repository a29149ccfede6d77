package talvaria.android;

 /**
 * Numeric conversions used for converting angle quantities to other angle
 * units. Angles are either radians, decimal degrees,
 * sexagesimal degrees-minutes-seconds, and Gradians. Accessed via static
 * methods:
 * i.e., without creating an instance of this
 * class.
 * <p>
 * The public interface is this method:<br>
 * <ul>
 * <li><code>static double convertAngle(final int fromUnits, final int toUnits, double x)</code>
 * <li>where fromUnits and toUnits are unit codes: 0 radians, 1 gradians,
 * 2 degrees, 3 degrees-minutes-seconds.
 * <li>The value x will be be converted from fromUnits to toUnits.
 * </ul>
 * 
 * 
 * 
 */
public final class AngleConverter
{
	
	public static double convertAngle(final int fromUnits,
			final int toUnits,
			double x)
	{
		// Unknown unit codes on either side return x unchanged.
		switch (fromUnits)
		{
		case 2: // degrees
			switch (toUnits)
			{
			case 2:
				return x;
			case 0:
				return degreesToRadians(x);
			case 3:
				return degreesToDmsValue(x);
			case 1:
				return degreesToGon(x);
			}
			break;
		case 3: // degrees-minutes-seconds
			switch (toUnits)
			{
			case 2:
				return dmsValueToDegrees(x);
			case 0:
				return degreesToRadians(dmsValueToDegrees(x));
			case 3:
				return x;
			case 1:
				return degreesToGon(dmsValueToDegrees(x));
			}
			break;
		case 0: // radians
			switch (toUnits)
			{
			case 2:
				return radiansToDegrees(x);
			case 0:
				return x;
			case 3:
				return degreesToDmsValue(radiansToDegrees(x));
			case 1:
				return degreesToGon(radiansToDegrees(x));
			}
			break;
		case 1: // gradians
			switch (toUnits)
			{
			case 2:
				return gonToDegrees(x);
			case 0:
				return degreesToRadians(gonToDegrees(x));
			case 3:
				return degreesToDmsValue(gonToDegrees(x));
			case 1:
				return x;
			}
			break;
		}
		return x;
	}
	
	/** private radians-degree routines.
	 * <p><i>Private API</i>
	 */
	private static double radiansToDegrees(double x)
	{
		return 180. * x / Math.PI;
	}

	/** private degrees-radians routines.
	 * <p><i>Private API</i>
	 */
	private static double degreesToRadians(double x)
	{
		return Math.PI * x / 180.;
	}
	
	/** private gon-degree routines.
	 * <p><i>Private API</i>
	 */
	private static double gonToDegrees(double x)
	{
		// 400 gon make a full turn, so 100 gon equal 90 degrees.
		return 360. * x / 400.;
	}

	
	/** private DMS-degree routines; the DMS value is written as D.MMSS.
	 * <p><i>Private API</i>
	 */
	private static double dmsValueToDegrees(double x)
	{
		// The magnitude is converted and the sign reapplied: 12.3045 reads as 12°30'45" and gives
		// 12.5125; -12.3045 gives -12.5125.
		double xv = Math.abs(x);
		long g = (long) xv;
		// Rounded so binary noise does not drop a second: 0.0003 * 1E4 is 2.9999999999999996.
		double gc = Math.round((xv - g) * 1E10) / 1E6;
		// gc is cast before dividing, so integer division drops the seconds: 3045 gives 30
		// minutes.
		long m = (int) gc / 100L;
		double sec = gc % 100.;
		long s = (long) sec;
		xv = ((sec - s) + (m * 60. + s)) / 36E2 + g;
		if (x < 0) xv = -xv;
		
		return xv;
	}
	
	/** private degrees-DMS routines; the DMS value is written as D.MMSS.
	 * <p><i>Private API</i>
	 */
	private static double degreesToDmsValue(double x)
	{
		// Inverse of dmsValueToDegrees: 12.5125 gives 30.75 minutes, stored as 12.30 plus 45
		// seconds as 0.0045, i.e. 12.3045.
		double xv = Math.abs(x);
		double g = (long) xv;
		// Seconds rounded to a millionth, so 1.2 gives 1.12 and not 1.11 plus 59.99999 seconds.
		double sec = Math.round((xv - g) * 36E8) / 1E6;
		long m = (long) (sec / 60.);
		xv = (sec - 60. * m) / 1E4 + (g + m / 100.);
		if (x < 0) xv = -xv;
		
		return xv;
	}

	/** private degrees-gon routines.
	 * <p><i>Private API</i>
	 */
	private static double degreesToGon(double x)
	{
		return 400. * x / 360.;
	}
}
