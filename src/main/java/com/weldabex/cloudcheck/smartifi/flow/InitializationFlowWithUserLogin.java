package com.weldabex.cloudcheck.smartifi.flow;

/**
 * This schema describes the flow of the Init when we want to log in the as part of the flow. We need to log
 * the user to go any further in the flow. To log,
 * He has the choice between :
 * - Using Facebook credentials.
 * - Using Cloudcheck credentials.
 */
public interface InitializationFlowWithUserLogin {

    /**
     * Method to log in the user using Facebook credentials.
     *
     * @param aUsername
     *         Username in the custom method (to be defined).
     * @param aFacebookToken
     *         Facebook token.
     */
    public void userLoginWithFecabookCredentials(final String aUsername, final String aFacebookToken,
                                                 final String aTokenSecret,
                                                 final long aTokenValidity);

    /**
     * Method to log in the user using Cloudcheck credenials.
     *
     * @param aUsername
     *         Username.
     * @param aPassword
     *         Password.
     */
    public void userLoginWithCloudcheckCredentials(final String aUsername, final String aPassword);
}
