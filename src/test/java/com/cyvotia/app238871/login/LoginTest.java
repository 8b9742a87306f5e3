package com.cyvotia.app238871.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;
import com.cyvotia.app238871.ResultCallback;
import com.cyvotia.app238871.activity.MainActivity;
import com.cyvotia.app238871.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {
    private static final String LOGIN = "http://localhost:8089/login";

    private static String outcome(LoginActivity login) throws Exception {
        waitFor("the outcome dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    private static void submit(LoginActivity login, String user, String password) {
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        assertTrue(login.submitButton.isEnabled());
        login.submitButton.performClick();
    }

    @Test
    public void splashOpensTheLoginAndTheRightPairOpensMain() throws Exception {
        serveConfig(new JSONObject().put("login", true), "configuration");
        serveConfig(new JSONObject().put("allow_untrusted_ssl_certificates", true), "application");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the splash to finish", splash::isFinishing);
        LoginActivity login = follow(splash);
        assertEquals(LOGIN, login.url);
        assertTrue(login.secure);

        login.usernameField.setText("demo");
        assertFalse(login.submitButton.isEnabled());
        login.passwordField.setText("   ");
        assertFalse("a password of spaces is blank", login.submitButton.isEnabled());
        submit(login, "demo", "wrong");
        assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcome(login));
        assertEquals("", login.passwordField.getText().toString());
        assertFalse(login.submitButton.isEnabled());

        submit(login, "demo", "secret");
        waitFor("the main screen", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static LoginActivity open(String url) {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("com.cyvotia.app238871.UiExtra.URL", url)).setup().get();
    }

    @Test
    public void serverAndNetworkFailuresShowTheirMessage() throws Exception {
        LoginActivity login = open(LOGIN);
        backend().forceStatus(500);
        submit(login, "demo", "secret");
        assertEquals(login.getString(R.string.login_activity_server_error_notification), outcome(login));
        assertEquals("only invalid credentials clear the password", "secret", login.passwordField.getText().toString());
        backend().forceStatus(0);

        LoginActivity closed = open("http://localhost:1/login");
        submit(closed, "demo", "secret");
        assertEquals(closed.getString(R.string.login_activity_network_error_notification), outcome(closed));
    }

    private static int taskOutcome(String url) throws Exception {
        final int[] result = {-1};
        new LoginTask(url, "demo", "secret", new ResultCallback() {
            public void onDone() {
                result[0] = 0;
            }

            public void onFail(int errorCode) {
                result[0] = errorCode;
            }
        }).execute();
        waitFor("the login task", () -> result[0] >= 0);
        return result[0];
    }

    @Test
    public void loginTaskTellsItsOutcomesApart() throws Exception {
        backend();
        assertEquals(0, taskOutcome(LOGIN));
        assertEquals("a body that is not the JSON", LoginActivity.ErrorCode.SERVER,
                taskOutcome("http://localhost:8089/pages/about.html"));
        assertEquals(LoginActivity.ErrorCode.NETWORK, taskOutcome("http://localhost:1/login"));
    }
}
