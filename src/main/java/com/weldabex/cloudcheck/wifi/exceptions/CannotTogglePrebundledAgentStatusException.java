/*
 * Wraps a numeric router error code as an exception: the constructor turns the number into a code
 * name through ERROR_CODES, and getMessage appends that name to a fixed failure text.
 */
package com.weldabex.cloudcheck.wifi.exceptions;

public class CannotTogglePrebundledAgentStatusException extends Exception {

    private String error_code;
    String[] ERROR_CODES = {
    	"",
    	"NOTOKEN",
    	"AUTHFAIL",
    	"ACCOUNTFAIL",
    	"NOREFERER",
    	"WEB_NOREFERER",
    	"REFERERFAIL",
    	"LOGINLOCK",
    	"ISLOGOUT",
        "",
        "",
        "CANNOTFINDERROR"
    };
    /**
     * Constructor
     */
    public CannotTogglePrebundledAgentStatusException(int error_code) {
    	// The index must lie in 0 to 11, the array's bounds; for example, 2 stores "AUTHFAIL".
    	this.error_code = ERROR_CODES[error_code];
    }
    
	@Override
	public String getMessage() {
		return "Couldn't toggle prebundled agent status in router. Error Code: " + error_code;
	}
}
