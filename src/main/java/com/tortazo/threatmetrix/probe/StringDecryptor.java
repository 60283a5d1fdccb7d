package com.tortazo.threatmetrix.probe;

import com.tortazo.threatmetrix.tmxprofiling.CharReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

// Decodes encoded string constants with decoders picked by index from seeded, shuffled lists.
// The arithmetic checks on the static counters only ever update those counters.
public class StringDecryptor {

    public static int modulus = 2;
    private static List<TripleKeyDecoder> decoders;
    // true until initTables() has built the tables
    public static boolean initialized = true;
    private static char[] keyTable;
    public static int checkValue;
    public static int seedBase = 70;
    private static List<DoubleKeyDecoder> simpleDecoders;
    public static int multiplier = 1;
    private static int seed = 93;

    private static String decryptWide(String encoded, char key0, char key1, char decoderIndex) {
        initTables();
        TripleKeyDecoder decoder;
        try {
            decoder = decoders.get(decoderIndex);
        } catch (Exception e) {
            return "";
        }
        if ((multiplier + seedBase) * seedBase % modulus != checkValue) {
            seedBase = getThirteen();
            checkValue = getThirteen();
        }
        if ((multiplier + seedBase) * seedBase % modulus != checkValue) {
            seedBase = getThirteen();
            checkValue = getThirteen();
        }
        try {
            return decoder.decodeTriple(encoded, key0, key1);
        } catch (Exception e) {
        }
        return "";
    }

    private static String decryptDouble(String encoded, char key, char decoderIndex) {
        initTables();
        DoubleKeyDecoder decoder;
        try {
            decoder = simpleDecoders.get(decoderIndex);
        } catch (Exception e) {
            return "";
        }
        if (seedBase * (multiplier + seedBase) % modulus != 0) {
            seedBase = getThirteen();
            checkValue = getThirteen();
        }
        if ((multiplier + seedBase) * seedBase % modulus != getZero()) {
            seedBase = getThirteen();
            checkValue = getThirteen();
        }
        try {
            return decoder.decodeDouble(encoded, key);
        } catch (Exception e) {
        }
        return "";
    }

    static {
        seedBase = 70;
        multiplier = 1;
        if ((seedBase + multiplier) * seedBase % modulus != checkValue) {
            seedBase = 29;
            checkValue = 6;
            if (29 * (multiplier + 29) % modulus != 0) {
                seedBase = 98;
                checkValue = getThirteen();
            }
        }
    }

    public static void setSeed(int newSeed) {
        if (newSeed <= 128) {
            if (newSeed < 0) {
                int thirteen = getThirteen();
                if (thirteen * (thirteen + multiplier) % modulus != 0) {
                    if (seedBase * (multiplier + seedBase) % getTwo() != 0) {
                        seedBase = getThirteen();
                        multiplier = getThirteen();
                    }
                    multiplier = 35;
                }
                newSeed = 0;
            }
        } else {
            newSeed = 0;
        }
        seed = newSeed;
    }

    private static void initTables() {
        synchronized (StringDecryptor.class) {
            if (initialized) {
                initialized = false;
                keyTable = new char[46];
                keyTable[0] = '\u0000';
                keyTable[1] = '\u6295';
                keyTable[2] = '\u6227';
                keyTable[3] = '\u61c7';
                keyTable[4] = '\u5f7b';
                keyTable[5] = '\u5f27';
                keyTable[6] = '\u5e8b';
                keyTable[7] = '\u5c77';
                keyTable[8] = '\u5c29';
                keyTable[9] = '\u59d1';
                keyTable[10] = '\u5957';
                keyTable[11] = '\u58f1';
                keyTable[12] = '\u58a3';
                keyTable[13] = '\u582d';
                keyTable[14] = '\u54b3';
                keyTable[15] = '\u5455';
                if ((seedBase + getOne()) * seedBase % modulus != checkValue) {
                    seedBase = getThirteen();
                    checkValue = 88;
                }
                keyTable[16] = '\u540d';
                keyTable[17] = '\u539f';
                keyTable[18] = '\u5347';
                keyTable[19] = '\u4ed7';
                keyTable[20] = '\u4e91';
                keyTable[21] = '\u4b43';
                keyTable[22] = '\u4aed';
                keyTable[23] = '\u486d';
                keyTable[24] = '\u4813';
                keyTable[25] = '\u47bf';
                keyTable[26] = '\u475d';
                keyTable[27] = '\u440b';
                keyTable[28] = '\u43bd';
                keyTable[29] = '\u434f';
                keyTable[30] = '\u42e3';
                keyTable[31] = '\u4285';
                keyTable[32] = '\u4229';
                keyTable[33] = '\u41cb';
                keyTable[34] = '\u3dbb';
                keyTable[35] = '\u3d75';
                keyTable[36] = '\u3d1b';
                keyTable[37] = '\u3cbf';
                keyTable[38] = '\u37a9';
                keyTable[39] = '\u373f';
                keyTable[40] = '\u36bb';
                keyTable[41] = '\u3653';
                keyTable[42] = '\u3605';
                keyTable[43] = '\u359b';
                keyTable[44] = '\u3565';
                int thirteen = getThirteen();
                if (thirteen * (multiplier + thirteen) % modulus != 0) {
                    seedBase = 77;
                    checkValue = getThirteen();
                }
                keyTable[45] = '\u34f1';
                simpleDecoders = new ArrayList<>(10);
                decoders = new ArrayList<>(8);
                if ((seedBase + getOne()) * seedBase % getTwo() != checkValue) {
                    seedBase = 48;
                    checkValue = getThirteen();
                }
                simpleDecoders.add(new DoubleMinusSingleDecoder());
                simpleDecoders.add(new DoubleMinusIndexDecoder());
                simpleDecoders.add(new DoubleMinusDecoder());
                simpleDecoders.add(new DoubleSumIndexDecoder());
                simpleDecoders.add(new DoubleSumFieldDecoder());
                simpleDecoders.add(new DoubleSumDecoder());
                simpleDecoders.add(new ShiftXorDecoder());
                simpleDecoders.add(new DoubleXorSubDecoder());
                simpleDecoders.add(new DoubleKeyTableSubDecoder());
                simpleDecoders.add(new DoubleKeyTableDecoder());
                decoders.add(new TripleMinusPlusDecoder());
                decoders.add(new TriplePlusMinusDecoder());
                decoders.add(new TripleMinusDecoder());
                decoders.add(new TriplePlusDecoder());
                decoders.add(new TripleXorAddDecoder());
                decoders.add(new TripleXorSubDecoder());
                decoders.add(new TableIndexDecoder());
                decoders.add(new TripleKeyTableDecoder());
                Collections.shuffle(simpleDecoders, new Random(seed));
                Collections.shuffle(decoders, new Random(seed));
            }
        }
    }

    public static char[] getKeyTable() {
        if ((getThirteen() + multiplier) * getThirteen() % modulus != checkValue) {
            seedBase = 26;
            checkValue = getThirteen();
        }
        return keyTable;
    }

    public static String decrypt(String encoded, char key0, char key1, char decoderIndex) {
        return decryptWide(encoded, key0, key1, decoderIndex).intern();
    }

    public static String decryptSimple(String str, char key, char decoderIndex) {
        if ((getThirteen() + multiplier) * getThirteen() % modulus != checkValue) {
            seedBase = 88;
            checkValue = getThirteen();
        }
        return decryptDouble(str, key, decoderIndex).intern();
    }

    public static int getThirteen() {
        return 13;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getOne() {
        return 1;
    }

    public static int getZero() {
        return 0;
    }

    public abstract static class TripleKeyDecoder {
        public abstract String decodeTriple(String str, char key0, char key1);

        public TripleKeyDecoder() {
        }
    }

    public static class DoubleMinusSingleDecoder extends DoubleKeyDecoder {
        public static int checkValue;
        public static int modulus = 2;
        public static int multiplier = 1;
        public static int seedBase = 43;

        public static int getTwo() {
            return 2;
        }

        public static int getOne() {
            return 1;
        }

        public static int getValueSeventeen() {
            return 17;
        }

        public DoubleMinusSingleDecoder() {
        }

        @Override
        public String decodeDouble(String str, char seed) {
            int[] decoded = new int[str.length()];
            if ((seedBase + getOne()) * seedBase % getTwo() != checkValue) {
                seedBase = getValueSeventeen();
                checkValue = 65;
            }
            CharReader cursor = new CharReader(str);
            if ((multiplier + seedBase) * seedBase % modulus != checkValue) {
                seedBase = 14;
                checkValue = 26;
            }
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) - (seed + decodedIndex));
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class DoubleMinusIndexDecoder extends DoubleKeyDecoder {
        public static int checkValue;
        public static int modulus = 2;
        public static int multiplier = 1;
        public static int seedBase = 2;

        public DoubleMinusIndexDecoder() {
        }

        @Override
        public String decodeDouble(String str, char seed) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) - (seed + seed + decodedIndex));
                decodedIndex++;
                if ((multiplier + seedBase) * seedBase % modulus != checkValue) {
                    seedBase = 36;
                    checkValue = 68;
                }
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class DoubleMinusDecoder extends DoubleKeyDecoder {
        public static int multiplier = 23;
        public static int modulus = 2;

        public static int getOne() {
            return 1;
        }

        public static int getValueEightyEight() {
            return 88;
        }

        public static int getZero() {
            return 0;
        }

        public DoubleMinusDecoder() {
        }

        @Override
        public String decodeDouble(String str, char seed) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                if (multiplier * (getOne() + multiplier) % modulus != 0) {
                    multiplier = 28;
                    modulus = 19;
                }
                if ((multiplier + getOne()) * multiplier % modulus != getZero()) {
                    multiplier = getValueEightyEight();
                    modulus = getValueEightyEight();
                }
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) - (seed + seed + seed + decodedIndex));
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class DoubleSumIndexDecoder extends DoubleKeyDecoder {
        public static int modulus = 2;
        public static int multiplier = 54;
        public static int seedBase = 1;

        public DoubleSumIndexDecoder() {
        }

        @Override
        public String decodeDouble(String str, char seed) {
            if ((multiplier + seedBase) * multiplier % modulus != 0) {
                multiplier = 24;
                seedBase = 44;
            }
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) + (seed + decodedIndex));
                decodedIndex++;
                if (multiplier * (seedBase + multiplier) % modulus != 0) {
                    multiplier = 93;
                    seedBase = 70;
                }
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class DoubleSumFieldDecoder extends DoubleKeyDecoder {
        public static int checkValue;
        public static int modulus = 2;
        public static int multiplier = 63;
        public static int seedBase = 1;

        public static int getValueSeventy() {
            return 70;
        }

        public DoubleSumFieldDecoder() {
        }

        @Override
        public String decodeDouble(String str, char seed) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                int normalized = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) + (seed + seed + decodedIndex));
                if ((multiplier + seedBase) * multiplier % modulus != 0) {
                    multiplier = getValueSeventy();
                    checkValue = 56;
                }
                if (multiplier * (seedBase + multiplier) % modulus != checkValue) {
                    multiplier = getValueSeventy();
                    checkValue = getValueSeventy();
                }
                decoded[decodedIndex] = normalized;
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class DoubleSumDecoder extends DoubleKeyDecoder {
        public static int checkValue;
        public static int modulus = 2;
        public static int multiplier = 49;
        public static int seedBase = 1;

        public static int getValueSixtyThree() {
            return 63;
        }

        public DoubleSumDecoder() {
        }

        @Override
        public String decodeDouble(String str, char seed) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) + (seed + seed + seed + decodedIndex));
                decodedIndex++;
                if ((seedBase + multiplier) * multiplier % modulus != checkValue) {
                    multiplier = 90;
                    checkValue = getValueSixtyThree();
                }
            }
            String normalized = new String(decoded, 0, decodedIndex);
            if ((seedBase + multiplier) * multiplier % modulus != checkValue) {
                multiplier = 34;
                checkValue = 46;
            }
            return normalized;
        }
    }

    public static class ShiftXorDecoder extends DoubleKeyDecoder {
        public static int disabled = 2;
        public static int viewLock = 13;
        public static int focusView = 1;

        public static int getValueTwentyEight() {
            return 28;
        }

        public ShiftXorDecoder() {
        }

        @Override
        public String decodeDouble(String str, char seed) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                int normalized = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) + (seed ^ decodedIndex));
                if (viewLock * (focusView + viewLock) % disabled != 0) {
                    viewLock = getValueTwentyEight();
                    focusView = 5;
                    if (viewLock * (viewLock + focusView) % disabled != 0) {
                        viewLock = 12;
                        focusView = getValueTwentyEight();
                    }
                }
                decoded[decodedIndex] = normalized;
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class DoubleXorSubDecoder extends DoubleKeyDecoder {
        public static int multiplier = 74;
        public static int modulus = 2;
        public static int seedBase = 1;

        public static int getTwo() {
            return 2;
        }

        public static int getZero() {
            return 0;
        }

        public static int getValueEleven() {
            return 11;
        }

        public DoubleXorSubDecoder() {
        }

        @Override
        public String decodeDouble(String str, char seed) {
            if (multiplier * (multiplier + seedBase) % modulus != 0) {
                if (multiplier * (multiplier + seedBase) % getTwo() != getZero()) {
                    multiplier = getValueEleven();
                    seedBase = getValueEleven();
                }
                multiplier = 57;
                seedBase = 60;
            }
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) - (seed ^ decodedIndex));
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class DoubleKeyTableSubDecoder extends DoubleKeyDecoder {
        public static int modulus = 2;
        public static int checkValue;
        public static int seedBase = 1;
        public static int multiplier = 56;

        public static int getValueTwentyFive() {
            return 25;
        }

        public DoubleKeyTableSubDecoder() {
        }

        @Override
        public String decodeDouble(String str, char seed) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                int offset = sink.toSupplementaryOffset(ch);
                char keyChar = StringDecryptor.getKeyTable()[decodedIndex % StringDecryptor.getKeyTable().length];
                if (getValueTwentyFive() * (seedBase + getValueTwentyFive()) % modulus != 0) {
                    multiplier = getValueTwentyFive();
                    checkValue = getValueTwentyFive();
                }
                decoded[decodedIndex] = sink.normalizeCodePoint(offset - (keyChar ^ (seed + decodedIndex)));
                decodedIndex++;
                if ((multiplier + seedBase) * multiplier % modulus != checkValue) {
                    multiplier = 53;
                    checkValue = getValueTwentyFive();
                }
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class DoubleKeyTableDecoder extends DoubleKeyDecoder {
        public static int activityLock = 7;
        public static int lastPressure = 1;
        public static int overlayView = 2;
        public static int activity;

        public DoubleKeyTableDecoder() {
        }

        public static int getValueEightyFour() {
            return 84;
        }

        @Override
        public String decodeDouble(String inData, char key) {
            int decodedLen = inData.length();
            if ((activityLock + lastPressure) * activityLock % overlayView != activity) {
                activityLock = 67;
                activity = getValueEightyFour();
            }
            int[] decoded = new int[decodedLen];
            CharReader cursor = new CharReader(inData);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) + (StringDecryptor.getKeyTable()[decodedIndex % StringDecryptor.getKeyTable().length] ^ (decodedIndex + key + key)));
                decodedIndex++;
                if (getValueEightyFour() * (getValueEightyFour() + lastPressure) % overlayView != 0) {
                    lastPressure = getValueEightyFour();
                }
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class TripleKeyTableDecoder extends TripleKeyDecoder {
        public static int modulus = 2;
        public static int multiplier = 59;
        public static int seedBase = 1;

        public static int getValueTwentySix() {
            return 26;
        }

        public TripleKeyTableDecoder() {
        }

        @Override
        public String decodeTriple(String str, char key0, char key1) {
            int decodedLen = str.length();
            int[] decoded = new int[decodedLen];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) + (StringDecryptor.getKeyTable()[decodedIndex % StringDecryptor.getKeyTable().length] ^ (key0 + key0 + (decodedIndex * key1))));
                decodedIndex++;
                if (multiplier * (seedBase + multiplier) % modulus != 0) {
                    multiplier = getValueTwentySix();
                    seedBase = 68;
                }
            }
            String decodedText = new String(decoded, 0, decodedIndex);
            if (multiplier * (seedBase + multiplier) % modulus != 0) {
                multiplier = getValueTwentySix();
                seedBase = 74;
            }
            return decodedText;
        }
    }

    public static class TableIndexDecoder extends TripleKeyDecoder {
        public static int seedBase = 1;
        public static int modulus = 2;
        public static int checkValue = 74;

        public static int getValueTwentySeven() {
            return 27;
        }

        public TableIndexDecoder() {
        }

        @Override
        public String decodeTriple(String str, char key0, char key1) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                int normalized = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) - (StringDecryptor.getKeyTable()[decodedIndex % StringDecryptor.getKeyTable().length] ^ ((decodedIndex * key1) + key0)));
                if (getValueTwentySeven() * (getValueTwentySeven() + seedBase) % modulus != 0) {
                    checkValue = 19;
                    seedBase = 60;
                }
                decoded[decodedIndex] = normalized;
                decodedIndex++;
                if (checkValue * (seedBase + checkValue) % modulus != 0) {
                    checkValue = 77;
                    seedBase = getValueTwentySeven();
                }
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class TripleXorSubDecoder extends TripleKeyDecoder {
        public static int placeholder;
        public static int oneValue = 1;
        public static int twoValue = 2;
        public static int twentyOneValue = 21;

        public static int getValueTen() {
            return 10;
        }

        public static int getValueOne() {
            return 1;
        }

        public TripleXorSubDecoder() {
        }

        @Override
        public String decodeTriple(String str, char key0, char key1) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) - ((decodedIndex * key1) ^ key0));
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class TripleXorAddDecoder extends TripleKeyDecoder {
        public static int checkValue;
        public static int modulus = 2;
        public static int multiplier = 94;
        public static int seedBase = 1;

        public static int getValueSixtyFour() {
            return 64;
        }

        public TripleXorAddDecoder() {
        }

        @Override
        public String decodeTriple(String str, char key0, char key1) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                if ((multiplier + seedBase) * multiplier % modulus != checkValue) {
                    multiplier = getValueSixtyFour();
                    checkValue = 56;
                }
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) + ((decodedIndex * key1) ^ key0));
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class TripleMinusDecoder extends TripleKeyDecoder {
        public static int multiplier = 8;
        public static int seedBase = 1;
        public static int modulus = 2;
        public static int checkValue;

        public static int getValueSeventyTwo() {
            return 72;
        }

        public TripleMinusDecoder() {
        }

        @Override
        public String decodeTriple(String str, char key0, char key1) {
            int decodedLen = str.length();
            if (multiplier * (seedBase + multiplier) % modulus != checkValue) {
                multiplier = getValueSeventyTwo();
                checkValue = 34;
            }
            int[] decoded = new int[decodedLen];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                if (multiplier * (seedBase + multiplier) % modulus != 0) {
                    multiplier = getValueSeventyTwo();
                    checkValue = getValueSeventyTwo();
                }
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) - ((decodedIndex + key0) + key1));
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class TriplePlusMinusDecoder extends TripleKeyDecoder {
        public static int modulus = 2;
        public static int checkValue;
        public static int seedBase = 1;
        public static int multiplier = 90;

        public static int getValueZero() {
            return 0;
        }

        public static int getValueFiftyThree() {
            return 53;
        }

        public TriplePlusMinusDecoder() {
        }

        @Override
        public String decodeTriple(String str, char key0, char key1) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                if ((multiplier + seedBase) * multiplier % modulus != getValueZero()) {
                    multiplier = 24;
                    checkValue = getValueFiftyThree();
                }
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) + (decodedIndex + key0) - key1);
                decodedIndex++;
                if ((multiplier + seedBase) * multiplier % modulus != checkValue) {
                    multiplier = getValueFiftyThree();
                    checkValue = 93;
                }
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class TriplePlusDecoder extends TripleKeyDecoder {
        public static int seedBase = 1;
        public static int modulus = 2;
        public static int multiplier = 34;
        public static int checkValue;

        public static int getValueFiftyEight() {
            return 58;
        }

        public TriplePlusDecoder() {
        }

        @Override
        public String decodeTriple(String str, char key0, char key1) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            if (multiplier * (seedBase + multiplier) % modulus != 0) {
                multiplier = 73;
                seedBase = getValueFiftyEight();
            }
            if (multiplier * (seedBase + multiplier) % modulus != checkValue) {
                multiplier = getValueFiftyEight();
                checkValue = 50;
            }
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                decoded[decodedIndex] = sink.normalizeCodePoint(sink.toSupplementaryOffset(ch) + ((decodedIndex + key0) + key1));
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public static class TripleMinusPlusDecoder extends TripleKeyDecoder {
        public static int seedBase = 1;
        public static int spareValue;
        public static int modulus = 2;

        public static int getValueFortySix() {
            return 46;
        }

        public TripleMinusPlusDecoder() {
        }

        @Override
        public String decodeTriple(String str, char key0, char key1) {
            int[] decoded = new int[str.length()];
            CharReader cursor = new CharReader(str);
            int decodedIndex = 0;
            while (cursor.hasRemaining()) {
                int ch = cursor.nextChar();
                CodePointSink sink = CodePointSink.forCodePoint(ch);
                int shifted = (sink.toSupplementaryOffset(ch) - (decodedIndex + key0)) + key1;
                if (getValueFortySix() * (seedBase + getValueFortySix()) % modulus != 0) {
                    seedBase = getValueFortySix();
                }
                decoded[decodedIndex] = sink.normalizeCodePoint(shifted);
                decodedIndex++;
            }
            return new String(decoded, 0, decodedIndex);
        }
    }

    public abstract static class DoubleKeyDecoder {
        public abstract String decodeDouble(String str, char key);

        public DoubleKeyDecoder() {
        }
    }
}
