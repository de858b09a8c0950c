package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * User record, ordered case-insensitively by friendly name, which is read from the JSON key
 * "name".
 */
public class RemoteUserInfo implements Comparable<RemoteUserInfo> {

    @SerializedName("userId")
    private String mUserId;

    @SerializedName("name")
    private String mFriendlyName;

    @SerializedName("emailId")
    private String mEmailId;

    /**
     * @return the mUserId
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * @return the mName
     */
    public String getFriendlyName() {
        return mFriendlyName;
    }

    /**
     * class has (non null and not empty) User id and is valid to be used
     */
    public boolean hasUserId() {
        return mUserId != null && ! mUserId.isEmpty();
    }

    /**
     * class has (non null and not empty) name and is valid to be used
     */
    public boolean hasName() {
        return mFriendlyName != null && ! mFriendlyName.isEmpty();
    }

    /**
     * Compares the id of the user with the parameter. True if is the same
     */
    public  boolean isMyUser(String userId) {
        // Throws on a null argument. A null mUserId also throws, inside compareToIgnoreCase. Case
        // is ignored in the comparison.
        return userId.compareToIgnoreCase(mUserId) == 0;
    }

     /*
      (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(RemoteUserInfo another) {
		// Throws when either friendly name is null; check hasName() before sorting.
		return getFriendlyName().compareToIgnoreCase(another.getFriendlyName());
	}

     /**
      * Class has (non null and not empty) email and is valid to be used
      */
     public boolean hasEmail() {
         return mEmailId != null && ! mEmailId.isEmpty();
     }

     /**
      * @return the mEmailId
      */
     public String getEmailId() {
         return mEmailId;
     }
}
