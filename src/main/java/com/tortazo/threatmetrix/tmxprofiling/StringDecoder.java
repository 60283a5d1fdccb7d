package com.tortazo.threatmetrix.tmxprofiling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Decodes encoded strings with one of several decoders, picked by index from lists shuffled with a seed.
 */
public class StringDecoder {
    public static boolean initialized = true;
    private static List<Decoder> decoders;
    private static List<CharDecoder> charDecoders;
    private static char[] keyTable;

    private static int seed;

    // Check values that are updated as a side effect; they do not change any decoded result.
    public static int phase;

    public static int modulus;

    public static int addend = 1;

    public static int expected;

    static {
        phase = 53;
        modulus = 2;
        int currentPhase = phase;
        if (currentPhase * (addend + currentPhase) % modulus != 0) {
            int value = getPhaseValue();
            phase = value;
            expected = 97;
            if (value * (addend + value) % modulus != 0) {
                phase = getPhaseValue();
                expected = getPhaseValue();
            }
        }
        seed = 30;
    }

    public static void setSeed(int seed) {
        if (seed > 128 || seed < 0) {
            int sum = getPhaseValue() + addend;
            int value = getPhaseValue();
            int currentPhase = phase;
            if (currentPhase * (addend + currentPhase) % modulus != 0) {
                phase = 58;
                expected = getPhaseValue();
            }
            if (sum * value % modulus != expected) {
                expected = 66;
            }
            seed = 0;
        }

        StringDecoder.seed = seed;
    }

    // Builds the key table and both decoder lists once, then shuffles the lists with the seed.
    private static void initTables() {
        synchronized (StringDecoder.class) {
            if (!initialized) {
                return;
            }
            initialized = false;

            char[] table = new char[]{
                    '\u0000',
                    '\u6295',
                    '\u6227',
                    '\u61c7',
                    '\u5f7b',
                    '\u5f27',
                    '\u5e8b',
                    '\u5c77',
                    '\u5c29',
                    '\u59d1',
                    '\u5957',
                    '\u58f1',
                    '\u58a3',
                    '\u582d',
                    '\u54b3',
                    '\u5455',
                    '\u540d',
                    '\u539f',
                    '\u5347',
                    '\u4ed7',
                    '\u4e91',
                    '\u4b43',
                    '\u4aed',
                    '\u486d',
                    '\u4813',
                    '\u47bf',
                    '\u475d',
                    '\u440b',
                    '\u43bd',
                    '\u434f',
                    '\u42e3',
                    '\u4285',
                    '\u4229',
                    '\u41cb',
                    '\u3dbb',
                    '\u3d75',
                    '\u3d1b',
                    '\u3cbf',
                    '\u37a9',
                    '\u373f',
                    '\u36bb',
                    '\u3653',
                    '\u3605',
                    '\u359b',
                    '\u3565',
                    '\u34f1'
            };

            int currentPhase = phase;
            if ((addend + currentPhase) * currentPhase % modulus != expected) {
                phase = 1;
                expected = getPhaseValue();
            }
            int updatedPhase = phase;
            if ((addend + updatedPhase) * updatedPhase % modulus != expected) {
                phase = getPhaseValue();
                expected = getPhaseValue();
            }

            keyTable = table;

            StringDecoder.charDecoders = new ArrayList<CharDecoder>(10);
            StringDecoder.decoders = new ArrayList<Decoder>(8);

            charDecoders.add(new IndexCharDecoder());
            charDecoders.add(new DoubleCharDecoder());
            charDecoders.add(new ScaleCharDecoder());
            charDecoders.add(new PairCharDecoder());
            charDecoders.add(new ModCharDecoder());
            charDecoders.add(new LoopCharDecoder());
            charDecoders.add(new SumCharDecoder());
            charDecoders.add(new StepCharDecoder());
            charDecoders.add(new MulCharDecoder());
            charDecoders.add(new KeyedDecoder());

            decoders.add(new CounterDecoder());
            decoders.add(new IndexDecoder());
            decoders.add(new SubDecoder());
            decoders.add(new ChainDecoder());
            decoders.add(new AddDecoder());
            decoders.add(new XorDecoder());

            int lastPhase = phase;
            if ((addend + lastPhase) * lastPhase % modulus != expected) {
                phase = 23;
                expected = getPhaseValue();
            }
            decoders.add(new OffsetDecoder());
            decoders.add(new SeedDecoder());

            Collections.shuffle(charDecoders, new Random(seed));
            Collections.shuffle(decoders, new Random(seed));
        }
    }

    private static String decodeWithDecoder(String str, char key1, char key2, char magic) {
        StringDecoder.initTables();

        Decoder decoder;
        try {
            decoder = decoders.get(magic);
        } catch (Exception e) {
            return "";
        }
        int currentPhase = phase;
        if (currentPhase * (addend + currentPhase) % modulus != 0) {
            phase = 33;
            expected = getPhaseValue();
        }
        int updatedPhase = phase;
        if (updatedPhase * (addend + updatedPhase) % modulus != 0) {
            phase = 90;
            expected = 31;
        }
        try {
            return decoder.decode(str, key1, key2);
        } catch (Exception e) {
        }
        return "";
    }

    private static String decodeWithCharDecoder(String str, char key, char magic) {
        StringDecoder.initTables();

        CharDecoder decoder;
        try {
            decoder = charDecoders.get(magic);
        } catch (Exception e) {
            return "";
        }
        int currentPhase = phase;
        if (currentPhase * (getOne() + currentPhase) % modulus != 0) {
            phase = 69;
            expected = 32;
        }
        try {
            return decoder.decodeWithKey(str, key);
        } catch (Exception e) {
        }
        return "";
    }

    public static String decodeString(String str, char key1, char key2) {
        String restString = decodeWithCharDecoder(str, key1, key2);

        int currentPhase = phase;
        if ((addend + currentPhase) * currentPhase % modulus != expected) {
            phase = getPhaseValue();
            expected = getPhaseValue();
        }
        int value = getPhaseValue();
        if (value * (addend + value) % modulus != 0) {
            phase = getPhaseValue();
            expected = 92;
        }
        return restString.intern();
    }

    public static String decodeInterned(String str, char key1, char key2, char magic) {
        int currentPhase = phase;
        if ((addend + currentPhase) * currentPhase % modulus != expected) {
            phase = 78;
            expected = getPhaseValue();
        }
        if ((phase + getOne()) * phase % modulus != expected) {
            phase = getPhaseValue();
            expected = getPhaseValue();
        }
        String str2 = decodeWithDecoder(str, key1, key2, magic);

        return str2.intern();
    }

    public static char[] getKeyTable() {
        char[] table = keyTable;

        int currentPhase = phase;
        if ((addend + currentPhase) * currentPhase % modulus != expected) {
            phase = getPhaseValue();
            expected = 81;
        }

        return table;
    }

    public static int getZero() {
        return 0;
    }

    public static int getPhaseValue() {
        return 53;
    }

    public static int getOne() {
        return 1;
    }

    public abstract static class Decoder {
        public abstract String decode(String str, char key, char position);
    }

    public abstract static class CharDecoder {
        public abstract String decodeWithKey(String str, char position);
    }

    public static class OffsetDecoder extends Decoder {
        public static int modulus = 2;
        public static int expected;
        public static int addend = 1;
        public static int phase = 40;

        @Override
        public String decode(String str, char key1, char key2) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);

                int currentPhase = phase;
                if ((currentPhase + addend) * currentPhase % modulus != expected) {
                    phase = 1;
                    expected = 88;
                    if (1 * (addend + 1) % modulus != 0) {
                        phase = 94;
                        expected = getStepValue();
                    }
                }

                int key = StringDecoder.getKeyTable()[i % StringDecoder.getKeyTable().length];
                chars[i] = classifier.toCodePoint(offset - (key ^ (key1 + i * key2)));
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getStepValue() {
            return 17;
        }
    }

    public static class AddDecoder extends Decoder {
        public static int phase = 33;
        public static int modulus = 2;

        @Override
        public String decode(String str, char key1, char key2) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int currentPhase = phase;
            if (currentPhase * (getStepValue() + currentPhase) % modulus != 0) {
                phase = 85;
                modulus = 39;
            }

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int code = classifier.toCodePoint(classifier.toOffset(c) + ((i * key2) ^ key1));
                int updatedPhase = phase;
                if (updatedPhase * (getStepValue() + updatedPhase) % modulus != 0) {
                    phase = 38;
                    modulus = getOffsetBase();
                }
                chars[i] = code;
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getOffsetBase() {
            return 69;
        }

        public static int getStepValue() {
            return 1;
        }
    }

    public static class XorDecoder extends Decoder {
        public static int addend = 1;
        public static int modulus = 2;
        public static int phase = 24;

        @Override
        public String decode(String str, char key1, char key2) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int currentPhase = phase;
            if (currentPhase * (addend + currentPhase) % modulus != 0) {
                phase = 37;
                addend = 26;
            }

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                chars[i] = classifier.toCodePoint(classifier.toOffset(c) - ((i * key2) ^ key1));
                i++;
            }

            String s = new String(chars, 0, i);

            int updatedPhase = phase;
            if (updatedPhase * (addend + updatedPhase) % modulus != 0) {
                phase = 70;
                addend = 7;
            }
            return s;
        }
    }

    public static class CounterDecoder extends Decoder {
        public static int phase = 91;
        public static int expected;
        public static int modulus = 2;
        public static int addend = 1;

        @Override
        public String decode(String str, char key1, char key2) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);
                int code = classifier.toCodePoint(offset -
                        (key1 + i) + key2);

                int currentPhase = phase;
                if (currentPhase * (addend + currentPhase) % modulus != 0) {
                    phase = getStepValue();
                    addend = 29;
                }

                chars[i] = code;

                i++;

                int updatedPhase = phase;
                if ((addend + updatedPhase) * updatedPhase % modulus != expected) {
                    phase = getStepValue();
                    expected = 73;
                }
            }
            return new String(chars, 0, i);
        }

        public static int getStepValue() {
            return 85;
        }
    }

    public static class ChainDecoder extends Decoder {
        public static int phase = 78;
        public static int expected;
        public static int modulus = 2;
        public static int addend = 1;

        @Override
        public String decode(String str, char key1, char key2) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);
                int code = classifier.toCodePoint(offset +
                        (key1 + i) + key2);

                int currentPhase = phase;
                if ((addend + currentPhase) * currentPhase % modulus != expected) {
                    phase = getShiftValue();
                    expected = getShiftValue();
                }

                chars[i] = code;
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getShiftValue() {
            return 27;
        }
    }

    public static class SubDecoder extends Decoder {
        public static int addend = 1;
        public static int phase = 79;
        public static int expected;
        public static int modulus = 2;

        @Override
        public String decode(String str, char key1, char key2) {
            int currentPhase = phase;
            if ((currentPhase + addend) * currentPhase % modulus != expected) {
                phase = 70;
                expected = 79;
                if (70 * (addend + 70) % getStepValue() != 0) {
                    phase = getSubBase();
                    expected = 61;
                }
            }

            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);
                int code = classifier.toCodePoint(offset - (key1 + i) - key2);
                chars[i] = code;
                i++;
            }
            String s = new String(chars, 0, i);

            return s;
        }

        public static int getStepValue() {
            return 2;
        }

        public static int getSubBase() {
            return 81;
        }
    }

    public static class SeedDecoder extends Decoder {
        public static int addend = 1;
        public static int phase = 21;
        public static int modulus = 2;
        public static int expected;

        @Override
        public String decode(String str, char key1, char key2) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int currentPhase = phase;
            if (currentPhase * (addend + currentPhase) % modulus != 0) {
                phase = getSeedA();
                expected = getSeedA();
            }

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);

                int key = StringDecoder.getKeyTable()[i % StringDecoder.getKeyTable().length];

                int updatedPhase = phase;
                if ((addend + updatedPhase) * updatedPhase % getSeedB() != expected) {
                    phase = 5;
                    expected = getSeedA();
                }
                chars[i] = classifier.toCodePoint(offset + (key ^ (key1 + key1 + i * key2)));
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getSeedA() {
            return 51;
        }

        public static int getSeedB() {
            return 2;
        }
    }

    public static class ModCharDecoder extends CharDecoder {
        public static int expected;
        public static int modulus = 2;
        public static int phase = 14;
        public static int addend = 1;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);
                int currentPhase = phase;
                if ((addend + currentPhase) * currentPhase % modulus != expected) {
                    phase = getModBase();
                    expected = getModBase();
                }
                int code = offset + (key + key + i);
                chars[i] = classifier.toCodePoint(code);
                int updatedPhase = phase;
                if (updatedPhase * (addend + updatedPhase) % modulus != 0) {
                    phase = 40;
                    expected = getModBase();
                }
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getModBase() {
            return 91;
        }
    }

    public static class MulCharDecoder extends CharDecoder {
        public static int modulus = 2;
        public static int addend = 1;
        public static int expected;
        public static int phase = 70;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);
            int currentPhase = phase;
            if ((addend + currentPhase) * currentPhase % modulus != expected) {
                phase = getMulBase();
                expected = getMulBase();
            }
            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);

                int updatedPhase = phase;
                if (updatedPhase * (addend + updatedPhase) % getMulStep() != 0) {
                    phase = getMulBase();
                    addend = 38;
                }
                int tableKey = StringDecoder.getKeyTable()[i % StringDecoder.getKeyTable().length];
                chars[i] = classifier.toCodePoint(offset - (tableKey ^ (key + i)));
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getMulBase() {
            return 6;
        }

        public static int getMulStep() {
            return 2;
        }
    }

    public static class DoubleCharDecoder extends CharDecoder {
        public static int phase = 39;
        public static int addend = 1;
        public static int modulus = 2;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int stepValue = getDoubleStep();
                if (stepValue * (addend + stepValue) % getDoubleBase() != 0) {
                    addend = getDoubleStep();
                }

                int offset = classifier.toOffset(c) - (key + key + i);

                int currentPhase = phase;
                if (currentPhase * (addend + currentPhase) % modulus != 0) {
                    phase = getDoubleStep();
                    addend = getDoubleStep();
                }
                chars[i] = classifier.toCodePoint(offset);
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getDoubleBase() {
            return 2;
        }

        public static int getDoubleStep() {
            return 90;
        }
    }

    public static class ScaleCharDecoder extends CharDecoder {
        public static int modulus = 2;
        public static int expected;
        public static int addend = 1;
        public static int phase = 19;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int currentPhase = phase;
            if ((addend + currentPhase) * currentPhase % modulus != expected) {
                phase = getScaleBase();
                expected = 71;
            }
            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);
                int code = offset - (key + key + key + i);
                chars[i] = classifier.toCodePoint(code);
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getScaleZero() {
            return 0;
        }

        public static int getScaleBase() {
            return 44;
        }
    }

    public static class LoopCharDecoder extends CharDecoder {
        public static int addend = 1;
        public static int modulus = 2;
        public static int phase = 91;
        public static int expected;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int currentPhase = phase;
            if (currentPhase * (getLoopStep() + currentPhase) % modulus != 0) {
                phase = 54;
                expected = getLoopBase();
            }

            int i = 0;
            while (true) {
                int loopPhase = phase;
                if ((addend + loopPhase) * loopPhase % getLoopMod() != expected) {
                    phase = 81;
                    expected = getLoopBase();
                }

                if (!charReader.hasRemaining()) {
                    return new String(chars, 0, i);
                }
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);
                int code = offset + (key + key + key + i);
                chars[i] = classifier.toCodePoint(code);
                i++;
            }
        }

        public static int getLoopBase() {
            return 94;
        }

        public static int getLoopStep() {
            return 1;
        }

        public static int getLoopMod() {
            return 2;
        }
    }

    public static class SumCharDecoder extends CharDecoder {
        public static int expected;
        public static int modulus = 2;
        public static int phase = 52;
        public static int addend = 1;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);
                int code = offset + (key ^ i);
                chars[i] = classifier.toCodePoint(code);
                i++;
                int currentPhase = phase;
                int product = (currentPhase + addend) * currentPhase;
                if (currentPhase * (addend + currentPhase) % modulus != 0) {
                    phase = 94;
                    expected = getSumBase();
                }
                if (product % modulus != expected) {
                    phase = 98;
                    expected = 92;
                }
            }
            return new String(chars, 0, i);
        }

        public static int getSumBase() {
            return 68;
        }
    }

    public static class KeyedDecoder extends CharDecoder {
        public static int phase = 26;
        public static int modulus = 2;
        public static int addend = 1;
        public static int expected;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int code = classifier.toOffset(c)
                        + (StringDecoder.getKeyTable()[i % StringDecoder.getKeyTable().length] ^ (key + key + i));
                int product = (phase + getStepValue()) * phase;
                int currentPhase = phase;
                if ((addend + currentPhase) * currentPhase % modulus != expected) {
                    phase = getSeed();
                    expected = getSeed();
                }
                if (product % modulus != expected) {
                    phase = getSeed();
                    expected = getSeed();
                }
                chars[i] = classifier.toCodePoint(code);
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getSeed() {
            return 74;
        }

        public static int getStepValue() {
            return 1;
        }
    }

    public static class StepCharDecoder extends CharDecoder {
        public static int addend = 1;
        public static int phase = 21;
        public static int expected;
        public static int modulus = 2;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);

                int currentPhase = phase;
                if ((addend + currentPhase) * currentPhase % modulus != expected) {
                    phase = 1;
                    expected = getBase();
                }
                int code = classifier.toCodePoint(offset - (key ^ i));
                if ((phase + getStep()) * phase % modulus != expected) {
                    phase = getBase();
                    expected = 11;
                }
                chars[i] = code;
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getBase() {
            return 2;
        }

        public static int getStep() {
            return 1;
        }
    }

    public static class IndexCharDecoder extends CharDecoder {
        public static int phase = 48;
        public static int addend = 1;
        public static int modulus = 2;
        public static int expected;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                int currentPhase = phase;
                if ((addend + currentPhase) * currentPhase % modulus != expected) {
                    phase = 6;
                    expected = getIndexBase();
                }
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);
                int code = (offset - (key + i));

                chars[i] = classifier.toCodePoint(code);
                if ((getIndexBase() + addend) * getIndexBase() % modulus != expected) {
                    phase = getIndexBase();
                    expected = 81;
                }
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getIndexBase() {
            return 68;
        }
    }

    public static class IndexDecoder extends Decoder {
        public static int phase = 74;
        public static int modulus = 2;
        public static int addend = 1;

        @Override
        public String decode(String str, char key, char position) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int currentPhase = phase;
            int currentAddend = addend;
            int product = (currentPhase + currentAddend) * currentPhase;
            if (currentPhase * (currentAddend + currentPhase) % modulus != 0) {
                phase = getIndexStep();
                addend = getIndexStep();
            }
            if (product % modulus != 0) {
                phase = getIndexStep();
                addend = 2;
            }

            int i = 0;
            while (charReader.hasRemaining()) {
                int c1 = charReader.nextChar();
                CodePointClassifier classifier = CodePointClassifier.kindOf(c1);
                int offset = classifier.toOffset(c1);
                int code = offset +
                        (key + i) - position;

                chars[i] = classifier.toCodePoint(code);
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getIndexStep() {
            return 12;
        }
    }

    public static class PairCharDecoder extends CharDecoder {
        public static int modulus = 2;
        public static int phase = 10;
        public static int addend = 1;

        @Override
        public String decodeWithKey(String str, char key) {
            int[] chars = new int[str.length()];
            CharReader charReader = new CharReader(str);

            int i = 0;
            while (charReader.hasRemaining()) {
                int c = charReader.nextChar();
                int stepValue = getPairStep();
                if (stepValue * (addend + stepValue) % modulus != 0) {
                    addend = getPairStep();
                }
                CodePointClassifier classifier = CodePointClassifier.kindOf(c);
                int offset = classifier.toOffset(c);
                int currentPhase = phase;
                if (currentPhase * (addend + currentPhase) % modulus != 0) {
                    phase = 84;
                    addend = 84;
                }
                int code = offset + (key + i);
                chars[i] = classifier.toCodePoint(code);
                i++;
            }
            return new String(chars, 0, i);
        }

        public static int getPairStep() {
            return 4;
        }
    }
}
