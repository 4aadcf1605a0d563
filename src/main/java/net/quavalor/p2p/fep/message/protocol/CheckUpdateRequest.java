/*
 * Request for message id "checkUpdate" that describes the device by its type, height and width.
 * The size fields are Strings, so a numeric size must be turned into text before it is set, and no
 * range is enforced here.
 */
package net.quavalor.p2p.fep.message.protocol;

public class CheckUpdateRequest extends RequestSupport {

    private String devicetype;

    private String deviceheight;

    private String devicewidth;
    public CheckUpdateRequest() {
        setMessageId("checkUpdate");
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getDeviceheight() {
        return deviceheight;
    }

    public void setDeviceheight(String deviceheight) {
        this.deviceheight = deviceheight;
    }

    public String getDevicewidth() {
        return devicewidth;
    }

    public void setDevicewidth(String devicewidth) {
        this.devicewidth = devicewidth;
    }
}
