package com.tortazo.threatmetrix.tmxprofiling;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * MD5 of the app's own package file, which changes when the app has been repackaged.
 */
public class TrapMd5Collector extends Collector {
    private String md5;

    public TrapMd5Collector(long whenToCollect, boolean inSeparateProcess, boolean isEnhanced) {
        super(whenToCollect, inSeparateProcess, isEnhanced);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_APP_PACKAGE_HASH;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null || md5 != null) {
            return;
        }
        try (InputStream in = new FileInputStream(session.getCollectionResult().context.getPackageCodePath())) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                digest.update(buffer, 0, read);
            }
            md5 = StringUtils.encodeBytes(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.APP_PACKAGE_MD5.getKey(), md5);
    }
}
