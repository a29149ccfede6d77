/*
 * Accumulates running sums of complex x and y pairs through addPoint and removePoint, and derives
 * the least-squares slope, intercept and correlation from them. addPoint, removePoint, reset and
 * dropImaginaryParts set resultStale. Each public getter calls recompute before reading the cached
 * results or sums, so the fit is recomputed at most once per change. Results are wrapped in Value
 * objects bound to the owner CalcState.
 */
package talvaria.android.calculator.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Running sums of complex points for linear regression. Derived results are cached until a point,
 * reset or dropImaginaryParts marks them stale.
 */
public final class Statistics {
    private Complex sumX;
    private Complex sumY;
    private Complex sumXSquared;
    private Complex sumYSquared;
    private Complex sumXY;
    private Complex slope;
    private Complex intercept;
    private Complex correlation;
    /**
     * Number of points added minus points removed; removePoint never takes it below zero.
     */
    private int count;
    /**
     * True when slope, intercept and correlation no longer match the sums.
     */
    private boolean resultStale;
    private CalcState owner;

    public Statistics(CalcState owner) {
        resultStale = true;
        this.owner = owner;
        reset();
    }

    private Value getCountValue() {
        return new Value(owner, new Complex(count, 0.0D));
    }

    private void recompute() {
        if (resultStale) {
            // Cleared first so the getMeanX/getMeanY calls below do not re-enter the computation.
            resultStale = false;
            int n = count;
            // Example with points (1,2), (2,4) and (3,6): n=3, Σx=6, Σy=12, Σxy=28 and Σx²=14. So
            // Sxy = 28 − 72/3 = 4 and Sxx = 14 − 36/3 = 2, giving slope 2. With no points both
            // stay zero.
            Complex Sxy = Complex.ZERO;
            Complex Sxx = Complex.ZERO;
            if (n != 0) {
                Sxy = Complex.subtract(
                        sumXY,
                        Complex.divideReal(Complex.multiply(sumX, sumY), n));
                Sxx = Complex.subtract(
                        sumXSquared,
                        Complex.divideReal(Complex.multiply(sumX, sumX), n));
            }
            // When x has no spread (no points, or all x equal), slope and intercept are set to
            // zero instead of dividing by zero.
            if (Complex.isZero(Sxx)) {
                slope = Complex.ZERO;
                intercept = Complex.ZERO;
            } else {
                slope = Complex.divide(Sxy, Sxx);
                // intercept = mean y − slope·mean x; in the example, 4 − 2·2 = 0.
                intercept = Complex.subtract(getMeanY(),
                        Complex.multiply(slope, getMeanX()));
            }
            Sxy = Complex.ZERO;
            Sxx = Complex.ZERO;
            // Correlation = Sxy/√(Sxx·Syy). In the example Σy²=56, so Syy = 56 − 144/3 = 8, √(2·8)
            // = 4 and the correlation is 4/4 = 1. A zero denominator leaves it at zero.
            Complex Syy = Complex.ZERO;
            if (n != 0) {
                Sxy = Complex.subtract(sumXY, Complex.divideReal(Complex.multiply(sumX, sumY), n));
                Sxx = Complex.subtract(sumXSquared, Complex.divideReal(Complex.multiply(sumX,sumX), n));
                Syy = Complex.subtract(sumYSquared, Complex.divideReal(Complex.multiply(sumY,sumY), n));
            }
            Complex den = Complex.sqrt(Complex.multiply(Sxx, Syy));
            correlation = Complex.ZERO;
            if (!Complex.isZero(den))
                correlation = Complex.divide(Sxy, den);
        }
    }

    public final Value getSlope() {
        recompute();
        return new Value(owner, slope);
    }

    public final Value getIntercept() {
        recompute();
        return new Value(owner, intercept);
    }

    /**
     * Inverts the fitted line, x = (y − intercept)/slope, and returns it with the correlation; in
     * the example y = 10 gives x = 5.
     */
    public final Complex[] estimateX(Complex y) {
        recompute();
        return new Complex[] { Complex.divide(
                Complex.subtract(y, intercept), slope),
                correlation };
    }

    /**
     * Evaluates intercept + x·slope and returns it with the correlation; in the example x = 4
     * gives 8.
     */
    public final Complex[] estimateY(Complex x) {
        recompute();
        return new Complex[] { Complex.add(intercept,
                Complex.multiply(x, slope)),
                correlation };
    }

    public final Complex getMeanX() {
        recompute();
        // Σx/count; getAllResults exposes the raw sums.
        return Complex.divideReal(sumX, count);
    }

    public final Complex getMeanY() {
        recompute();
        return Complex.divideReal(sumY, count);
    }

    /**
     * Σxy/Σx, the mean of y weighted by x; in the example 28/6.
     */
    public final Complex getWeightedMean() {
        recompute();
        return Complex.divide(sumXY, sumX);
    }

    public final Complex getStdDevX() {
        recompute();
        // Sample standard deviation √((nΣx² − (Σx)²)/(n(n−1))); in the example (42 − 36)/6 = 1, so
        // the result is 1.
        int n = count;
        return Complex.sqrt(Complex.divideReal(Complex.subtract(Complex.scale(
                n, sumXSquared), Complex.multiply(sumX, sumX)) , (n * (n - 1))));
    }

    public final Complex getStdDevY() {
        recompute();
        int n = this.count;
        return Complex.sqrt(Complex.divideReal(Complex.subtract(Complex.scale(
                n, sumYSquared), Complex.multiply(sumY, sumY)) , (n * (n - 1))));
    }

    /**
     * Clears only the sums and the count; setting resultStale makes the next recompute replace the
     * cached slope, intercept and correlation.
     */
    public final void reset() {
        resultStale = true;
        count = 0;
        sumX = Complex.ZERO;
        sumY = Complex.ZERO;
        sumXSquared = Complex.ZERO;
        sumYSquared = Complex.ZERO;
        sumXY = Complex.ZERO;
    }

    /**
     * Keeps only the real part of each sum and marks the results stale; RpnCalculator calls this
     * when the status becomes 1.
     */
    public final void dropImaginaryParts() {
        sumX = new Complex(sumX.getReal(), 0.0D);
        sumY = new Complex(sumY.getReal(), 0.0D);
        sumXSquared = new Complex(sumXSquared.getReal(), 0.0D);
        sumYSquared = new Complex(sumYSquared.getReal(), 0.0D);
        sumXY = new Complex(sumXY.getReal(), 0.0D);
        resultStale = true;
    }

    public final Value addPoint(Value x, Value y) {
        Complex xx = x.complexValue();
        Complex yy = y.complexValue();
        ++count;
        sumX = Complex.add(sumX, xx);
        sumY = Complex.add(sumY, yy);
        sumXSquared = Complex.add(sumXSquared, Complex.multiply(xx, xx));
        sumYSquared = Complex.add(sumYSquared, Complex.multiply(yy, yy));
        sumXY = Complex.add(sumXY, Complex.multiply(xx, yy));
        resultStale = true;
        return getCountValue();
    }

    /**
     * Subtracting the same x and y that addPoint added reverses their contribution. With no points
     * the sums are left unchanged and 0 is returned.
     */
    public final Value removePoint(Value x, Value y) {
        Complex xx = x.complexValue();
        Complex yy = y.complexValue();
        if (count > 0) {
            --count;
            sumX = Complex.subtract(sumX, xx);
            sumY = Complex.subtract(sumY, yy);
            sumXSquared = Complex.subtract(sumXSquared, Complex.multiply(xx, xx));
            sumYSquared = Complex.subtract(sumYSquared, Complex.multiply(yy, yy));
            sumXY = Complex.subtract(sumXY, Complex.multiply(xx, yy));
            resultStale = true;
        }
        return getCountValue();
    }

    /**
     * Returns count, Σx, Σx², Σy, Σy² and Σxy in that order, each as a Value.
     */
    public final List getAllResults() {
        List l = new ArrayList();
        recompute();
        l.add(getCountValue());
        recompute();
        l.add(new Value(owner, sumX));
        recompute();
        l.add(new Value(owner, sumXSquared));
        recompute();
        l.add(new Value(owner, sumY));
        recompute();
        l.add(new Value(owner, sumYSquared));
        recompute();
        l.add(new Value(owner, sumXY));
        return l;
    }
}

// vim: et ts=4 sw=4 :
