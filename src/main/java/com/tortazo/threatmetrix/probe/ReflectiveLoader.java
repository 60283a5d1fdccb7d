package com.tortazo.threatmetrix.probe;

import android.os.Handler;
import android.os.Looper;

import app.reflect2.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ReflectiveLoader<T> {
    public static int phase = 13;
    public static int expectedPhase;
    public static int modulus = 2;
    public static int offset = 1;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int getZero() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 0;
    }

    public static int getSeven() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 7;
    }

    public static int getOne() {
        if (1 == 0) {
            int i = 1 & 1;
        }
        return 1;
    }

    public static Handler obtainMainHandler(ReflectiveLoader loader) {
        try {
            if (1 == 0) {
                int i = 1 & 1;
            }
            Handler handler = loader.mainHandler;
            int currentPhase = phase;
            int check = (offset + currentPhase) * currentPhase % modulus;
            Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e30), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c))),
                    StringDecryptor.decryptSimple("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562bc), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e8)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (check != ((Integer) result).intValue()) {
                Method phaseMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec15f), (char) (SeedSequence.getSeed() ^ 0xea107b9d),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6))),
                        StringDecryptor.decryptSimple("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa4556251), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec)));
                Object phaseResult;
                try {
                    phaseResult = phaseMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int newPhase = (Integer) phaseResult;
                phase = newPhase;
                expectedPhase = 54;
                if ((offset + newPhase) * newPhase % modulus != 54) {
                    phase = 35;
                    Method expectedMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6),
                            (char) (SeedSequence.getSeed() ^ 0xea107b88), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a))),
                            StringDecryptor.decryptSimple("",
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e35), (char) (SeedSequence.getSeed() ^ 0xea107b0f)));
                    Object expectedResult;
                    try {
                        expectedResult = expectedMethod.invoke(null, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    expectedPhase = (Integer) expectedResult;
                }
            }
            return handler;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void scheduleLoad() throws Throwable {
        if (1 == 0) {
            int i = 1 & 1;
        }
        int currentPhase = phase;
        if ((offset + currentPhase) * currentPhase % modulus != expectedPhase) {
            phase = 18;
            Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107bb4), (char) (SeedSequence.getSeed() ^ 0xea107b25),
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6))),
                    StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1da),
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e93), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2)));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            expectedPhase = (Integer) result;
        }
        int latestPhase = phase;
        Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec1d6), (char) (SeedSequence.getSeed() ^ 0xea107b04))),
                StringDecryptor.decryptSimple("",
                (char) (SplitMixGenerator.nextInt() ^ 0x11aec137), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4)));
        Object result;
        try {
            result = method.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (latestPhase * (((Integer) result).intValue() + latestPhase) % modulus != 0) {
            Method phaseMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec144), (char) (SeedSequence.getSeed() ^ 0xea107b08))),
                    StringDecryptor.decrypt("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec),
                    (char) (SeedSequence.getSeed() ^ 0xea107b9b), (char) (0xa45562c2 ^ Xoroshiro128Random.nextInt())));
            Object phaseResult;
            try {
                phaseResult = phaseMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            phase = (Integer) phaseResult;
            Method modulusMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e2d), (char) (SeedSequence.getSeed() ^ 0xea107b0c))),
                    StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ebd), (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0)));
            Object modulusResult;
            try {
                modulusResult = modulusMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            modulus = (Integer) modulusResult;
        }
        class LoadTask implements Runnable {
            public static int expectedPhase;
            public static int modulus = 2;
            public static int phase = 53;
            public static int offset = 1;

            public LoadTask() {
                if (1 == 0) {
                    int i = 1 & 1;
                }
            }

            public static int getSeventeen() {
                if (1 == 0) {
                    int i = 1 & 1;
                }
                return 17;
            }

            @Override
            public void run() {
                try {
                    if (1 == 0) {
                        int i = 1 & 1;
                    }
                    ReflectiveLoader<T> loader = ReflectiveLoader.this;
                    Method loadMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e9f), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed))),
                            StringDecryptor.decryptSimple("",
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e31), (char) (0x11aec1ed ^ SplitMixGenerator.nextInt())));
                    Object loaded;
                    try {
                        loaded = loadMethod.invoke(loader, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Object[] handlerArgs = {ReflectiveLoader.this};
                    Method handlerMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb3), (char) (SplitMixGenerator.nextInt() ^ 0x11aec14e),
                            (char) (SeedSequence.getSeed() ^ 0xea107b0e))),
                            StringDecryptor.decryptSimple("",
                            (char) (SeedSequence.getSeed() ^ 0xea107b60),
                            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562cf)),
                            ReflectUtils.forName(StringDecryptor.decrypt("",
                            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1b3),
                            (char) (Xoroshiro128Random.nextInt() ^ 0xa4556281),
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a))));
                    Object handler;
                    try {
                        handler = handlerMethod.invoke(null, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    class PhaseTask implements Runnable {
                        public static int phase = 57;
                        public static int modulus = 2;
                        public static int expectedPhase;
                        public static int offset = 1;

                        public PhaseTask() {
                            if (1 == 0) {
                                int i = 1 & 1;
                            }
                        }

                        public static int getOne() {
                            if (1 == 0) {
                                int i = 1 & 1;
                            }
                            return 1;
                        }

                        public static int getSixtyOne() {
                            if (1 == 0) {
                                int i = 1 & 1;
                            }
                            return 61;
                        }

                        @Override
                        public void run() {
                            try {
                                if (1 == 0) {
                                    int i = 1 & 1;
                                }
                                ReflectiveLoader<T> target = ReflectiveLoader.this;
                                Object value = loaded;
                                int startPhase = phase;
                                Method tickMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                                        (char) (Xoroshiro128Random.nextInt() ^ 0xa455624a),
                                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e60))),
                                        StringDecryptor.decryptSimple("",
                                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e40),
                                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2)));
                                Object tick;
                                try {
                                    tick = tickMethod.invoke(null, new Object[0]);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                int sum = startPhase + ((Integer) tick).intValue();
                                int currentPhase = phase;
                                int currentModulus = modulus;
                                int check = sum * currentPhase % currentModulus;
                                if ((offset + currentPhase) * currentPhase
                                        % currentModulus != expectedPhase) {
                                    Method phaseMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e4f),
                                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d))),
                                            StringDecryptor.decrypt("",
                                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ed7),
                                            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1fa),
                                            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6)));
                                    Object phaseResult;
                                    try {
                                        phaseResult = phaseMethod.invoke(null, new Object[0]);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    phase = (Integer) phaseResult;
                                    expectedPhase = 68;
                                }
                                if (check != expectedPhase) {
                                    Method phaseMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                                            (char) (SeedSequence.getSeed() ^ 0xea107bf5),
                                            (char) (SeedSequence.getSeed() ^ 0xea107b17),
                                            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c2))),
                                            StringDecryptor.decryptSimple("",
                                            (char) (SplitMixGenerator.nextInt() ^ 0x11aec1f1),
                                            (char) (SeedSequence.getSeed() ^ 0xea107b0c)));
                                    Object phaseResult;
                                    try {
                                        phaseResult = phaseMethod.invoke(null, new Object[0]);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    phase = (Integer) phaseResult;
                                    expectedPhase = 93;
                                }
                                Method deliverMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec107),
                                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6a))),
                                        StringDecryptor.decrypt("",
                                        (char) (Xoroshiro128Random.nextInt() ^ 0xa455622a),
                                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec19c),
                                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c)),
                                        ReflectUtils.forName(StringDecryptor.decryptSimple("",
                                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec138),
                                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3))));
                                Object[] deliverArgs = {value};
                                try {
                                    deliverMethod.invoke(target, deliverArgs);
                                    return;
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        }

                        // Rethrows any throwable without declaring it.
                        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                            throw (T) thrown;
                        }
                    }
                    ((Handler) handler).post(new PhaseTask());
                    int currentPhase = phase;
                    int currentOffset = offset;
                    int currentModulus = modulus;
                    if ((currentPhase + currentOffset) * currentPhase % currentModulus
                            != expectedPhase) {
                        phase = 20;
                        expectedPhase = 82;
                    }
                    if ((currentPhase + currentOffset) * phase % currentModulus
                            != expectedPhase) {
                        Method phaseMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("",
                                (char) (SplitMixGenerator.nextInt() ^ 0x11aec188), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e19),
                                (char) (SeedSequence.getSeed() ^ 0xea107b0f))),
                                StringDecryptor.decryptSimple("",
                                (char) (SplitMixGenerator.nextInt() ^ 0x11aec10e),
                                (char) (SeedSequence.getSeed() ^ 0xea107b0e)));
                        Object phaseResult;
                        try {
                            phaseResult = phaseMethod.invoke(null, new Object[0]);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        phase = (Integer) phaseResult;
                        expectedPhase = 48;
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            // Rethrows any throwable without declaring it.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        executor.execute(new LoadTask());
    }

    public void verifyState(T state) throws Throwable {
        if (1 == 0) {
            int i = 1 & 1;
        }
        int currentPhase = phase;
        if ((offset + currentPhase) * currentPhase % modulus != expectedPhase) {
            phase = 86;
            Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e1d), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9))),
                    StringDecryptor.decrypt("",
                    (char) (SeedSequence.getSeed() ^ 0xea107bd7), (char) (Xoroshiro128Random.nextInt() ^ 0xa455620a),
                    (char) (0x11aec1e9 ^ SplitMixGenerator.nextInt())));
            Object result;
            try {
                result = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            expectedPhase = (Integer) result;
        }
    }

    public abstract T load();

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
