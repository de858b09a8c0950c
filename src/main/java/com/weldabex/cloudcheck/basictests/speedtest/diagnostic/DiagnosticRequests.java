package com.weldabex.cloudcheck.basictests.speedtest.diagnostic;

/**
 * Classes with all parameters and results for all diagnotic
 * 
 */
public class DiagnosticRequests {

	/**
	 * Parameters for making a request about all diagnostics
	 */
	public interface DiagnosticRequestParams {

		/**
		 * Parameters to launch Broadband Diagnostic
		 */
		public interface BroadbandDiagnosticParams {
			
			/** The time to take a sample of downloaded data in reaction to a server request */
			public static final String DOWNLOAD_DIAGNOSTIC_SAMPPLING_INTERVAL = "DOWNLOAD_DIAGNOSTIC_SAMPPLING_INTERVAL";
			
			/** The buffer size to download the file against a server in reaction to a server request. */
			public static final String DOWNLOAD_DIAGNOSTIC_SAMPLING_BUFFER_SIZE = "DOWNLOAD_DIAGNOSTIC_SAMPLING_BUFFER_SIZE";
			
			/** The duration of download an upload diagnostic with a server */
			public static final String DOWNLOAD_DIAGNOSTIC_DURATION = "DOWNLOAD_DIAGNOSTIC_DURATION";
			
			/** The time out of request */
			public static final String DOWNLOAD_DIAGNOSTIC_TIME_OUT = "DOWNLOAD_DIAGNOSTIC_TIME_OUT";
			
			/** The time out of request */
			public static final String UPLOAD_DIAGNOSTIC_TIME_OUT = "UPLOAD_DIAGNOSTIC_TIME_OUT";
			
			/** The data to upload the file against a server in reaction to a server request. */
			public static final String UPLOAD_DIAGNOSTIC_DATA_LENGHT = "UPLOAD_DIAGNOSTIC_DATA_LENGHT";
			
			/** The duration of download a upload diagnostic with a server */
			public static final String UPLOAD_DIAGNOSTIC_DURATION = "UPLOAD_DIAGNOSTIC_DURATION";
			
			/** The URLs of all servers to test the download/upload */
			public static final String URLS_TO_USE = "URLS_TO_USE";
		}

		/**
		 * Parameters to launch Latency Diagnostic
		 */
		public interface LatencyDiagnosticParams {
			
			/** The number of iteration to send ping request */
			public static final String ITERATIONS = "ITERATIONS";
			
			/** The port of the server to test latency */
			public static final String PORT_TO_USE = "PORT_TO_USE";
			
			/** The period among iterations */
			public static final String PERIOD = "PERIOD";
			
			/** The data length between packets */
			public static final String DATA_LENGTH = "DATA_LENGTH";
		}

		/**
		 * Parameters to launch Content Diagnostic
		 */
		public interface ContentDiagnositicsParams {
			
			/** The content site */
			public static final String CONTENT_SITE_PARAM = "CONTENT_SITE_PARAM";
			
			/** The duration of the content download diagnostic */
			public static final String DOWNLOAD_DIAGNOSTIC_DURATION = "DOWNLOAD_DIAGNOSTIC_DURATION";
		}

	}

	/**
	 * Parameters for getting results from all diagnostics
	 */
	public interface DiagnosticReturnParams {
		/**
		 * Results of Broadband Diagnostic
		 */
		public interface BroadbandDiagnosticParams {
			
			/** The download/upload results */
			public static final String SPEED_RESULT = "SPEED_RESULT";
			
			/**
			 * Broadband and content results share the key value "ERROR_KEY", so a bundle can hold
			 * only one of these error codes at a time.
			 */
			public static final String ERROR_CODE = "ERROR_KEY";
		}

		/**
		 * Results of Latency Diagnostic
		 */
		public interface LatencyDiagnosticParams {
			
			/** The home network speed results */
			public static final String HOME_NETWORK_DIAGNOSTIC_RESULT = "HOME_NETWORK_DIAGNOSTIC_RESULT";
			
			/** The ping results */
			public static final String PING_RESULT = "PING_RESULT";
		}
		
		/**
		 * Results of Content Diagnostic
		 */
		public interface ContentDiagnosticParams {
			
			/** The saved URL of content */
			public static final String CONTENT_URL = "CONTENT_URL";
			
			/** The download results */
			public static final String CONTENT_DOWNLOAD = "CONTENT_DOWNLOAD";
			
			/**
			 * Same key value as the broadband ERROR_CODE, so reading it cannot tell which
			 * diagnostic wrote the code.
			 */
			public static final String ERROR_CODE = "ERROR_KEY";
		}
	}

}
