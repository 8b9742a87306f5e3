/*
 * Posts the message as a multipart HTTP request on a background thread and reports back on the
 * main thread. The constructor checks and stores the inputs, setHttpClient may replace the default
 * client before execute, sendMessage builds and sends the request and records an error code, and
 * onPostExecute hands the outcome to the callback. Error codes: 1 for a non-success status, 2 for
 * an SSLException, 3 for protocol and other IO errors, 4 for a missing attachment file.
 */
package com.cyvotia.app238871.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app238871.ResultCallback;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This task represents an attempt to submit a user message and an attachment
 * picture (optionally) to the application server specified by the URL.
 */
public final class SubmitMessageTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * The HTTP client that executes request.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	/**
	 * The URL to which the request is sent
	 */
	private final String url;

	/**
	 * The message text
	 */
	private final String message;

	/**
	 * The file containing attached photo (can be <code>null</code>)
	 */
	private final File photo;

	/**
	 * The error code for {@link ResultCallback}
	 */
	private int errorCode;

	/**
	 * A callback to be executed when the task is done.
	 */
	private final ResultCallback callback;

	/**
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Boolean doInBackground(Void... params) {
		// Runs on the worker thread; nothing here touches views.
		return sendMessage();
	}

	/**
	 * Executes the callback that corresponds to the result of the submission
	 * process.
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Boolean successFlag) {
		// Runs on the main thread, so callbacks may touch the activity's views; a null callback
		// makes the task send without reporting.
		if (callback != null) {
			if (successFlag)
				callback.onDone();
			else
				callback.onFail(errorCode);
		}

	}

	/**
	 * @param url
	 *            The URL to which the request is sent
	 * @param message
	 *            The message text
	 * @param photo
	 *            The file containing attached photo (can be <code>null</code>)
	 * @param callback
	 *            callback to be executed on the task completion
	 */
	public SubmitMessageTask(String url, String message, File photo,
			ResultCallback callback) {
		// Blank text is rejected here, the same rule MessageTextWatcher uses to enable the submit
		// button.
		if (url == null || url.trim().length() == 0 || message == null
				|| message.trim().length() == 0)
			throw new InvalidParameterException();

		this.url = url;
		this.message = message;
		this.photo = photo;
		this.callback = callback;
	}

	private Boolean sendMessage() {
		// Starts as success and only a failure branch sets it false, always together with
		// errorCode.
		boolean result = true;
		try {
			final AppConfig config = SystemManager.getInstance()
					.getConfigManager().getConfig();
			final String deviceKey = config.getDeviceId();
			final String applicationName = config.getApplicationName();
			final String applicationId = Integer.toString(config.getApplicationId());

			final HttpPost post = new HttpPost(url);
			final MultipartEntity entity = new MultipartEntity();
			// The device and application id parts use StringBody's default charset; only the name
			// and message text get UTF-8 explicitly.
			entity.addPart("device_id", new StringBody(deviceKey));
			entity.addPart("application_id", new StringBody(applicationId));
			entity.addPart("application_name", new StringBody(applicationName, Charset.forName("UTF-8")));
			entity.addPart("message", new StringBody(message, Charset.forName("UTF-8")));

			// The part is left out when there is no attachment, so the request then has only the
			// four text parts.
			if (photo != null)
				entity.addPart("photo", new FileBody(photo));

			post.setEntity(entity);
			LoggerModule.getLogger().log(
					String.format(
							"started submitting a message through HTTP POST (URL=%s)",
							url));
			// Blocking call; any exception from it lands in the catch blocks below.
			final HttpResponse response = httpClient.execute(post);
			final int responseCode = response.getStatusLine().getStatusCode();
			// Which status codes count as success is decided by NetworkUtils.isSuccessStatusCode.
			if (NetworkUtils.isSuccessStatusCode(responseCode)) {
				LoggerModule
						.getLogger()
						.log(String
								.format("a message was successfully delivered (StatusCode=%s)",
										responseCode));
			} else {
				/**
				 * non-success code.
				 */
				errorCode = 1;
				result = false;
				LoggerModule
						.getLogger()
						.log(String
								.format(
										"message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
										responseCode));
			}
		} catch (UnsupportedEncodingException e) {
			// Rethrown unchecked rather than mapped to an error code.
			throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			/**
			 * Connectivity-related problem.
			 */
			result = false;
			errorCode = 3;
			LoggerModule.getLogger().log(
					String.format(
							"a ClientProtocolException occurred while sending a message: %s",
							e.getMessage()));
		} catch (IOException e) {
			// SSLException and FileNotFoundException are both IOExceptions, so they are told apart
			// here; ClientProtocolException is one too, which is why its catch comes first.
			if (e instanceof SSLException) {
				/**
				 * A security-related problem.
				 */
				result = false;
				errorCode = 2;
				LoggerModule.getLogger().log(
						String.format(
								"an SSLException occurred while sending a message: %s",
								e.getMessage()));
			} else if (e instanceof FileNotFoundException) {
				/**
				 * A photo to be sent was not found on the device.
				 */
				result = false;
				errorCode = 4;
				LoggerModule
						.getLogger()
						.log(String
								.format(
										"a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
										e.getMessage()));
			} else {
				/**
				 * Generic networking problem.
				 */
				result = false;
				errorCode = 3;
				LoggerModule.getLogger().log(
						String.format(
								"an IOException occurred while sending a message: %s",
								e.getMessage()));
			}
		}
		return result;
	}

	/**
	 * Sets the http client field to the specified value.
	 * 
	 * @param httpClient
	 *            The HTTP client that executes request.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		// Only has an effect if called before execute.
		this.httpClient = httpClient;
	}
}
