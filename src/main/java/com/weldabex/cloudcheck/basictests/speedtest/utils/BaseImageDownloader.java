package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * AsyncTask that fetches one image off the UI thread and hands the decoded Bitmap to a listener on
 * the UI thread. Each instance runs once, so a new one is built per download.
 */
public class BaseImageDownloader extends AsyncTask<String, Void,  Bitmap>{

	private static final String TAG = BaseImageDownloader.class.getSimpleName();

	private OnDownloadFinishedListener mOnDownloadFinishedListener;

	/**
	 * This method is used to download the favicon image of an specific URL
	 * 
	 * @param 	listener notified when the download has finished
	 * @param   imageUrl the URL that is going to be downloaded
	 */
	public static void downloadImage(OnDownloadFinishedListener listener, String imageUrl){
			BaseImageDownloader downloader = new BaseImageDownloader();
			// The listener is set before execute so that it is already in place when onPostExecute
			// runs.
			downloader.mOnDownloadFinishedListener = listener;
			downloader.execute(imageUrl);

	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first URL is used; any further arguments are ignored.
		String URL=params[0];
		Bitmap bmp = null;
		try {
			HttpGet httpRequest = new HttpGet(URL);
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// Buffering the entity reads the whole body into memory before decoding, so the
			// decoder is not left waiting on the socket.
			BufferedHttpEntity bufferedentity = new BufferedHttpEntity(entity);
			InputStream is = bufferedentity.getContent();
			// decodeStream returns null when the bytes are not an image, so the listener can
			// receive null even without an exception.
			bmp = BitmapFactory.decodeStream(is);
			httpRequest.abort();
		} catch (Exception e) {
			// Every failure, including timeouts and bad URLs, is only logged, and bmp stays null.
			BaseCloudcheckLogger.debug(TAG, "Error downloading the favicon from: "+URL);
		}
		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null listener makes the download fire-and-forget.
		if (mOnDownloadFinishedListener != null){
			mOnDownloadFinishedListener.onDownloadFinished(result);
		}
	}

	/**
	 * Interface used to be notified about the favicon image being downloaded 
	 */
	public interface OnDownloadFinishedListener{

		/**
		 * Called when the download had finished
		 * 
		 * @param pFavicon the downloaded favicon
		 */
		void onDownloadFinished(Bitmap pFavicon);
	}
	
	
}
