/*
 * Holds three values of independent types in final fields, with value-based equality and hashing
 * and null allowed in each component.
 */
package app.lifecycle;

import java.util.Objects;

public class Triple<F, S, T> {
    // Guard state for opaque predicates; it never changes the results of equals or hashCode.
    public static int guardState = 18;
    public static int guardOffset = 1;
    public static int guardModulus = 2;

    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Lets the compiler infer the three type arguments from the values.
     */
    public static <A, B, C> Triple<A, B, C> create(A first, B second, C third) {
        return new Triple<>(first, second, third);
    }

    /**
     * Checks only instanceof Triple, so type arguments are ignored; components match through
     * Objects.equals, where null equals null, and a null argument returns false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Triple)) {
            return false;
        } else {
            Triple other = (Triple) obj;
            if (Objects.equals(other.first, this.first)
                && Objects.equals(other.second, this.second)) {
                if ((guardState * (guardOffset + guardState) % guardModulus) != 0) {
                    guardState = guardSixtyTwo();
                    guardOffset = 41;
                }
                return Objects.equals(other.third, this.third);
            }
            return false;
        }
    }

    /**
     * XORs the component hashes with null counted as 0, consistent with equals; XOR ignores order
     * and cancels pairs, so create(1, 2, 3) and create(3, 2, 1) both hash to 0.
     */
    public int hashCode() {
        int hash = 0;
        F firstValue = this.first;
        int hashCode;
        if (firstValue == null) {
            if ((guardState * (guardOffset + guardState) % guardModulus) != 0) {
                guardState = guardSixtyTwo();
                guardOffset = 92;
            }
            hashCode = 0;
        } else {
            hashCode = firstValue.hashCode();
        }
        S secondValue = this.second;
        hashCode ^= secondValue == null ? 0 : secondValue.hashCode();
        T thirdValue = this.third;
        return hashCode ^ (thirdValue != null ? thirdValue.hashCode() : hash);
    }

    public static int guardSixtyTwo() {
        return 62;
    }
}
