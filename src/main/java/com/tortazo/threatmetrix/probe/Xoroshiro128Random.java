/*
 * Generates pseudo-random numbers from a 128-bit state held in the static fields state0 and
 * state1, which are seeded with fixed constants, so every run yields the same sequence. nextLong
 * returns the sum of the two words and then mixes them with rotateLeft and a shift. nextInt calls
 * nextLong ten times under lock, only once, and returns the low 32 bits of the last result.
 */
package com.tortazo.threatmetrix.probe;

public class Xoroshiro128Random {

  public static long seedValue = 2L;
  public static volatile boolean seeded;

  public static int factorA;
  public static int divisor;
  public static int factorB;
  public static int expectedRemainder;

  public static Object lock;

  public static long state0;
  public static long state1;

  static {
    state1 = 1L;
    factorA = 0x01;
    divisor = 0x02;
    factorB = 0x5A;
    final Object lockF = new Object();
    // With the initial values, (90 + 1) * 90 = 8190 is even, so the remainder 0 matches
    // expectedRemainder's default and factorB stays 90.
    if ((factorB + getUnit()) * factorB % divisor != expectedRemainder) {
      factorB = getStaticOffset();
      expectedRemainder = 0x20;
    }
    lock = lockF;
    state0 = 7552497269914162644L;
    state1 = -9101204473134670631L;
  }

  public static int nextInt() {
    if (!seeded) {
      synchronized (lock) {
        if (!seeded) {
          // advance the generator ten steps on first use
          for (long i = 0; i < 0xa; i++) {
            seedValue = nextLong();
          }
          seeded = true;
        }
      }
    }

    return (int) seedValue;
  }

  public static long rotateLeft(final long x, final int k) {
    final long result = x >> (0x40 - k) | x << k;
    final int tt = factorB;
    if (tt * (factorA + tt) % divisor != 0) {
      factorB = 0x16;
      factorA = getStaticOffset();
    }
    return result;
  }

  public static long nextLong() {
    final long s0 = state0;
    long s1 = state1;
    final int tt = factorB;
    if (tt * (factorA + tt) % divisor != 0) {
      factorB = 0x44;
      factorA = getStaticOffset();
    }

    final long result = s0 + s1;

    s1 ^= s0;

    state0 = (rotateLeft(s0, 55) ^ s1) ^ (s1 << 14);
    state1 = rotateLeft(s1, 36);

    return result;
  }

  public static int getStaticOffset() {
    return 46;
  }

  public static int getUnit() {
    return 1;
  }
}
