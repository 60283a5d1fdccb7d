package com.tortazo.threatmetrix.tmxbehaviosecmodule;

import com.tortazo.threatmetrix.probe.ppppwpw;
import com.tortazo.threatmetrix.probe.ppwwppw;
import com.tortazo.threatmetrix.probe.pwppwpw;
import com.tortazo.threatmetrix.probe.pwpwwpw;
import com.tortazo.threatmetrix.probe.pwwwppw;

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
        char first = (char) (ppwwppw.d0064ddddd() ^ 0x3d5d6e94);
        int second = pwwwppw.ddd0064ddd() ^ 0x11aec1e7;
        if (v0076v007600760076v * (vv0076007600760076v + v0076v007600760076v) % v00760076007600760076v != 0) {
            v0076v007600760076v = vvvvvv0076();
            vv0076007600760076v = 16;
        }
        LIBRARY_PACKAGE_NAME = pwpwwpw.dddd00640064d("", first, (char) second);
        BUILD_TYPE = pwpwwpw.dddd00640064d("", (char) (ppppwpw.d006400640064ddd() ^ 0xa4556216),
                (char) (pwppwpw.dd0064d0064dd() ^ 0xea107b0b));
        FULL_VERSION_NAME = pwpwwpw.dddd00640064d("", (char) (ppppwpw.d006400640064ddd() ^ 0xa455627c),
                (char) (ppppwpw.d006400640064ddd() ^ 0xa45562c5));
        VERSION_NAME = pwpwwpw.dddd00640064d("", (char) (pwwwppw.ddd0064ddd() ^ 0x11aec148),
                (char) (pwppwpw.dd0064d0064dd() ^ 0xea107b04));
    }

    public static int vvvvvv0076() {
        return 65;
    }
}
