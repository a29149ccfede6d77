/*
 * Date arithmetic on dates encoded as decimal numbers, either D.MMYYYY or M.DDYYYY depending on
 * the CalcState date format. splitDateParts unpacks either layout into year, month and day, and
 * JulianDay turns those into day numbers. dateAdd shifts the day number, converts it back to year,
 * month and day, and re-encodes the date in the same layout.
 */
package talvaria.android.calculator.core;

import talvaria.android.JulianDay;

public final class CalcCoreFunctionsDates {

	/**
	 * Splits a date value into { year, month, day } according to the date format.
	 */
	private static int[] splitDateParts(double val, CalcState flags) {
		// Scaling by a million and rounding turns 25.122023 into the integer 25122023, which
		// absorbs binary fraction error before % and / peel off the digit groups.
		val = Math.round(val * 100d * 10000d);

		int year = (int) (val % 10000);
		val -= year;
		val /= 10000;

		int dd = (int) (val % 100);
		val -= dd;
		val /= 100;

		int mm = (int) (val % 100);
		val -= mm;
		val /= 100;

		switch (flags.getDateFormat()) {
		case 1:
			break;

		default:
			// This XOR swap exchanges dd and mm. In the day-first layout the first pair peeled off
			// after the year is the month, so for 25.122023 the swap gives day 25 and month 12.
			dd ^= mm;
			mm ^= dd;
			dd ^= mm;
			break;
		}

		return new int[] { year, mm, dd };
	}

	@CalcFunction(name = "DATEADD", flags = -2147483642)
	public static Value dateAdd(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("DATEADD");

		default:
			double ddd = stack.pop().complexValue().getReal();
			int[] dmy = splitDateParts(stack.pop().complexValue().getReal(), flags);

			long julianDay = JulianDay.toJulianDay(dmy[0], dmy[1], dmy[2]);
			// The cast drops any fraction of the day count, so 10.7 adds 10 days.
			julianDay += (int) ddd;

			// Reverse operation (JD conversion)
			julianDay += 68569;
			// These integer steps depend on truncating long division to turn the day number back
			// into year, month and day.
			long l = 4 * julianDay / 146097;
			julianDay -= (146097 * l + 3) / 4;
			long yyyy = 4000 * (julianDay + 1) / 1461001;
			julianDay -= (1461 * yyyy) / 4 - 31;
			long mm = 80 * julianDay / 2447;
			long dd = julianDay - (2447 * mm) / 80;
			julianDay = mm / 11;
			mm += 2 - 12 * julianDay;
			yyyy = 100 * (l - 49) + yyyy + julianDay;

			dmy = new int[] { (int) yyyy, (int) mm, (int) dd };
			Complex number = Complex.ZERO;

			switch (flags.getDateFormat()) {
			case 1:
				number = new Complex(dmy[1] + (dmy[2] * 10000 + dmy[0]) / 1E06, 0.0);
				break;

			default:
			case 0:
				// The date is re-encoded day first: day 25, month 12 and year 2023 give 25 +
				// 122023/1E06 = 25.122023.
				number = new Complex(dmy[2] + (dmy[1] * 10000 + dmy[0]) / 1E06, 0.0);
				break;
			}

			return new Value(flags, number);

		}
	}

	@CalcFunction(name = "DATEDIFF", flags = -2147483642)
	public static Value dateDiff(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("DATEDIFF");

		default:
			double date2 = stack.pop().complexValue().getReal();
			double date1 = stack.pop().complexValue().getReal();

			/* simple date difference */
			int daysDifference = 0;
			int[] dmy1 = splitDateParts(date1, flags);
			int[] dmy2 = splitDateParts(date2, flags);

			/* Julian Date difference */
			long j1 = JulianDay.toJulianDay(dmy1[0], dmy1[1], dmy1[2]);
			long j2 = JulianDay.toJulianDay(dmy2[0], dmy2[1], dmy2[2]);

			/* Convert a day argument of 31 to 30 for consistency */
			if (dmy1[2] == 31) {
				// The 31-to-30 rules change only the 30/360 count; j1 and j2 above were already
				// taken from the unadjusted dates.
				dmy1[2] = 30;
			}

			/* Convert a day argument of 31 to 30 only if the first day is 30 or 31 */
			if (dmy2[2] == 31 && dmy1[2] >= 30) {
				dmy2[2] = 30;
			}

			int daysDifferenceSimple = 0;
			daysDifferenceSimple += 360 * dmy1[0];
			daysDifferenceSimple += 30 * dmy1[1];
			daysDifferenceSimple += dmy1[2];

			daysDifference += 360 * dmy2[0];
			daysDifference += 30 * dmy2[1];
			daysDifference += dmy2[2];

			// The 30/360 count is pushed and the actual day count is returned. In day-first
			// format, 31.012023 to 1.032023 gives 31 and 29.
			daysDifference -= daysDifferenceSimple;
			stack.push(new Value(flags, new Complex(daysDifference, 0.0)));

			return new Value(flags, new Complex((int) (j2 - j1), 0.0));

		}
	}

}
