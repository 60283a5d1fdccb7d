package com.tortazo.threatmetrix.tmxbehaviosecmodule;

import com.tortazo.threatmetrix.probe.SeedSequence;
import com.tortazo.threatmetrix.probe.SplitMixGenerator;
import com.tortazo.threatmetrix.probe.StringDecryptor;
import com.tortazo.threatmetrix.probe.XorShiftRandom;
import com.tortazo.threatmetrix.probe.Xoroshiro128Random;


public final class BuildConfig {
    public static final String BUILD_TYPE;
    public static final String FULL_VERSION_NAME;
    public static final String LIBRARY_PACKAGE_NAME;
    public static final String THIRDPARTY_CUSTOMER = "";
    public static final String VERSION_NAME;
    public static final boolean DEBUG = false;
    public static final int BUILD_ID = 3;
    public static int v00760076007600760076v = 2;
    public static int v0076v007600760076v;
    public static int vv0076007600760076v;

    static {
        v0076v007600760076v = 19;
        vv0076007600760076v = 1;
        char first = (char) (XorShiftRandom.nextInt() ^ 0x3d5d6e94);
        int second = SplitMixGenerator.nextInt() ^ 0x11aec1e7;
        if (v0076v007600760076v * (vv0076007600760076v + v0076v007600760076v) % v00760076007600760076v != 0) {
            v0076v007600760076v = vvvvvv0076();
            vv0076007600760076v = 16;
        }
        LIBRARY_PACKAGE_NAME = StringDecryptor.decryptSimple("", first, (char) second);
        BUILD_TYPE = StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa4556216),
                (char) (SeedSequence.getSeed() ^ 0xea107b0b));
        FULL_VERSION_NAME = StringDecryptor.decryptSimple("", (char) (Xoroshiro128Random.nextInt() ^ 0xa455627c),
                (char) (Xoroshiro128Random.nextInt() ^ 0xa45562c5));
        VERSION_NAME = StringDecryptor.decryptSimple("", (char) (SplitMixGenerator.nextInt() ^ 0x11aec148),
                (char) (SeedSequence.getSeed() ^ 0xea107b04));
    }

    public static int vvvvvv0076() {
        return 65;
    }
}
