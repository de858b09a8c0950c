/*
 * Records the outcome of a block or unblock request as two flags: the requested action and the
 * resulting blocked state. The four factories fix each combination, and each success predicate is
 * true only when the state matches the request, so both predicates are false for either failure.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

public class MacAddressBlocker {

    private final boolean mShouldBlock;

    private final boolean mWasBlocked;

    public static MacAddressBlocker buildBlockSuccess() {
        return new MacAddressBlocker(true, true);
    }

    public static MacAddressBlocker buildBlockFail() {
        return new MacAddressBlocker(true, false);
    }

    public static MacAddressBlocker buildUnblockSuccess() {
        return new MacAddressBlocker(false, false);
    }

    public static MacAddressBlocker buildUnblockFail() {
        return new MacAddressBlocker(false, true);
    }

    private MacAddressBlocker(final boolean shouldBlock, final boolean wasBlocked) {
        mShouldBlock = shouldBlock;
        mWasBlocked = wasBlocked;
    }

    public boolean unblockSuccess() {
        return !mShouldBlock && !mWasBlocked;
    }

    public boolean blockSuccess() {
        return mShouldBlock && mWasBlocked;
    }
}
