package com.tortazo.threatmetrix.tmxbhs;

import com.tortazo.threatmetrix.probe.DeviceProfileThread;
import com.tortazo.threatmetrix.probe.SeedSequence;
import com.tortazo.threatmetrix.probe.SplitMixGenerator;
import com.tortazo.threatmetrix.probe.StringDecryptor;
import com.tortazo.threatmetrix.probe.XorShiftRandom;
import com.tortazo.threatmetrix.probe.Xoroshiro128Random;

import android.content.Context;

import app.reflect2.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;

public class pwpppwp {
  public static String j006Aj006Aj006A006A;
  public static String jj006A006Aj006A006A;
  public static int u0075uu0075uu = 2;
  public static int uuuu0075uu;
  public static int uu00750075uuu;
  public static int u007500750075uuu;
  public static final Map<ByteBuffer, Object> jjj006Aj006A006A;

  static {
    try {
      pwpppwp.uu00750075uuu = 20;
      uuuu0075uu = 1;
      if (1 == 0) {
        int i = 1 & 1;
      }
      HashMap<ByteBuffer, Object> map = new HashMap<>();
      int state = pwpppwp.uu00750075uuu;
      int sum = uuuu0075uu + state;
      Method seedMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e89), (char) (SeedSequence.getSeed() ^ 0xea107b58),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5))),
          StringDecryptor.decrypt("",
          (char) (SeedSequence.getSeed() ^ 0xea107b0e), (char) (SeedSequence.getSeed() ^ 0xea107bd1),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3)));
      Object[] noArgs = new Object[0];
      Object seed;
      try {
        seed = seedMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      int product = (((Integer) seed).intValue() + state) * state;
      int modulus = pwpppwp.u0075uu0075uu;
      if (product % modulus != 0) {
        pwpppwp.uu00750075uuu = 23;
        u007500750075uuu = 95;
      }
      if (state * sum % modulus != 0) {
        pwpppwp.uu00750075uuu = 89;
        u007500750075uuu = 97;
      }
      jjj006Aj006A006A = map;
    } catch (Throwable t) { throw rethrow(t); }
  }

  // Walks up the thread groups looking for a thread with the given id.
  private static boolean q00710071007100710071q(String threadIdText) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      Object[] idArgs = new Object[1];
      int parsed = Integer.parseInt(threadIdText);
      Method idMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SeedSequence.getSeed() ^ 0xea107bbd), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e60))),
          StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1a2),
          (char) (SeedSequence.getSeed() ^ 0xea107b0e)), int.class);
      idArgs[0] = parsed;
      Object idResult;
      try {
        idResult = idMethod.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      int threadId = (Integer) idResult;
      int state = pwpppwp.uu00750075uuu;
      if ((uuuu0075uu + state) * state % u0075uu0075uu != u007500750075uuu) {
        pwpppwp.uu00750075uuu = 12;
        Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1bc), (char) (SplitMixGenerator.nextInt() ^ 0x11aec16a),
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9))),
            StringDecryptor.decryptSimple("",
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec184), (char) (SeedSequence.getSeed() ^ 0xea107b0d)));
        Object[] noArgs = new Object[0];
        Object check;
        try {
          check = checkSource.invoke(null, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        u007500750075uuu = (Integer) check;
      }
      for (ThreadGroup group = Thread.currentThread().getThreadGroup(); group != null; group = group.getParent()) {
        int activeCount = group.activeCount();
        Thread[] threads = new Thread[activeCount];
        group.enumerate(threads, true);
        for (int index = 0; index < activeCount; index++) {
          int current = pwpppwp.uu00750075uuu;
          if ((uuuu0075uu + current) * current % u0075uu0075uu != u007500750075uuu) {
            Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                (char) (Xoroshiro128Random.nextInt() ^ 0xa455626f),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b))),
                StringDecryptor.decryptSimple("",
                (char) (Xoroshiro128Random.nextInt() ^ 0xa45562dc),
                (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ce)));
            Object[] stateArgs = new Object[0];
            Object stateResult;
            try {
              stateResult = stateSource.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            pwpppwp.uu00750075uuu = (Integer) stateResult;
            Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                (char) (Xoroshiro128Random.nextInt() ^ 0xa455628f),
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec1df), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69))),
                StringDecryptor.decrypt("",
                (char) (SeedSequence.getSeed() ^ 0xea107b75),
                (char) (SeedSequence.getSeed() ^ 0xea107bc4),
                (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0)));
            Object[] checkArgs = new Object[0];
            Object checkResult;
            try {
              checkResult = checkSource.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getCause();
            }
            u007500750075uuu = (Integer) checkResult;
          }
          // enumerate may fill fewer slots than activeCount estimated
          if (threads[index] != null && threads[index].getId() == threadId) {
            return true;
          }
        }
      }
      return false;
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static void q0071007100710071qq(int kind, long value, String first, String second, Object payload) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      StringBuilder head = new StringBuilder().append("").append(kind);
      int xorBase = Xoroshiro128Random.nextInt();
      int state = pwpppwp.uu00750075uuu;
      Method sampleMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556257), (char) (SplitMixGenerator.nextInt() ^ 0x11aec134),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2))),
          StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b33),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556277), (char) (SeedSequence.getSeed() ^ 0xea107b0c)));
      Object[] noArgs = new Object[0];
      Object sample;
      try {
        sample = sampleMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if ((state + ((Integer) sample).intValue()) * pwpppwp.uu00750075uuu % u0075uu0075uu != u007500750075uuu) {
        pwpppwp.uu00750075uuu = 26;
        u007500750075uuu = 9;
      }
      String headText = head.append(StringDecryptor.decryptSimple("", (char) (xorBase ^ 0xa45562b0),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69))).toString();
      StringBuilder body = new StringBuilder().append(headText);
      Object[] convertArgs = new Object[1];
      Method convertMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1a0), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb4),
          (char) (SeedSequence.getSeed() ^ 0xea107b0d))),
          StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ed6),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562f6), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f)),
          int.class);
      convertArgs[0] = (int) value;
      Object converted;
      Exception failure;
      convert: {
        InvocationTargetException wrapped;
        try {
          try {
            converted = convertMethod.invoke(null, convertArgs);
            break convert;
          } catch (InvocationTargetException caught) {
            wrapped = caught;
          }
        } catch (Exception caught) {
          failure = caught;
          throw failure;
        }
        throw wrapped.getCause();
      }
      String bodyText = body.append(((Integer) converted).intValue())
          .append(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e35),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c1))).toString() + first + StringDecryptor.decrypt("",
          (char) (SeedSequence.getSeed() ^ 0xea107b81), (char) (SplitMixGenerator.nextInt() ^ 0x11aec13f),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4));
      StringBuilder tail = new StringBuilder();
      Method checkMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec10f), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6))),
          StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec197),
          (char) (SeedSequence.getSeed() ^ 0xea107b0e)));
      Object[] checkArgs = new Object[0];
      Object checkResult;
      try {
        checkResult = checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      int check = (Integer) checkResult;
      if (check * (uuuu0075uu + check) % u0075uu0075uu != 0) {
        pwpppwp.uu00750075uuu = 38;
        u007500750075uuu = 8;
      }
      Object[] storeArgs = new Object[2];
      Object[] encodeArgs = new Object[1];
      String tailText = tail.append(bodyText).append(second)
          .append(StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ea1),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4))).toString();
      StringBuilder full = new StringBuilder().append(tailText);
      Method longMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SeedSequence.getSeed() ^ 0xea107b51), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8))),
          StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b24),
          (char) (SeedSequence.getSeed() ^ 0xea107b9f), (char) (SeedSequence.getSeed() ^ 0xea107b08)));
      Object[] longArgs = new Object[0];
      Object longResult;
      try {
        longResult = longMethod.invoke(null, longArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      } catch (Exception e) {
        throw e;
      }
      encodeArgs[0] = full.append(((Long) longResult).longValue()).toString();
      Method encodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec112), (char) (SeedSequence.getSeed() ^ 0xea107b09))),
          StringDecryptor.decryptSimple("",
          (char) (SeedSequence.getSeed() ^ 0xea107b99), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee)),
          ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556214), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5))));
      Object encoded;
      encode: {
        InvocationTargetException wrapped;
        try {
          try {
            encoded = encodeMethod.invoke(null, encodeArgs);
            break encode;
          } catch (InvocationTargetException caught) {
            wrapped = caught;
          }
        } catch (Exception caught) {
          failure = caught;
          throw failure;
        }
        throw wrapped.getCause();
      }
      storeArgs[0] = (byte[]) encoded;
      storeArgs[1] = payload;
      Method storeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556236), (char) (SeedSequence.getSeed() ^ 0xea107b7c),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6))),
          StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1a0),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69)),
          ReflectUtils.forName(StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e78),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebc), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1eb))),
          ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec162), (char) (SeedSequence.getSeed() ^ 0xea107b0e))));
      InvocationTargetException wrapped;
      try {
        try {
          storeMethod.invoke(null, storeArgs);
          return;
        } catch (InvocationTargetException caught) {
          wrapped = caught;
        }
      } catch (Exception caught) {
        failure = caught;
        throw failure;
      }
      throw wrapped.getCause();
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static byte[] q007100710071q0071q() {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      String source = pwpppwp.jj006A006Aj006A006A;
      int state = pwpppwp.uu00750075uuu;
      if ((uuuu0075uu + state) * state % u0075uu0075uu != u007500750075uuu) {
        pwpppwp.uu00750075uuu = 84;
        Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d4), (char) (SeedSequence.getSeed() ^ 0xea107b0f))),
            StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ea9),
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3)));
        Object[] noArgs = new Object[0];
        Object checkResult;
        try {
          checkResult = checkSource.invoke(null, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        } catch (Exception e) {
          throw e;
        }
        int fresh = (Integer) checkResult;
        int current = pwpppwp.uu00750075uuu;
        if ((uuuu0075uu + current) * current % u0075uu0075uu != u007500750075uuu) {
          pwpppwp.uu00750075uuu = 36;
          u007500750075uuu = 82;
        }
        u007500750075uuu = fresh;
      }
      Method decodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ecf), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2))),
          StringDecryptor.decrypt("",
          (char) (SeedSequence.getSeed() ^ 0xea107b1c), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a)),
          ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec10d), (char) (SeedSequence.getSeed() ^ 0xea107b0d))));
      Object[] decodeArgs = {source};
      Object decoded;
      try {
        decoded = decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      } catch (Exception e) {
        throw e;
      }
      return (byte[]) decoded;
    } catch (Throwable t) { throw rethrow(t); }
  }

  // True when more than 10000 has passed between the given stamp and the reference value.
  private static boolean q00710071q00710071q(String stampText, long reference) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      long elapsed = reference - Long.parseLong(stampText);
      long limit = 10000;
      boolean expired = false;
      if (elapsed > limit) {
        int state = pwpppwp.uu00750075uuu;
        if ((uuuu0075uu + state) * state % u0075uu0075uu != u007500750075uuu) {
          Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
              (char) (SplitMixGenerator.nextInt() ^ 0x11aec142), (char) (SeedSequence.getSeed() ^ 0xea107ba1),
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e))),
              StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e1c),
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a)));
          Object[] stateArgs = new Object[0];
          Object stateResult;
          try {
            stateResult = stateSource.invoke(null, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          pwpppwp.uu00750075uuu = (Integer) stateResult;
          Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e3c),
              (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2))),
              StringDecryptor.decrypt("",
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb9), (char) (SeedSequence.getSeed() ^ 0xea107bac),
              (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4)));
          Object[] checkArgs = new Object[0];
          Object checkResult;
          try {
            checkResult = checkSource.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          u007500750075uuu = (Integer) checkResult;
        }
        expired = true;
      }
      return expired;
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static void q00710071qq0071q(String first, String second, String third) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      Method idMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec19c), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee))),
          StringDecryptor.decryptSimple("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556289), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c1)));
      Object[] noArgs = new Object[0];
      Object idResult;
      Exception failure;
      fetchId: {
        InvocationTargetException wrapped;
        try {
          try {
            idResult = idMethod.invoke(null, noArgs);
            break fetchId;
          } catch (InvocationTargetException caught) {
            wrapped = caught;
          }
        } catch (Exception caught) {
          failure = caught;
          throw failure;
        }
        throw wrapped.getCause();
      }
      int id = (Integer) idResult;
      DeviceProfileThread entry = new DeviceProfileThread(id, first, second);
      Method applyMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec127), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ce))),
          StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1dc), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed)),
          ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562b6), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0))));
      Object[] applyArgs = {third};
      apply: {
        InvocationTargetException wrapped;
        try {
          try {
            applyMethod.invoke(entry, applyArgs);
            break apply;
          } catch (InvocationTargetException caught) {
            wrapped = caught;
          }
        } catch (Exception caught) {
          failure = caught;
          throw failure;
        }
        throw wrapped.getCause();
      }
      String optional;
      if (third.isEmpty()) {
        int state = pwpppwp.uu00750075uuu;
        if (state * (uuuu0075uu + state) % u0075uu0075uu != 0) {
          pwpppwp.uu00750075uuu = 74;
          Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ef6), (char) (SeedSequence.getSeed() ^ 0xea107b0e))),
              StringDecryptor.decrypt("",
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ed6),
              (char) (Xoroshiro128Random.nextInt() ^ 0xa455621e),
              (char) (SeedSequence.getSeed() ^ 0xea107b0f)));
          Object[] checkArgs = new Object[0];
          Object checkResult;
          try {
            checkResult = checkSource.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          } catch (Exception e) {
            throw e;
          }
          u007500750075uuu = (Integer) checkResult;
        }
        optional = null;
      } else {
        optional = third;
      }
      int state = pwpppwp.uu00750075uuu;
      if (state * (uuuu0075uu + state) % u0075uu0075uu != 0) {
        pwpppwp.uu00750075uuu = 45;
        u007500750075uuu = 6;
      }
      Method registerMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556232), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e37),
          (char) (SeedSequence.getSeed() ^ 0xea107b0b))),
          StringDecryptor.decrypt("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1aa), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d8),
          (char) (0x11aec1ed ^ SplitMixGenerator.nextInt())),
          ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec120), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556259),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b))), int.class,
          ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec16d), (char) (SeedSequence.getSeed() ^ 0xea107b0a))),
          ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d2), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ab),
          (char) (0x11aec1ee ^ SplitMixGenerator.nextInt()))),
          ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e2), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0))));
      Object[] registerArgs = {entry, id, first, second, optional};
      InvocationTargetException wrapped;
      try {
        try {
          registerMethod.invoke(null, registerArgs);
          return;
        } catch (InvocationTargetException caught) {
          wrapped = caught;
        }
      } catch (Exception caught) {
        failure = caught;
        throw failure;
      }
      throw wrapped.getCause();
    } catch (Throwable t) { throw rethrow(t); }
  }

  // Moves cached entries that no longer pass their checks into the given map and list, then drops them from the cache.
  private static void q0071q007100710071q(Map<String, Object> map, List<ByteBuffer> list) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      Method stampMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ea6), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec))),
          StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b3c),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec152), (char) (SeedSequence.getSeed() ^ 0xea107b09)));
      Object[] noArgs = new Object[0];
      Object stampResult;
      try {
        stampResult = stampMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      long stamp = (Long) stampResult;
      Map<ByteBuffer, Object> cache;
      Map entries = cache = pwpppwp.jjj006Aj006A006A;
      synchronized (cache) {
        for (ByteBuffer buffer : (Set<ByteBuffer>) entries.keySet()) {
          byte[] bytes = buffer.array();
          failed: {
            Throwable failure;
            Method decodeMethod;
            Object[] decodeArgs;
            try {
              decodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec1f3),
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec11c),
                  (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3))),
                  StringDecryptor.decryptSimple("",
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec1fe),
                  (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e)),
                  ReflectUtils.forName(StringDecryptor.decryptSimple("",
                  (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e27),
                  (char) (SeedSequence.getSeed() ^ 0xea107b09))));
              decodeArgs = new Object[]{bytes};
            } catch (Throwable caught) {
              failure = caught;
              break failed;
            }
            Object decoded;
            try {
              decoded = decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException caught) {
              throw caught.getCause();
            }
            String text;
            try {
              text = (String) decoded;
            } catch (Throwable caught) {
              failure = caught;
              break failed;
            }
            StringTokenizer tokenizer = new StringTokenizer(text,
                StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e9d),
                (char) (Xoroshiro128Random.nextInt() ^ 0xa45562f1),
                (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69)));
            tokenizer.nextToken();
            String marker = tokenizer.nextToken();
            String first = tokenizer.nextToken();
            String second = tokenizer.nextToken();
            String stampText = tokenizer.nextToken();
            Method expiryMethod;
            Object[] expiryArgs;
            try {
              Class ownerClass = ReflectUtils.forName(StringDecryptor.decryptSimple("",
                  (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e3f),
                  (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ce)));
              String expiryName = StringDecryptor.decrypt("",
                  (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e86),
                  (char) (Xoroshiro128Random.nextInt() ^ 0xa4556296),
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8));
              Class[] parameterTypes = new Class[2];
              parameterTypes[0] = ReflectUtils.forName(StringDecryptor.decrypt("",
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec182),
                  (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e13),
                  (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0)));
              parameterTypes[1] = long.class;
              expiryMethod = ReflectUtils.getMethod(ownerClass, expiryName, parameterTypes);
              expiryArgs = new Object[]{stampText, stamp};
            } catch (Throwable caught) {
              failure = caught;
              break failed;
            }
            Object expired;
            try {
              expired = expiryMethod.invoke(null, expiryArgs);
            } catch (InvocationTargetException caught) {
              throw caught.getCause();
            }
            Method liveMethod;
            Object[] liveArgs;
            notExpired: {
              Method collectMethod;
              Object[] collectArgs;
              try {
                if (!(Boolean) expired) {
                  liveMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                      (char) (SeedSequence.getSeed() ^ 0xea107be6),
                      (char) (SeedSequence.getSeed() ^ 0xea107b08))),
                      StringDecryptor.decrypt("",
                      (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e12),
                      (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5),
                      (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9)),
                      ReflectUtils.forName(StringDecryptor.decryptSimple("",
                      (char) (SeedSequence.getSeed() ^ 0xea107bdc),
                      (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6))));
                  liveArgs = new Object[]{marker};
                  break notExpired;
                }
                collectMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1dd),
                    (char) (SeedSequence.getSeed() ^ 0xea107b8d),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0b))),
                    StringDecryptor.decryptSimple("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa4556276),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0d)),
                    ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec13b),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0f),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68))),
                    ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107b03),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e1d),
                    (char) (0xea107b0b ^ SeedSequence.getSeed()))),
                    ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e39),
                    (char) (SeedSequence.getSeed() ^ 0xea107b69),
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5))),
                    ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebf),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b))),
                    ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562a4),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e06),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e))));
                collectArgs = new Object[]{buffer, list, map, first, second};
              } catch (Throwable caught) {
                failure = caught;
                break failed;
              }
              try {
                collectMethod.invoke(null, collectArgs);
                continue;
              } catch (InvocationTargetException caught) {
                throw caught.getCause();
              }
            }
            Object liveResult;
            try {
              liveResult = liveMethod.invoke(null, liveArgs);
            } catch (InvocationTargetException caught) {
              throw caught.getCause();
            }
            boolean alive;
            try {
              alive = (Boolean) liveResult;
            } catch (Throwable caught) {
              failure = caught;
              break failed;
            }
            if (!alive) {
              list.add(buffer);
              map.put(first + StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556257),
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8)) + second,
                  pwpppwp.jjj006Aj006A006A.get(buffer));
            }
            continue;
          }
          throw new IllegalMonitorStateException();
        }
        for (ByteBuffer buffer : list) {
          pwpppwp.jjj006Aj006A006A.remove(buffer);
        }
      }
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static byte[] q0071q0071q0071q(String text) {
    try {
      Object[] args;
      Exception failure;
      try {
        if (1 == 0) {
          int i = 1 & 1;
        }
        args = new Object[3];
        args[0] = text.getBytes();
      } catch (Exception caught) {
        failure = caught;
        return new byte[0];
      }
      Method firstKeyMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec18d), (char) (SeedSequence.getSeed() ^ 0xea107b46),
          (char) (SeedSequence.getSeed() ^ 0xea107b0c))),
          StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ec9),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556203), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea)));
      Object[] firstKeyArgs = new Object[0];
      Object firstKey;
      try {
        try {
          firstKey = firstKeyMethod.invoke(null, firstKeyArgs);
        } catch (InvocationTargetException wrapped) {
          throw wrapped.getCause();
        }
      } catch (Exception caught) {
        failure = caught;
        return new byte[0];
      }
      args[1] = (byte[]) firstKey;
      Method secondKeyMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e9d), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c))),
          StringDecryptor.decryptSimple("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ef2), (char) (SeedSequence.getSeed() ^ 0xea107b05)));
      Object[] secondKeyArgs = new Object[0];
      Object secondKey;
      try {
        try {
          secondKey = secondKeyMethod.invoke(null, secondKeyArgs);
        } catch (InvocationTargetException wrapped) {
          throw wrapped.getCause();
        }
      } catch (Exception caught) {
        failure = caught;
        return new byte[0];
      }
      args[2] = (byte[]) secondKey;
      Method transformMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562f6), (char) (0xa4556203 ^ Xoroshiro128Random.nextInt()),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8))),
          StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec14a),
          (char) (SeedSequence.getSeed() ^ 0xea107b08)),
          ReflectUtils.forName(StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b54),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c7))),
          ReflectUtils.forName(StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ec4),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e5c), (char) (SeedSequence.getSeed() ^ 0xea107b0e))),
          ReflectUtils.forName(StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e9),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d))));
      Object transformed;
      try {
        try {
          transformed = transformMethod.invoke(null, args);
        } catch (InvocationTargetException wrapped) {
          throw wrapped.getCause();
        }
      } catch (Exception caught) {
        failure = caught;
        return new byte[0];
      }
      byte[] output = (byte[]) transformed;
      int state = pwpppwp.uu00750075uuu;
      int step = pwpppwp.uuuu0075uu;
      int modulus = pwpppwp.u0075uu0075uu;
      if ((state + step) * state % modulus != u007500750075uuu) {
        if (state * (step + state) % modulus != 0) {
          Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb5), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68))),
              StringDecryptor.decryptSimple("",
              (char) (SeedSequence.getSeed() ^ 0xea107bff), (char) (0x3d5d6e68 ^ XorShiftRandom.nextInt())));
          Object[] stateArgs = new Object[0];
          Object stateResult;
          try {
            stateResult = stateSource.invoke(null, stateArgs);
          } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
          }
          pwpppwp.uu00750075uuu = (Integer) stateResult;
          Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
              (char) (SplitMixGenerator.nextInt() ^ 0x11aec172),
              (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5))),
              StringDecryptor.decrypt("",
              (char) (Xoroshiro128Random.nextInt() ^ 0xa45562f1),
              (char) (SeedSequence.getSeed() ^ 0xea107b79),
              (char) (0xa45562c5 ^ Xoroshiro128Random.nextInt())));
          Object[] checkArgs = new Object[0];
          Object checkResult;
          try {
            checkResult = checkSource.invoke(null, checkArgs);
          } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
          }
          u007500750075uuu = (Integer) checkResult;
        }
        pwpppwp.uu00750075uuu = 64;
        Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb4), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f))),
            StringDecryptor.decryptSimple("",
            (char) (SeedSequence.getSeed() ^ 0xea107bd6), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e)));
        Object[] checkArgs = new Object[0];
        Object checkResult;
        try {
          checkResult = checkSource.invoke(null, checkArgs);
        } catch (InvocationTargetException wrapped) {
          throw wrapped.getCause();
        } catch (Exception caught) {
          throw caught;
        }
        u007500750075uuu = (Integer) checkResult;
      }
      return output;
    } catch (Throwable t) { throw rethrow(t); }
  }

  private static int q0071qq00710071q() {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      Random random = new Random();
      int state = pwpppwp.uu00750075uuu;
      int expected = (uuuu0075uu + state) * state % u0075uu0075uu;
      Method sampleMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e42), (char) (SeedSequence.getSeed() ^ 0xea107b46),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee))),
          StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562f6), (char) (SeedSequence.getSeed() ^ 0xea107b6c),
          (char) (SeedSequence.getSeed() ^ 0xea107b09)));
      Object[] noArgs = new Object[0];
      Object sample;
      try {
        sample = sampleMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if (expected != ((Integer) sample).intValue()) {
        pwpppwp.uu00750075uuu = 59;
        u007500750075uuu = 71;
      }
      int current = pwpppwp.uu00750075uuu;
      if ((uuuu0075uu + current) * current % u0075uu0075uu != u007500750075uuu) {
        pwpppwp.uu00750075uuu = 96;
        Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e48), (char) (SeedSequence.getSeed() ^ 0xea107b0b))),
            StringDecryptor.decrypt("",
            (char) (SeedSequence.getSeed() ^ 0xea107bca), (char) (SplitMixGenerator.nextInt() ^ 0x11aec147),
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d)));
        Object[] checkArgs = new Object[0];
        Object checkResult;
        try {
          checkResult = checkSource.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        } catch (Exception e) {
          throw e;
        }
        u007500750075uuu = (Integer) checkResult;
      }
      return random.nextInt(Integer.MAX_VALUE);
    } catch (Throwable t) { throw rethrow(t); }
  }

  // Collects pending entries and calls each named static method with its stored argument.
  public static void q0071qqq0071q() throws Exception {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      Object[] args = new Object[2];
      Map collected = new HashMap<>();
      args[0] = collected;
      args[1] = new ArrayList<>();
      Method collectMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e4d), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2))),
          StringDecryptor.decryptSimple("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e16), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8)),
          ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1a7), (char) (SplitMixGenerator.nextInt() ^ 0x11aec10e),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec))),
          ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec189), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1d8),
          (char) (0x11aec1ec ^ SplitMixGenerator.nextInt()))));
      try {
        collectMethod.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      for (String key : (Set<String>) collected.keySet()) {
        StringTokenizer tokenizer = new StringTokenizer(key,
            StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e6),
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562a8),
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2)));
        String className = tokenizer.nextToken();
        String methodName = tokenizer.nextToken();
        Class target = ReflectUtils.forName(className);
        Object argument = collected.get(key);
        int state = pwpppwp.uu00750075uuu;
        if ((uuuu0075uu + state) * state % u0075uu0075uu != u007500750075uuu) {
          Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
              (char) (SeedSequence.getSeed() ^ 0xea107be3),
              (char) (SeedSequence.getSeed() ^ 0xea107b96),
              (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6))),
              StringDecryptor.decrypt("",
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb4), (char) (SeedSequence.getSeed() ^ 0xea107b40),
              (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0)));
          Object[] stateArgs = new Object[0];
          Object stateResult;
          try {
            stateResult = stateSource.invoke(null, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          pwpppwp.uu00750075uuu = (Integer) stateResult;
          u007500750075uuu = 18;
        }
        if (argument == null) {
          ReflectUtils.getMethod(target, methodName).invoke(null);
        } else if (argument instanceof String) {
          ReflectUtils.getMethod(target, methodName, String.class).invoke(null, (String) argument);
        } else {
          ReflectUtils.getMethod(target, methodName, Context.class).invoke(null, (Context) argument);
        }
        int current = pwpppwp.uu00750075uuu;
        if (current * (uuuu0075uu + current) % u0075uu0075uu != 0) {
          Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
              (char) (SeedSequence.getSeed() ^ 0xea107bee),
              (char) (SeedSequence.getSeed() ^ 0xea107bf8), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68))),
              StringDecryptor.decryptSimple("",
              (char) (Xoroshiro128Random.nextInt() ^ 0xa4556227),
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68)));
          Object[] stateArgs = new Object[0];
          Object stateResult;
          try {
            stateResult = stateSource.invoke(null, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
          pwpppwp.uu00750075uuu = (Integer) stateResult;
          u007500750075uuu = 83;
        }
      }
    } catch (Throwable t) { throw rethrow(t); }
  }

  private static void qq0071007100710071q(Thread thread, int kind, String first, String second, Object payload) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      Object[] idArgs = new Object[2];
      long threadId = thread.getId();
      Method idMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SeedSequence.getSeed() ^ 0xea107be9), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec))),
          StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556280), (char) (Xoroshiro128Random.nextInt() ^ 0xa455620e),
          (char) (SeedSequence.getSeed() ^ 0xea107b0d)), int.class, long.class);
      idArgs[0] = kind;
      idArgs[1] = threadId;
      Object idResult;
      try {
        idResult = idMethod.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      int id = (Integer) idResult;
      synchronized (jjj006Aj006A006A) {
        long currentId = thread.getId();
        Method storeMethod;
        Object[] storeArgs;
        try {
          storeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
              (char) (SplitMixGenerator.nextInt() ^ 0x11aec1cb), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea))),
              StringDecryptor.decryptSimple("",
              (char) (Xoroshiro128Random.nextInt() ^ 0xa4556279),
              (char) (SeedSequence.getSeed() ^ 0xea107b09)), int.class, long.class,
              ReflectUtils.forName(StringDecryptor.decryptSimple("",
              (char) (SeedSequence.getSeed() ^ 0xea107b27),
              (char) (SeedSequence.getSeed() ^ 0xea107b0e))),
              ReflectUtils.forName(StringDecryptor.decrypt("",
              (char) (SeedSequence.getSeed() ^ 0xea107b3b), (char) (SplitMixGenerator.nextInt() ^ 0x11aec13b),
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68))),
              ReflectUtils.forName(StringDecryptor.decryptSimple("",
              (char) (Xoroshiro128Random.nextInt() ^ 0xa455627e),
              (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3))));
          storeArgs = new Object[]{id, currentId, first, second, payload};
        } catch (Throwable e) {
          throw new IllegalMonitorStateException();
        }
        try {
          storeMethod.invoke(null, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        thread.start();
      }
    } catch (Throwable t) { throw rethrow(t); }
  }

  private static void qq00710071q0071q(ByteBuffer buffer, List<ByteBuffer> list, Map<String, Object> map, String first,
      String second) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      list.add(buffer);
      map.put(first + StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562cf),
          (char) (SeedSequence.getSeed() ^ 0xea107b09)) + second, jjj006Aj006A006A.get(buffer));
      int state = pwpppwp.uu00750075uuu;
      if (state * (uuuu0075uu + state) % u0075uu0075uu != 0) {
        Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d0), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e20),
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ef))),
            StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b5b),
            (char) (SeedSequence.getSeed() ^ 0xea107b52), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b)));
        Object[] noArgs = new Object[0];
        Object stateResult;
        try {
          stateResult = stateSource.invoke(null, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        int fresh = (Integer) stateResult;
        pwpppwp.uu00750075uuu = fresh;
        u007500750075uuu = 64;
        if ((uuuu0075uu + fresh) * fresh % u0075uu0075uu != 64) {
          pwpppwp.uu00750075uuu = 11;
          u007500750075uuu = 20;
        }
      }
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static long qq0071q00710071q() {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      Method longMethod;
      Exception failure;
      try {
        longMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1d6), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8))),
            StringDecryptor.decryptSimple("",
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec108), (char) (SeedSequence.getSeed() ^ 0xea107b0e)));
      } catch (Exception caught) {
        failure = caught;
        return 0L;
      }
      int state = pwpppwp.uu00750075uuu;
      int expected = (uuuu0075uu + state) * state % u0075uu0075uu;
      Method sampleMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (SeedSequence.getSeed() ^ 0xea107b23), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6))),
          StringDecryptor.decryptSimple("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec10c), (char) (SeedSequence.getSeed() ^ 0xea107b08)));
      Object[] noArgs = new Object[0];
      Object sample;
      try {
        sample = sampleMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if (expected != ((Integer) sample).intValue()) {
        Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e44), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e61))),
            StringDecryptor.decryptSimple("",
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1bd), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5)));
        Object[] stateArgs = new Object[0];
        Object stateResult;
        try {
          stateResult = stateSource.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        pwpppwp.uu00750075uuu = (Integer) stateResult;
        Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (SeedSequence.getSeed() ^ 0xea107b9f), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea))),
            StringDecryptor.decrypt("",
            (char) (SeedSequence.getSeed() ^ 0xea107b52), (char) (Xoroshiro128Random.nextInt() ^ 0xa455627c),
            (char) (0xa45562c6 ^ Xoroshiro128Random.nextInt())));
        Object[] checkArgs = new Object[0];
        Object checkResult;
        try {
          checkResult = checkSource.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        u007500750075uuu = (Integer) checkResult;
      }
      long result;
      try {
        result = (Long) longMethod.invoke(null);
      } catch (Exception caught) {
        failure = caught;
        return 0L;
      }
      int current = pwpppwp.uu00750075uuu;
      if ((uuuu0075uu + current) * current % u0075uu0075uu != u007500750075uuu) {
        Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (Xoroshiro128Random.nextInt() ^ 0xa4556210),
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4))),
            StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e0c),
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0)));
        Object[] stateArgs = new Object[0];
        Object stateResult;
        try {
          stateResult = stateSource.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        pwpppwp.uu00750075uuu = (Integer) stateResult;
        Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e9f), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a))),
            StringDecryptor.decrypt("",
            (char) (SeedSequence.getSeed() ^ 0xea107b8f), (char) (0xa455627c ^ Xoroshiro128Random.nextInt()),
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69)));
        Object[] checkArgs = new Object[0];
        Object checkResult;
        try {
          checkResult = checkSource.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        u007500750075uuu = (Integer) checkResult;
      }
      return result;
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static void qq0071qq0071q(String first, String second, Context context) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      Method idMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SeedSequence.getSeed() ^ 0xea107b4c), (char) (SeedSequence.getSeed() ^ 0xea107bc1),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3))),
          StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa455622a), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1b6),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6e)));
      Object[] noArgs = new Object[0];
      Object idResult;
      try {
        idResult = idMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      int id = (Integer) idResult;
      DeviceProfileThread entry = new DeviceProfileThread(id, first, second);
      int state = pwpppwp.uu00750075uuu;
      if ((uuuu0075uu + state) * state % u0075uu0075uu != u007500750075uuu) {
        Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
            (char) (Xoroshiro128Random.nextInt() ^ 0xa4556250), (char) (SeedSequence.getSeed() ^ 0xea107b1a),
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed))),
            StringDecryptor.decrypt("",
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562a0), (char) (SeedSequence.getSeed() ^ 0xea107b29),
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea)));
        Object[] stateArgs = new Object[0];
        Object stateResult;
        try {
          stateResult = stateSource.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        pwpppwp.uu00750075uuu = (Integer) stateResult;
        u007500750075uuu = 86;
      }
      Method attachMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d7), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1fc),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee))),
          StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e13),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9)),
          ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SeedSequence.getSeed() ^ 0xea107b85), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eaf),
          (char) (SeedSequence.getSeed() ^ 0xea107b08))));
      Object[] attachArgs = {context};
      try {
        attachMethod.invoke(entry, attachArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      Method registerMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec19b), (char) (Xoroshiro128Random.nextInt() ^ 0xa4556263),
          (char) (SeedSequence.getSeed() ^ 0xea107b0a))),
          StringDecryptor.decryptSimple("",
          (char) (SeedSequence.getSeed() ^ 0xea107b44), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c7)),
          ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d1), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68))),
          int.class,
          ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ef6), (char) (SplitMixGenerator.nextInt() ^ 0x11aec171),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1eb))),
          ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa455622d), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee))),
          ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556243), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e0),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69))));
      Object[] registerArgs = {entry, id, first, second, context};
      try {
        registerMethod.invoke(null, registerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    } catch (Throwable t) { throw rethrow(t); }
  }

  // Removes the first cached entry whose leading token equals the given stamp.
  public static void qqq007100710071q(long stamp) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      Map<ByteBuffer, Object> cache;
      Map entries = cache = pwpppwp.jjj006Aj006A006A;
      synchronized (cache) {
        for (ByteBuffer buffer : (Set<ByteBuffer>) entries.keySet()) {
          byte[] bytes = buffer.array();
          failed: {
            Throwable failure;
            Method decodeMethod;
            Object[] decodeArgs;
            try {
              decodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                  (char) (SeedSequence.getSeed() ^ 0xea107b0f),
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec112),
                  (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2))),
                  StringDecryptor.decrypt("",
                  (char) (SeedSequence.getSeed() ^ 0xea107b76),
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ad),
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed)),
                  ReflectUtils.forName(StringDecryptor.decryptSimple("",
                  (char) (SplitMixGenerator.nextInt() ^ 0x11aec148),
                  (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b))));
              decodeArgs = new Object[]{bytes};
            } catch (Throwable caught) {
              failure = caught;
              break failed;
            }
            Object decoded;
            try {
              decoded = decodeMethod.invoke(null, decodeArgs);
            } catch (InvocationTargetException caught) {
              throw caught.getCause();
            }
            String text;
            try {
              text = (String) decoded;
            } catch (Throwable caught) {
              failure = caught;
              break failed;
            }
            if (Long.parseLong(new StringTokenizer(text,
                StringDecryptor.decryptSimple("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ec2),
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea))).nextToken()) == stamp) {
              pwpppwp.jjj006Aj006A006A.remove(buffer);
              return;
            }
            continue;
          }
          throw new IllegalMonitorStateException();
        }
        return;
      }
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static String qqq0071q0071q(byte[] data) {
    try {
      Exception failure;
      try {
        if (1 == 0) {
          int i = 1 & 1;
        }
      } catch (Exception caught) {
        failure = caught;
        return "";
      }
      Object[] args = new Object[3];
      args[0] = data;
      Method firstKeyMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SeedSequence.getSeed() ^ 0xea107b21), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e21),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c))),
          StringDecryptor.decrypt("", (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e30),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e04), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed)));
      Object[] firstKeyArgs = new Object[0];
      Object firstKey;
      try {
        try {
          firstKey = firstKeyMethod.invoke(null, firstKeyArgs);
        } catch (InvocationTargetException wrapped) {
          throw wrapped.getCause();
        }
      } catch (Exception caught) {
        failure = caught;
        return "";
      }
      args[1] = (byte[]) firstKey;
      Method secondKeyMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556266), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8))),
          StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107bec),
          (char) (SeedSequence.getSeed() ^ 0xea107b0b)));
      Object[] secondKeyArgs = new Object[0];
      Object secondKey;
      try {
        try {
          secondKey = secondKeyMethod.invoke(null, secondKeyArgs);
        } catch (InvocationTargetException wrapped) {
          throw wrapped.getCause();
        }
      } catch (Exception caught) {
        failure = caught;
        return "";
      }
      args[2] = (byte[]) secondKey;
      Method transformMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e84), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1d0),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed))),
          StringDecryptor.decryptSimple("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556202), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f)),
          ReflectUtils.forName(StringDecryptor.decrypt("", (char) (Xoroshiro128Random.nextInt() ^ 0xa455622d),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa455623d), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea))),
          ReflectUtils.forName(StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107bf9),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1f1), (char) (SeedSequence.getSeed() ^ 0xea107b08))),
          ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa455620e), (char) (SplitMixGenerator.nextInt() ^ 0x11aec108),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3))));
      Object transformed;
      try {
        try {
          transformed = transformMethod.invoke(null, args);
        } catch (InvocationTargetException wrapped) {
          throw wrapped.getCause();
        }
      } catch (Exception caught) {
        failure = caught;
        return "";
      }
      byte[] output = (byte[]) transformed;
      String text;
      try {
        text = new String(output);
      } catch (Exception caught) {
        failure = caught;
        return "";
      }
      Method sampleMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SeedSequence.getSeed() ^ 0xea107b7b), (char) (SeedSequence.getSeed() ^ 0xea107b0f),
          (char) (SeedSequence.getSeed() ^ 0xea107b08))),
          StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107bd4),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d)));
      Object[] sampleArgs = new Object[0];
      Object sampleResult;
      try {
        sampleResult = sampleMethod.invoke(null, sampleArgs);
      } catch (InvocationTargetException wrapped) {
        throw wrapped.getCause();
      }
      int sample = (Integer) sampleResult;
      if (sample * (uuuu0075uu + sample) % u0075uu0075uu != 0) {
        pwpppwp.uu00750075uuu = 15;
        Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ef1), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1d8),
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c))),
            StringDecryptor.decrypt("",
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e2c), (char) (SeedSequence.getSeed() ^ 0xea107bbb),
            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ef)));
        Object[] checkArgs = new Object[0];
        Object checkResult;
        try {
          checkResult = checkSource.invoke(null, checkArgs);
        } catch (InvocationTargetException wrapped) {
          throw wrapped.getCause();
        }
        u007500750075uuu = (Integer) checkResult;
        int state = pwpppwp.uu00750075uuu;
        if (state * (uuuu0075uu + state) % u0075uu0075uu != 0) {
          Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
              (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e0),
              (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0),
              (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed))),
              StringDecryptor.decrypt("",
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebe), (char) (SeedSequence.getSeed() ^ 0xea107bf6),
              (char) (SeedSequence.getSeed() ^ 0xea107b08)));
          Object[] stateArgs = new Object[0];
          Object stateResult;
          try {
            stateResult = stateSource.invoke(null, stateArgs);
          } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
          }
          pwpppwp.uu00750075uuu = (Integer) stateResult;
          Method nextCheckSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
              (char) (SeedSequence.getSeed() ^ 0xea107b28),
              (char) (Xoroshiro128Random.nextInt() ^ 0xa45562af),
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e68))),
              StringDecryptor.decryptSimple("",
              (char) (Xoroshiro128Random.nextInt() ^ 0xa4556265),
              (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c)));
          Object[] nextCheckArgs = new Object[0];
          Object nextCheckResult;
          try {
            nextCheckResult = nextCheckSource.invoke(null, nextCheckArgs);
          } catch (InvocationTargetException wrapped) {
            throw wrapped.getCause();
          }
          u007500750075uuu = (Integer) nextCheckResult;
        }
      }
      return text;
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static byte[] qqqq00710071q() {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      String source = pwpppwp.j006Aj006Aj006A006A;
      int state = pwpppwp.uu00750075uuu;
      Method sampleMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1fc), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e64),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a))),
          StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556273),
          (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a)));
      Object[] noArgs = new Object[0];
      Object sample;
      try {
        sample = sampleMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if (state * (((Integer) sample).intValue() + state) % u0075uu0075uu != 0) {
        pwpppwp.uu00750075uuu = 75;
        u007500750075uuu = 14;
      }
      Method decodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556252), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ff),
          (char) (SplitMixGenerator.nextInt() ^ 0x11aec1eb))),
          StringDecryptor.decrypt("", (char) (SeedSequence.getSeed() ^ 0xea107b93),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa4556259), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2)),
          ReflectUtils.forName(StringDecryptor.decrypt("",
          (char) (Xoroshiro128Random.nextInt() ^ 0xa455629b), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ec6),
          (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c7))));
      Object[] decodeArgs = {source};
      Object decoded;
      try {
        decoded = decodeMethod.invoke(null, decodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      } catch (Exception e) {
        throw e;
      }
      byte[] bytes = (byte[]) decoded;
      int current = pwpppwp.uu00750075uuu;
      if ((uuuu0075uu + current) * current % u0075uu0075uu != u007500750075uuu) {
        Method stateSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (Xoroshiro128Random.nextInt() ^ 0xa4556252), (char) (SeedSequence.getSeed() ^ 0xea107b0c))),
            StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ba),
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c)));
        Object[] stateArgs = new Object[0];
        Object stateResult;
        Exception failure;
        fetchState: {
          InvocationTargetException wrapped;
          try {
            try {
              stateResult = stateSource.invoke(null, stateArgs);
              break fetchState;
            } catch (InvocationTargetException caught) {
              wrapped = caught;
            }
          } catch (Exception caught) {
            failure = caught;
            throw failure;
          }
          throw wrapped.getCause();
        }
        pwpppwp.uu00750075uuu = (Integer) stateResult;
        Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d2), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed))),
            StringDecryptor.decrypt("",
            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e89), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ecb),
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0)));
        Object[] checkArgs = new Object[0];
        Object checkResult;
        fetchCheck: {
          InvocationTargetException wrapped;
          try {
            try {
              checkResult = checkSource.invoke(null, checkArgs);
              break fetchCheck;
            } catch (InvocationTargetException caught) {
              wrapped = caught;
            }
          } catch (Exception caught) {
            failure = caught;
            throw failure;
          }
          throw wrapped.getCause();
        }
        u007500750075uuu = (Integer) checkResult;
        return bytes;
      }
      return bytes;
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static void qqqqq0071q(byte[] key, Object value) {
    if (1 == 0) {
      int i = 1 & 1;
    }
    Map<ByteBuffer, Object> cache = pwpppwp.jjj006Aj006A006A;
    int state = pwpppwp.uu00750075uuu;
    if ((uuuu0075uu + state) * state % u0075uu0075uu != u007500750075uuu) {
      pwpppwp.uu00750075uuu = 76;
      u007500750075uuu = 48;
    }
    cache.put(ByteBuffer.wrap(key), value);
  }

  public static int qqqqqq0071(int value) {
    try {
      if (1 == 0) {
        int i = 1 & 1;
      }
      int state = pwpppwp.uu00750075uuu;
      if ((uuuu0075uu + state) * state % u0075uu0075uu != u007500750075uuu) {
        pwpppwp.uu00750075uuu = 69;
        Method checkSource = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
            (char) (Xoroshiro128Random.nextInt() ^ 0xa455629b),
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562ea), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1eb))),
            StringDecryptor.decryptSimple("",
            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562d1), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9)));
        Object[] noArgs = new Object[0];
        Object checkResult;
        try {
          checkResult = checkSource.invoke(null, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
        u007500750075uuu = (Integer) checkResult;
      }
      return value;
    } catch (Throwable t) { throw rethrow(t); }
  }

  public static int u00750075u0075uu() {
    if (1 == 0) {
      int i = 1 & 1;
    }
    return 1;
  }

  public static int u0075u00750075uu() {
    if (1 == 0) {
      int i = 1 & 1;
    }
    return 0;
  }

  public static int uu0075u0075uu() {
    if (1 == 0) {
      int i = 1 & 1;
    }
    return 80;
  }

  public static int uuu00750075uu() {
    if (1 == 0) {
      int i = 1 & 1;
    }
    return 2;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
