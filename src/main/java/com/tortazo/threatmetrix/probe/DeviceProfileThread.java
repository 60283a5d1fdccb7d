package com.tortazo.threatmetrix.probe;

import android.content.Context;

import app.reflect2.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * DeviceProfileThread - Device Profiling Thread
 *
 * Background thread that invokes a static method, named by class and method name,
 * through reflection.
 *
 * Technical Details:
 * ------------------
 * - Extends java.lang.Thread for background execution
 * - Uses reflection to look up and invoke the target method at runtime
 * - Passes the Android context or a string argument when one is set
 * - Tracks an int result code and the id of the running thread
 */
public class DeviceProfileThread extends Thread {

    // Context passed to the target method when set
    private Context context;

    // Fully qualified name of the class that declares the target method
    private String accountId;

    // Method name to invoke on the class
    private String methodName;

    // Optional string argument passed to the target method when not empty
    private String argument;

    // Stores the result code of the sequence
    private int resultCode;

    // Id of the thread that runs the sequence
    private long threadId;

    // Values used only by the opaque checks in this class
    public static int counterA = 1;
    public static int counterB = 77;
    public static int counterTarget;
    public static int divisor = 2;

    /**
     * Constructor for running a method without context/arguments
     *
     * @param resultCode Initial result code
     * @param accountId Full class name to invoke
     * @param methodName Method name to invoke
     */
    public DeviceProfileThread(int resultCode, String accountId, String methodName) {
        this.resultCode = resultCode;
        this.accountId = accountId;
        this.methodName = methodName;
        this.argument = "";  // No argument by default
    }

    /**
     * Main thread execution method
     *
     * Invokes a method declared by a class looked up at runtime on this instance,
     * then runs an opaque check on the static counters.
     */
    @Override
    public void run() {
        try {
            Method selfMethod = ReflectUtils.getDeclaredMethodSafe(ReflectUtils.forName(StringDecryptor.decrypt("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e86), (char) (SeedSequence.getSeed() ^ 0xea107b6e),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e9))),
                    StringDecryptor.decrypt("",
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa4556294), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1da),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed)));
            try {
                selfMethod.invoke(this, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if ((counterA + counterB) * counterB % divisor != counterTarget) {
                Method counterMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e82), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e60))),
                        StringDecryptor.decryptSimple("",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e47), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ec)));
                Object counterValue;
                try {
                    counterValue = counterMethod.invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                counterB = (Integer) counterValue;
                counterTarget = 15;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void runProfileSequence() {
        try {
            try {
                // Get the current thread's ID for tracking
                this.threadId = Thread.currentThread().getId();

                int code = this.resultCode;
                Method adjustCodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562bf),
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ee))),
                        StringDecryptor.decryptSimple("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562a9),
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e7)), int.class);
                Object adjustedResult;
                try {
                    adjustedResult = adjustCodeMethod.invoke(null, code);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int adjusted = (Integer) adjustedResult;

                // n * (n + 1) is always even, so these checks do not pass
                if ((counterB * (counterA + counterB)) % divisor != 0) {
                    Method counterMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                            (char) (SeedSequence.getSeed() ^ 0xea107bed),
                            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4))),
                            StringDecryptor.decrypt("",
                            (char) (SeedSequence.getSeed() ^ 0xea107bb1),
                            (char) (SeedSequence.getSeed() ^ 0xea107b1f),
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e69)));
                    Object counterValue;
                    try {
                        counterValue = counterMethod.invoke(null, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    counterB = (Integer) counterValue;
                    counterTarget = 17;
                }

                if ((counterB * (counterA + counterB)) % divisor != 0) {
                    Method counterMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                            (char) (SplitMixGenerator.nextInt() ^ 0x11aec140),
                            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c7))),
                            StringDecryptor.decryptSimple("",
                            (char) (Xoroshiro128Random.nextInt() ^ 0xa4556210),
                            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c6)));
                    Object counterValue;
                    try {
                        counterValue = counterMethod.invoke(null, new Object[0]);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    counterB = (Integer) counterValue;
                    counterTarget = 83;
                }

                this.resultCode = adjusted;
                long currentThreadId = this.threadId;
                Method threadCodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (SeedSequence.getSeed() ^ 0xea107bee),
                        (char) (0x3d5d6e69 ^ XorShiftRandom.nextInt()))),
                        StringDecryptor.decryptSimple("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa4556265),
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed)), int.class, long.class);
                Object threadCodeResult;
                try {
                    threadCodeResult = threadCodeMethod.invoke(null, adjusted, currentThreadId);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                this.resultCode = (Integer) threadCodeResult;

                // Invoke a method declared by a class looked up at runtime on this instance
                Method selfMethod = ReflectUtils.getDeclaredMethodSafe(ReflectUtils.forName(StringDecryptor.decrypt("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa455624f),
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec153),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c3))),
                        StringDecryptor.decrypt("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa4556218),
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6eb9),
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6d)));
                try {
                    selfMethod.invoke(this, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                // Reset the class and method names
                this.accountId = "";
                this.methodName = "";
            } catch (InvocationTargetException targetException) {
                Method reportMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ecb), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e60))),
                        StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b39),
                        (char) (SeedSequence.getSeed() ^ 0xea107b08)),
                        ReflectUtils.forName(StringDecryptor.decrypt("",
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e6), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6ec6),
                        (char) (0x11aec1ed ^ SplitMixGenerator.nextInt()))));
                try {
                    try {
                        reportMethod.invoke(null, targetException.getTargetException());
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                } catch (Throwable thrown) {
                    int finishCode = this.resultCode;
                    long finishThreadId = this.threadId;
                    Method finishCodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                            (char) (SeedSequence.getSeed() ^ 0xea107b81),
                            (char) (0xa45562c2 ^ Xoroshiro128Random.nextInt()))),
                            StringDecryptor.decryptSimple("",
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e71), (char) (SeedSequence.getSeed() ^ 0xea107b04)),
                            int.class, long.class);
                    Object finishResult;
                    try {
                        finishResult = finishCodeMethod.invoke(null, finishCode, finishThreadId);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    long finishValue = this.resultCode = (Integer) finishResult;
                    Method finishMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                            (char) (SeedSequence.getSeed() ^ 0xea107bce),
                            (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4))),
                            StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b66),
                            (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b)), long.class);
                    try {
                        finishMethod.invoke(null, finishValue);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    throw thrown;
                }
                int finishCode = this.resultCode;
                long finishThreadId = this.threadId;
                Method finishCodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e2b),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c1))),
                        StringDecryptor.decrypt("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562e1),
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec1c3), (char) (SeedSequence.getSeed() ^ 0xea107b0f)),
                        int.class, long.class);
                Object finishResult;
                try {
                    finishResult = finishCodeMethod.invoke(null, finishCode, finishThreadId);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                long finishValue = this.resultCode = (Integer) finishResult;
                Method finishMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (SeedSequence.getSeed() ^ 0xea107b0a),
                        (char) (SeedSequence.getSeed() ^ 0xea107b04))),
                        StringDecryptor.decryptSimple("",
                        (char) (SplitMixGenerator.nextInt() ^ 0x11aec106), (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ea)),
                        long.class);
                try {
                    finishMethod.invoke(null, finishValue);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return;
            } catch (Exception exception) {
                int finishCode = this.resultCode;
                long finishThreadId = this.threadId;
                Method finishCodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (SeedSequence.getSeed() ^ 0xea107b01),
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6f))),
                        StringDecryptor.decrypt("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562b5),
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e5c), (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6c)),
                        int.class, long.class);
                Object finishResult;
                try {
                    finishResult = finishCodeMethod.invoke(null, finishCode, finishThreadId);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                long finishValue = this.resultCode = (Integer) finishResult;
                Method finishMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa4556214),
                        (char) (SeedSequence.getSeed() ^ 0xea107b09))),
                        StringDecryptor.decrypt("",
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa4556286),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa4556261),
                        (char) (SeedSequence.getSeed() ^ 0xea107b0e)), long.class);
                try {
                    finishMethod.invoke(null, finishValue);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return;
            } catch (Throwable thrown) {
                int finishCode = this.resultCode;
                long finishThreadId = this.threadId;
                Method finishCodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (SeedSequence.getSeed() ^ 0xea107b81),
                        (char) (0xa45562c2 ^ Xoroshiro128Random.nextInt()))),
                        StringDecryptor.decryptSimple("",
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e71), (char) (SeedSequence.getSeed() ^ 0xea107b04)),
                        int.class, long.class);
                Object finishResult;
                try {
                    finishResult = finishCodeMethod.invoke(null, finishCode, finishThreadId);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                long finishValue = this.resultCode = (Integer) finishResult;
                Method finishMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                        (char) (SeedSequence.getSeed() ^ 0xea107bce),
                        (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c4))),
                        StringDecryptor.decryptSimple("", (char) (SeedSequence.getSeed() ^ 0xea107b66),
                        (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e6b)), long.class);
                try {
                    finishMethod.invoke(null, finishValue);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                throw thrown;
            }

            int finishCode = this.resultCode;
            long finishThreadId = this.threadId;
            Method finishCodeMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec180),
                    (char) (SeedSequence.getSeed() ^ 0xea107b0c))),
                    StringDecryptor.decryptSimple("",
                    (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e64),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1e7)), int.class, long.class);
            Object finishResult;
            try {
                finishResult = finishCodeMethod.invoke(null, finishCode, finishThreadId);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            long finishValue = this.resultCode = (Integer) finishResult;
            Method finishMethod = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("",
                    (char) (SeedSequence.getSeed() ^ 0xea107baa),
                    (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c0))),
                    StringDecryptor.decrypt("",
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1ed),
                    (char) (SplitMixGenerator.nextInt() ^ 0x11aec1db),
                    (char) (0xa45562c2 ^ Xoroshiro128Random.nextInt())), long.class);
            try {
                finishMethod.invoke(null, finishValue);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Invokes the specified method via reflection
     *
     * @throws ClassNotFoundException If the target class doesn't exist
     * @throws NoSuchMethodException If the method doesn't exist
     * @throws InvocationTargetException If the method execution fails
     * @throws IllegalAccessException If the method is not accessible
     */
    private void invokeInitMethod()
            throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        try {
            // Load the target class
            Class<?> clazz = ReflectUtils.forName(this.accountId);

            if (this.context != null) {
                // If context is available, pass it as parameter
                if ((counterB * (counterA + counterB)) % divisor != 0) {
                    counterB = 92;
                    counterTarget = 63;
                }
                Method method = ReflectUtils.getMethod(clazz, this.methodName, new Class[]{Context.class});
                method.invoke(null, this.context);
            } else if (!this.argument.isEmpty()) {
                // If string argument is available, pass it as parameter
                Method method = ReflectUtils.getMethod(clazz, this.methodName, new Class[]{String.class});
                method.invoke(null, this.argument);
            } else {
                // Call method with no parameters
                Method m = ReflectUtils.getMethod(clazz, this.methodName);

                int counter = DeviceProfileThread.counterB;

                int value;
                Method method;
                Class vmClassC;

                Class vmClassM = ReflectUtils.forName(StringDecryptor.decryptSimple("", (char)(SplitMixGenerator.nextInt()^0x11aec101), (char)(SplitMixGenerator.nextInt()^0x11aec1e7)));
                Method vmMethodM = ReflectUtils.getMethod(vmClassM, StringDecryptor.decryptSimple("", (char)(Xoroshiro128Random.nextInt()^0xa4556266), (char)(SplitMixGenerator.nextInt()^0x11aec1e6)));
                Object vmResultM;
                try {
                    vmResultM = vmMethodM.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                value = ((Integer)vmResultM);
                value = counter + value;
                value = value * DeviceProfileThread.counterB;
                vmClassC = ReflectUtils.forName(StringDecryptor.decryptSimple("", (char)(XorShiftRandom.nextInt()^0x3d5d6e21), (char)(XorShiftRandom.nextInt()^0x3d5d6e6f)));
                method = ReflectUtils.getMethod(vmClassC, StringDecryptor.decryptSimple("", (char)(Xoroshiro128Random.nextInt()^0xa455626c), (char)(XorShiftRandom.nextInt()^0x3d5d6e6e)));
                try {
                    vmResultM = method.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int vmvalueM = ((Integer)vmResultM);
                value = value % vmvalueM;
                if(value == counterTarget) {
                    m.invoke(null);
                } else {
                    counterB = 16;
                    counterTarget = 51;
                    m.invoke(null);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static int getBaseOne() {
        return 1;
    }
    public static int getBaseTwo() {
        return 2;
    }
    public static int getBaseFiftySix() {
        return 56;
    }

    /**
     * Sets a string argument for the method call
     *
     * @param argument String argument to pass to the method
     */
    public void setArgument(String argument) {
        try {
            Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char)(SplitMixGenerator.nextInt()^0x11aec12f), (char)(XorShiftRandom.nextInt()^0x3d5d6e6b))), StringDecryptor.decrypt("", (char)(SplitMixGenerator.nextInt()^0x11aec11b), (char)(XorShiftRandom.nextInt()^0x3d5d6ef3), (char)(SplitMixGenerator.nextInt()^0x11aec1ea)));
            Object vmResult = null;
            int vmvalue= 0;
            int value;
            try {
                vmResult = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            value =((Integer)vmResult);
            method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char)(SeedSequence.getSeed()^0xea107b9e), (char)(SplitMixGenerator.nextInt()^0x11aec1e6))), StringDecryptor.decryptSimple("", (char)(Xoroshiro128Random.nextInt()^0xa4556216), (char)(XorShiftRandom.nextInt()^0x3d5d6e68)));
            try {
                vmResult = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            vmvalue= ((Integer)vmResult);
            value = value + vmvalue;
            method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("", (char)(SplitMixGenerator.nextInt()^0x11aec1b4), (char)(SplitMixGenerator.nextInt()^0x11aec15c), (char)(SplitMixGenerator.nextInt()^0x11aec1ec))), StringDecryptor.decrypt("", (char)(Xoroshiro128Random.nextInt()^0xa4556264), (char)(SeedSequence.getSeed()^0xea107bef), (char)(SplitMixGenerator.nextInt()^0x11aec1ef)));
            try {
                vmResult = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            vmvalue= ((Integer)vmResult);
            value = value * vmvalue;
            if((value % divisor) != counterTarget) {
               counterB = 95;
               method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char)(Xoroshiro128Random.nextInt()^0xa45562df), (char)(XorShiftRandom.nextInt()^0x3d5d6e6e))), StringDecryptor.decrypt("", (char)(Xoroshiro128Random.nextInt()^0xa455626e), (char)(SeedSequence.getSeed()^0xea107b9c), (char)(SplitMixGenerator.nextInt()^0x11aec1ed)));
               try {
                   vmResult = method.invoke(null);
               } catch (InvocationTargetException e) {
                   throw e.getCause();
               }
               counterTarget = ((Integer)vmResult);
            }
            this.argument = argument;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the Android context for the method call
     *
     * @param context Android Context object
     */
    public void setContext(Context context) {
        try {
            if((counterB * (counterA + counterB)) % divisor != counterTarget) {
                Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("", (char)(Xoroshiro128Random.nextInt()^0xa455628c), (char)(Xoroshiro128Random.nextInt()^0xa45562bf), (char)(Xoroshiro128Random.nextInt()^0xa45562c1))), StringDecryptor.decrypt("", (char)(XorShiftRandom.nextInt()^0x3d5d6e9a), (char)(SeedSequence.getSeed()^0xea107b93), (char)(SplitMixGenerator.nextInt()^0x11aec1eb)));
                Object vmResult;
                try {
                    vmResult = method.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                counterB = ((Integer)vmResult);
                method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decrypt("", (char)(SplitMixGenerator.nextInt()^0x11aec10b), (char)(XorShiftRandom.nextInt()^0x3d5d6e79), (char)(SeedSequence.getSeed()^0xea107b09))), StringDecryptor.decrypt("", (char)(Xoroshiro128Random.nextInt()^0xa45562a1), (char)(XorShiftRandom.nextInt()^0x3d5d6e3b), (char)(SeedSequence.getSeed()^0xea107b0b)));
                try {
                    vmResult = method.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                counterTarget = ((Integer)vmResult);
            }
            this.context = context;
            if((counterB * (counterA + counterB)) % divisor != 0) {
               counterB = 39;
               Method method = ReflectUtils.getMethod(ReflectUtils.forName(StringDecryptor.decryptSimple("", (char)(Xoroshiro128Random.nextInt()^0xa4556284), (char)(Xoroshiro128Random.nextInt()^0xa45562c0))), StringDecryptor.decryptSimple("", (char)(XorShiftRandom.nextInt()^0x3d5d6e6f), (char)(XorShiftRandom.nextInt()^0x3d5d6e6e)));
               Object vmResult;
               try {
                   vmResult = method.invoke(null);
               } catch (InvocationTargetException e) {
                   throw e.getCause();
               }
               counterTarget = ((Integer)vmResult);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
