package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

/**
 * Stand-in for Samsung Pay's partner info (Samsung's SDK is not served by Maven and needs Samsung
 * Pay on the device): the partner's service id and its data, which no Samsung Pay here reads.
 */
public class PartnerInfo {
    public PartnerInfo(String serviceId, Bundle data) {
    }
}
