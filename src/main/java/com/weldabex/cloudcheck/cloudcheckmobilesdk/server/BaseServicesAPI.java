package com.weldabex.cloudcheck.cloudcheckmobilesdk.server;

import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;

/**
 * <h1>
 *     This class lists all the services action API which are known by the Cloudcheck module
 */
public class BaseServicesAPI {

    /**
     * <h1>
     *     All the common parameters
     */
    public interface Common {

        /**
         * Service names carry no leading or trailing slash. Callers join them to resources with
         * SLASH_URL.
         */
        String GENERAL_SERVICE_NAME_2       = "api/v2/general";
        String DIAGNOSTICS_SERVICE_NAME_1   = "api/v2/diagnostics";
        String DIAGNOSTICS_SERVICE_NAME_2   = "api/v2/misc";

        String SLASH_URL                   = "/";

        /** The service name part of the url (oauth/token). */
        String OAUTH_TOKEN_SERVICE_NAME     = "oauth/token";

        /**
         * Same header name as the country-code header that BaseAbstractRequest sends on every
         * request.
         */
        String PARAM_COUNTRY_CODE           = "cc_country_code";
    }



    /**
     * <h1>
     *      Used to obtain the common logged application security token used to access all common rest services.
     */
    public interface ObtainApplicationToken extends BaseServicesAPI.Common {

        /** The verb of the http request. */
        HttpManager.RequestTypes    VERB              = HttpManager.RequestTypes.POST;
        /** The security token is secured with a client identifier. */
        String                      CLIENT_ID         = "mobile";
        /** With a secret. */
        String                      CLIENT_SECRET     = "YOUR_CLIENT_SECRET";
        /** Granting a user and a client id. */
        String                      GRANT_TYPE        = "client_credentials";
    }

    /**
     * <h1>
     *      Used to obtain the common logged application security token used to access all common rest services.
     */
    public interface ObtainApplicationTokenForSDK extends BaseServicesAPI.Common {
        /** The security token is secured with a client identifier. */
        String                      CLIENT_ID         = "sdkclient";
        /** With a secret. */
        String                      CLIENT_SECRET     = "YOUR_SDK_CLIENT_SECRET";
        /** Granting a user and a client id. */
        String                      GRANT_TYPE        = "password";

    }

    /**
     * <h1>
     *      Used to create a connection.
     */
    public interface Connections extends BaseServicesAPI.Common {

        /** The verb of the http request. */
        HttpManager.RequestTypes    VERB              = HttpManager.RequestTypes.POST;
        /** The resource part of the url. */
        String                      RESOURCE          = "connections";
    }

    /**
     * <h1>
     *      Used to start a checkup.
     */
    public interface StartCheckup extends BaseServicesAPI.Common {

        /** The verb of the http request. */
        HttpManager.RequestTypes    VERB              = HttpManager.RequestTypes.POST;
        /** The resource part of the url. */
        String                      RESOURCE          = "checkup";
    }

    /**
     * <h1>
     *      Used to send the result of the checkup
     */
    public interface SubmitTest extends BaseServicesAPI.Common {

        /** The verb of the http request. */
        HttpManager.RequestTypes    VERB              = HttpManager.RequestTypes.PUT;
        /** The resource part of the url. */
        String                      RESOURCE          = "checkup";

    }

    /**
     * <h1>
     *      Used to obtain the result of a Checkup
     */
    public interface DiagnostiocResults extends BaseServicesAPI.Common {

        /** The verb of the http request. */
        HttpManager.RequestTypes    VERB              = HttpManager.RequestTypes.GET;
        /** The service name part of the url. */
        String                      SERVICE_NAME      = BaseServicesAPI.Common.DIAGNOSTICS_SERVICE_NAME_1;
        /**
         * Joined under DIAGNOSTICS_SERVICE_NAME_1. The resource itself contains a slash, so only
         * one separator is needed between the two.
         */
        String                      RESOURCE          = "checkup/result";
    }

    /**
     * <h1>
     *      Used to feedback the comments of the user
     */
    public interface Comment extends BaseServicesAPI.Common {

        /** The verb of the http request. */
        HttpManager.RequestTypes    VERB              = HttpManager.RequestTypes.POST;
        /** The service name part of the url. */
        String                      SERVICE_NAME      = "api/v2/feedback";
        /**
         * Feedback uses its own service name rather than one of the shared Common names.
         */
        String                      RESOURCE          = "comment";
    }

    /**
     * <h1>
     *      Used to advice the user
     */
    public interface Advice extends BaseServicesAPI.Common {

        /** The verb of the http request. */
        HttpManager.RequestTypes    VERB              = HttpManager.RequestTypes.GET;
        /** The service name part of the url. */
        String                      SERVICE_NAME      = "api/v2/message";
        /**
         * Fetched with GET. The language goes into the query string through LANGUAGE_PARAM.
         */
        String                      RESOURCE          = "advice";

        /**
         * Starts with '?', so it must come right after the resource and before any other query
         * parameter.
         */
        String LANGUAGE_PARAM = "?language=";
    }

    /**
     * <h1>
     *      Used to know the cloudcheck currently used URL.
     */
    public interface GetCloudcheckEffectiveServerUrl extends BaseServicesAPI.Common {
        /** The verb of the http request. */
        HttpManager.RequestTypes    VERB              = HttpManager.RequestTypes.GET;
        /** The service name part of the url. */
        String                      SERVICE_NAME      = BaseServicesAPI.Common.DIAGNOSTICS_SERVICE_NAME_2;

        /**
         * Read from DIAGNOSTICS_SERVICE_NAME_2 with GET to learn which server URL is in effect.
         */
        String                      CLOUDCHECK_URL      = "cloudcheckurl";
    }
}
