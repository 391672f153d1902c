// Stand-in for Cling's org.fourthline.cling.model.meta.RemoteDeviceIdentity (Cling is not served here).
package org.fourthline.cling.model.meta;

import java.net.URL;

/**
 * The identity of a device found on the network: its UDN and the URL of its description.
 */
public class RemoteDeviceIdentity extends DeviceIdentity {
    private final URL descriptorURL;

    public RemoteDeviceIdentity(String udn, URL descriptorURL) {
        super(udn);
        this.descriptorURL = descriptorURL;
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }
}
