// Stand-in for Cling's org.fourthline.cling.model.meta.DeviceIdentity (Cling is not served here).
package org.fourthline.cling.model.meta;

/**
 * A device's unique device name (UDN).
 */
public class DeviceIdentity {
    private final String udn;

    public DeviceIdentity(String udn) {
        this.udn = udn;
    }

    /**
     * A String here; Cling returns a UDN.
     */
    public String getUdn() {
        return udn;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") UDN: " + udn;
    }
}
