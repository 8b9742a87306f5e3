/*
 * Sends a username and password as a form-encoded HTTP POST on a background thread and reports the
 * outcome on the UI thread. doInBackground runs submitCredentials, which maps every failure to one
 * of the login screen's error codes and keeps it in errorCode. onPostExecute then calls onDone or
 * onFail(errorCode) on the callback, if there is one. setHttpClient must be called before execute
 * to replace the default client.
 */
package com.cyvotia.app238871.login;

import android.os.AsyncTask;

import com.cyvotia.app238871.ResultCallback;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.JsonUtil;
import com.cyvotia.app238871.util.NetworkUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask
extends AsyncTask<Void, Void, Boolean> {
	
	private final String url;
	
	private final String username;
	
	private final String password;
	
	private final ResultCallback resultCallback;
	
	/**
	 * Default client, replaced through setHttpClient before execution when a secure client is
	 * configured.
	 */
	private HttpClient httpClient = new DefaultHttpClient();
	
	/**
	 * Written on the background thread by submitCredentials and read in onPostExecute only when
	 * the result is false; every false path sets it, so a read always sees a real code.
	 */
	private int errorCode;

	protected final Boolean doInBackground(final Void... voids) {
		return submitCredentials();
	}
	
	/**
	 * Runs on the UI thread, so the callback may touch views; success is never null because every
	 * path in submitCredentials assigns it.
	 */
	protected final void onPostExecute(final Boolean success) {
		if (resultCallback != null) {
			if (success) {
				resultCallback.onDone();
			} else {
				resultCallback.onFail(errorCode);
			}
		}
	}
	
	/**
	 * Rejects a null or blank URL, username or password with InvalidParameterException; the
	 * callback may be null, in which case the outcome is dropped.
	 */
	public LoginTask(final String url, final String username, final String password, final ResultCallback resultCallback) {
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		this.url = url;
		this.username = username;
		this.password = password;
		this.resultCallback = resultCallback;
	}
	
	private Boolean submitCredentials() {
		Boolean success;
		try {
			List<NameValuePair> credentials = new ArrayList<NameValuePair>(2);
			credentials.add(new BasicNameValuePair("username", username));
			credentials.add(new BasicNameValuePair("password", password));
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(credentials));
			LoggerModule.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			// A success status alone is not a login: the body must also be JSON whose
			// authenticated field is true.
			if (NetworkUtils.isSuccessStatusCode(statusCode)) {
				LoggerModule.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
				try {
					JSONObject jsonObject = JsonUtil.parseJsonObject(response.getEntity().getContent());
					boolean authenticated = jsonObject.getBoolean("authenticated");
					if (authenticated) {
						success = true;
						LoggerModule.getLogger().info("login succeeded");
					} else {
						success = false;
						errorCode = LoginActivity.ErrorCode.INVALID_CREDENTIALS;
						LoggerModule.getLogger().info("login failed due to invalid credentials");
					}
				} catch (IOException e) {
					// Read or parse failures on a success response count as server errors, not
					// network errors.
					success = false;
					errorCode = LoginActivity.ErrorCode.SERVER;
					LoggerModule.getLogger().info("login failed because the server response content could not be represented as a stream of data");
				} catch (Exception e) {
					success = false;
					errorCode = LoginActivity.ErrorCode.SERVER;
					LoggerModule.getLogger().info("login failed because the server response is not in the correct JSON format");
				}
			} else {
				success = false;
				errorCode = LoginActivity.ErrorCode.SERVER;
				LoggerModule.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so this catch must come before
			// the general IOException one to be reached.
			success = false;
			errorCode = LoginActivity.ErrorCode.NETWORK;
			LoggerModule.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		} catch (IOException e) {
			success = false;
			// SSL failures are split from other I/O errors so the user sees the secure-connection
			// message instead of the network one.
			if (e instanceof SSLException) {
				errorCode = LoginActivity.ErrorCode.SECURE_CONNECTION;
				LoggerModule.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			} else {
				errorCode = LoginActivity.ErrorCode.NETWORK;
				LoggerModule.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		}
		return success;
	}
	
	public final void setHttpClient(final HttpClient httpClient) {
		this.httpClient = httpClient;
	}
	
}
