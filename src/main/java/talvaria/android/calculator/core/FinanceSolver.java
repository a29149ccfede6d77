package talvaria.android.calculator.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The finance registers and their solvers. The time-value-of-money equation is
 * PV (1+i)^N + PMT (1 + i timing) ((1+i)^N - 1) / i + FV = 0, with i per period as a fraction and
 * timing 0 for payments at the end of a period, 1 at the beginning.
 */
public final class FinanceSolver {
    private double n;
    // percent per period
    private double i;
    private double pv;
    private double pmt;
    private double fv;
    private double cf0;
    private boolean cashFlows;
    private final List cfValues = new ArrayList();
    private final List cfCounts = new ArrayList();
    private int periodIndex;

    public FinanceSolver() {
        reset();
    }

    public final void reset() {
        n = i = pv = pmt = fv = cf0 = 0.0;
        cashFlows = false;
        cfValues.clear();
        cfCounts.clear();
        periodIndex = 0;
    }

    public final double getN() {
        return n;
    }

    public final void setN(double value) {
        n = value;
    }

    public final double getI() {
        return i;
    }

    public final void setI(double value) {
        i = value;
    }

    public final double getPv() {
        return pv;
    }

    public final void setPv(double value) {
        pv = value;
    }

    public final double getPmt() {
        return pmt;
    }

    public final void setPmt(double value) {
        pmt = value;
    }

    public final double getFv() {
        return fv;
    }

    public final void setFv(double value) {
        fv = value;
    }

    public final int getPeriodIndex() {
        return periodIndex;
    }

    /**
     * Starts a new list of cash flows.
     */
    public final void setInitialCashFlow(double value) {
        cf0 = value;
        cashFlows = true;
        cfValues.clear();
        cfCounts.clear();
        n = 0;
    }

    public final double getInitialCashFlow() {
        return cf0;
    }

    /**
     * Adds CFj, occurring once, and counts it in N.
     */
    public final void addCashFlow(double value) {
        cashFlows = true;
        cfValues.add(Double.valueOf(value));
        cfCounts.add(Double.valueOf(1.0));
        n = cfValues.size();
    }

    /**
     * Sets Nj, the count of the last CFj.
     */
    public final void setCashFlowCount(double count) {
        if (!cfCounts.isEmpty())
            cfCounts.set(cfCounts.size() - 1, Double.valueOf(count));
    }

    public final boolean hasCashFlows() {
        return cashFlows;
    }

    public final double getCfValue(int index) {
        return index < cfValues.size() ? ((Double) cfValues.get(index)).doubleValue() : 0.0;
    }

    public final double getCfRepeat(int index) {
        return index < cfCounts.size() ? ((Double) cfCounts.get(index)).doubleValue() : 0.0;
    }

    public final double getCashFlow() {
        return getCfValue(cfValues.size() - 1);
    }

    public final double getCashFlowCount() {
        return getCfRepeat(cfCounts.size() - 1);
    }

    // (1 + r timing) ((1+r)^N - 1) / r, or N when r is 0: what one payment a period adds to FV
    private double annuity(double rate, int timing) {
        if (rate == 0.0)
            return n;
        return (1.0 + rate * (timing != 0 ? 1 : 0)) * (Math.pow(1.0 + rate, n) - 1.0) / rate;
    }

    public final double solveFv(int timing) {
        double rate = i / 100.0;
        return -(pv * Math.pow(1.0 + rate, n) + pmt * annuity(rate, timing));
    }

    public final double solvePv(int timing) {
        double rate = i / 100.0;
        return -(fv + pmt * annuity(rate, timing)) / Math.pow(1.0 + rate, n);
    }

    public final double solvePmt(int timing) {
        double rate = i / 100.0;
        return -(pv * Math.pow(1.0 + rate, n) + fv) / annuity(rate, timing);
    }

    public final double solveN(int timing) {
        double rate = i / 100.0;
        if (rate == 0.0)
            return -(pv + fv) / pmt;
        double p = pmt * (1.0 + rate * (timing != 0 ? 1 : 0)) / rate;
        return Math.log((p - fv) / (p + pv)) / Math.log(1.0 + rate);
    }

    /**
     * Returns the rate per period as a fraction.
     */
    public final double solveI(int timing) throws OperationException {
        return findRate(timing, false, "FIN-I");
    }

    // The TVM equation's left side, or with cashFlows the NPV, at the rate. Where (1+r)^N is above 1
    // the equation is divided by it, which keeps its roots and keeps it finite.
    private double residual(double rate, int timing, boolean cashFlows) {
        if (cashFlows)
            return npv(rate);
        double growth = Math.pow(1.0 + rate, n);
        if (growth > 1.0)
            return pv + pmt * annuity(rate, timing) / growth + fv / growth;
        return pv * growth + pmt * annuity(rate, timing) + fv;
    }

    // The rate where the residual is 0: its first change of sign going out from 0, upward with the
    // rate doubling from 0.01%, then downward toward -100%, narrowed by bisection
    private double findRate(int timing, boolean cashFlows, String name) throws OperationException {
        for (int side = 0; side < 2; side++) {
            double lo = 0.0, flo = residual(lo, timing, cashFlows);
            if (flo == 0.0)
                return lo;
            for (int k = 0; k < 40; k++) {
                double hi = side == 0 ? 1e-4 * Math.pow(2.0, k) : Math.pow(1.0 - 1e-4, Math.pow(2.0, k)) - 1.0;
                double fhi = residual(hi, timing, cashFlows);
                if (Double.isNaN(fhi) || Double.isInfinite(fhi))
                    break;
                if (fhi == 0.0)
                    return hi;
                if ((flo < 0.0) != (fhi < 0.0)) {
                    for (int j = 0; j < 200; j++) {
                        double mid = (lo + hi) / 2.0;
                        if (mid == lo || mid == hi)
                            break;
                        double fmid = residual(mid, timing, cashFlows);
                        if (fmid == 0.0)
                            return mid;
                        if ((flo < 0.0) != (fmid < 0.0)) {
                            hi = mid;
                        } else {
                            lo = mid;
                            flo = fmid;
                        }
                    }
                    return (lo + hi) / 2.0;
                }
                lo = hi;
                flo = fhi;
            }
        }
        throw new OperationException(name);
    }

    /**
     * Returns {interest, principal, balance} of the next count payments from the balance PV,
     * and advances the period index.
     */
    public final double[] amortize(int count, int timing) {
        double rate = i / 100.0;
        double balance = pv, interest = 0.0, principal = 0.0;
        for (int k = 0; k < count; k++, periodIndex++) {
            // a payment at the beginning of the first period bears no interest
            double part = (timing != 0 && periodIndex == 0) ? 0.0 : -balance * rate;
            interest += part;
            principal += pmt - part;
            balance += pmt - part;
        }
        return new double[] { interest, principal, balance };
    }

    /**
     * Simple interest on PV at i percent a year over N days, in a year of basis days.
     */
    public final double interest(int basis) {
        return pv * i / 100.0 * n / basis;
    }

    /**
     * PV with its 360-day interest accrued.
     */
    public final double getAccruedInterest() {
        return pv + interest(360);
    }

    private double npv(double rate) {
        double sum = cf0, discount = 1.0;
        for (int k = 0; k < cfValues.size(); k++) {
            for (int j = (int) getCfRepeat(k); j > 0; j--) {
                discount /= 1.0 + rate;
                sum += getCfValue(k) * discount;
            }
        }
        return sum;
    }

    /**
     * Net present value of CF0 and the CFj, each repeated Nj times, at i percent per period.
     */
    public final double npv() {
        return npv(i / 100.0);
    }

    /**
     * Internal rate of return in percent.
     */
    public final double solveIrr() throws OperationException {
        return findRate(0, true, "FIN-IRR") * 100.0;
    }

    /**
     * Straight line: {depreciation of that year, remaining depreciable value}.
     */
    public final double[] depreciationSl(double year) {
        double each = (pv - fv) / n;
        return new double[] { each, pv - fv - each * (int) year };
    }

    /**
     * Sum of the years' digits: {depreciation of that year, remaining depreciable value}.
     */
    public final double[] depreciationSoyd(double year) {
        double digits = n * (n + 1.0) / 2.0, remaining = pv - fv, each = 0.0;
        for (int k = 1; k <= (int) year; k++) {
            each = (pv - fv) * (n - k + 1.0) / digits;
            remaining -= each;
        }
        return new double[] { each, remaining };
    }

    /**
     * Declining balance at the factor i percent: {depreciation of that year, remaining
     * depreciable value}; the book value never goes below the salvage value FV.
     */
    public final double[] depreciationDb(double year) {
        double book = pv, each = 0.0;
        for (int k = 1; k <= (int) year; k++) {
            each = Math.min(book * i / 100.0 / n, book - fv);
            book -= each;
        }
        return new double[] { each, book - fv };
    }
}

// vim: et ts=4 sw=4 :
