package com.weldabex.cloudcheck.smartifi.wifidevice;

/**
 * SSDP M-SEARCH request for the given search target, sent to the standard multicast group.
 */
public class SSDPSearchMsg {

    private final String mSearchTarget;
    private int mMX = 3;
    private String mUserAgent;

    public SSDPSearchMsg(String searchTarget) {
        mSearchTarget = searchTarget;
    }

    /**
     * Seconds a device may wait before answering.
     */
    public void setMX(int mx) {
        mMX = mx;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder("M-SEARCH * HTTP/1.1\r\n")
                .append("HOST: 239.255.255.250:1900\r\n")
                .append("MAN: \"ssdp:discover\"\r\n")
                .append("MX: ").append(mMX).append("\r\n")
                .append("ST: ").append(mSearchTarget).append("\r\n");
        if (mUserAgent != null) {
            msg.append("USER-AGENT: ").append(mUserAgent).append("\r\n");
        }
        return msg.append("\r\n").toString();
    }
}
