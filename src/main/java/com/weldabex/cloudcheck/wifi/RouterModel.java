package com.weldabex.cloudcheck.wifi;

/**
 * Immutable vendor and type pair.
 */
public final class RouterModel
{
    public static final RouterModel UNKNOWN_ROUTER_MODEL = new RouterModel("UNKNOWN", "UNKNOWN"); //$NON-NLS-1$ //$NON-NLS-2$

    private final String vendor;
    private final String type;

    /**
     * Router model to uniquely identify the router.<br>
     * <br>
     * Note: if some of the information is null, then it will return "UNKNOWN" by default for that field.
     */
    public RouterModel(String vendor, String type)
    {
        this.vendor = vendor == null ? "UNKNOWN" : vendor; //$NON-NLS-1$
        this.type = type == null ? "UNKNOWN" : type; //$NON-NLS-1$
    }

    public String getVendor()
    {
        return vendor;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Identity check: only the UNKNOWN_ROUTER_MODEL constant is unknown, not another instance
     * whose fields are both "UNKNOWN".
     */
    public boolean isUnknown()
    {
        return this == RouterModel.UNKNOWN_ROUTER_MODEL;
    }

    @Override
    public String toString()
    {
        return "RouterModel [vendor=" + vendor + ", type=" + type + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
