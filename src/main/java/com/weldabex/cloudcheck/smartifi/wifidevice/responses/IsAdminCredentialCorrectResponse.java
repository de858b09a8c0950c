package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Response telling whether the given admin credentials are correct.
 */
public class IsAdminCredentialCorrectResponse implements IWifiDeviceResponse<Boolean> {

    /**
     * Indicates that the check failed.
     */
    public static final int FAIL = 0;

    /**
     * Indicates that the check succeeded.
     */
    public static final int SUCCESS = 1;

    /**
     * These constants hide the interface constants of the same name but have the same values, so
     * isSuccess behaves the same either way.
     */
    private int mCode;

    private Boolean mData;

    /**
     * Sets the code of this response.
     * 
     * @param code
     */
    public void setCode(int code) {
        mCode = code;
    }

    /**
     * Sets the authentication result of the this response.
     * 
     * @param authenticationResult
     */
    public void setData(Boolean authenticationResult) {
        mData = authenticationResult;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public Boolean getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // This refers to the local SUCCESS (1); the Boolean data, not the code, says whether the
        // credentials were correct.
        return mCode == SUCCESS;
    }

    @Override
    public String toString() {
        String message = "[" + mCode + ", " + mData + "]";
        return message;
    }
}
