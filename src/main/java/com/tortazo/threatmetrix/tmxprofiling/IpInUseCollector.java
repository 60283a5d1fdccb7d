package com.tortazo.threatmetrix.tmxprofiling;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The IP addresses in use: those of the network interfaces that are up, the loopback left out.
 */
public class IpInUseCollector extends Collector {
    private String addresses;

    public IpInUseCollector(long whenToCollect) {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_IP_IN_USE;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        List<String> found = new ArrayList<>();
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (network.isUp() && !network.isLoopback()) {
                    for (InetAddress address : Collections.list(network.getInetAddresses())) {
                        found.add(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            ErrorReporter.report(e);
        }
        addresses = StringUtils.joinWithDelimiter(found, ";", true);
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.IP_IN_USE.getKey(), addresses);
    }
}
