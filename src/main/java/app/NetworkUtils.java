package app;

import app.strings.StringDecoder;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;

public class NetworkUtils {

  static final int IPv4_LOCATION = 0;
  static final int IPv6_LOCATION = 1;

  /**
   * Returns [IPv4, IPv6] flags. Loopback addresses and interfaces whose name starts with the
   * excluded prefix do not count. With no interfaces, or on SocketException, it returns what was
   * found so far.
   */
  static boolean[] getAvailableIpTypes() {
    boolean[] availableIpTypes = new boolean[2]; // [IPv4, IPv6]
    boolean hasExcludedIpv6 = false;
    try {
      Enumeration<NetworkInterface> nwInterfaces = NetworkInterface.getNetworkInterfaces();
      if (nwInterfaces == null) {
        return availableIpTypes;
      }
      while (nwInterfaces.hasMoreElements()) {
        NetworkInterface iface = nwInterfaces.nextElement();

        for (Iterator<InterfaceAddress> addressIterator = iface.getInterfaceAddresses().iterator(); addressIterator.hasNext();) {
          InterfaceAddress address = addressIterator.next();
          InetAddress addressItem = address.getAddress();
          boolean isIPv4 = address.getAddress() instanceof Inet4Address;
          String excludedInterfacePrefix = StringDecoder.decryptStringChecked("5100");
          if (isIPv4) {
            if (!addressItem.isLoopbackAddress()
                    && !iface.getName().startsWith(excludedInterfacePrefix)) {
              availableIpTypes[IPv4_LOCATION] = true;
            }
          }
          if (address.getAddress() instanceof Inet6Address) {
            if (!addressItem.isLoopbackAddress()
                    && !iface.getName().startsWith(excludedInterfacePrefix)) {
              availableIpTypes[IPv6_LOCATION] = true;
            } else {
              // IPv6 appears only on loopback or on excluded interfaces.
              hasExcludedIpv6 = true;
            }
          }
        }
      }
    } catch (SocketException e) {
      // ignore.
    }
    // Such IPv6 counts when usable IPv4 exists. For example, IPv4 on a normal interface plus IPv6
    // only on loopback gives [true, true].
    if (hasExcludedIpv6 && availableIpTypes[IPv4_LOCATION]) {
      availableIpTypes[IPv6_LOCATION] = true;
    }
    return availableIpTypes;
  }

}
