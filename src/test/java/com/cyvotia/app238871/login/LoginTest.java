/*
 * Tests the login flow against the stub backend: the splash screen with login turned on, the
 * submit button's enabling rules, the outcome dialog for each kind of failure, and which outcomes
 * clear the password. LoginTask is also run directly through outcomeOf, so its outcome codes are
 * checked apart from the screen.
 */
package com.cyvotia.app238871.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;
import com.cyvotia.app238871.activity.MainActivity;
import com.cyvotia.app238871.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {
    private static final String LOGIN = "http://localhost:8089/login";


    /**
     * Asserts that the button is enabled before clicking, so callers must pass a username and a
     * password that are not blank.
     */
    private static void submit(LoginActivity login, String user, String password) {
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        assertTrue(login.submitButton.isEnabled());
        login.submitButton.performClick();
    }

    @Test
    public void splashOpensTheLoginAndTheRightPairOpensMain() throws Exception {
        // With login turned on in the served configuration, the splash screen must finish into the
        // login screen with LOGIN as its url and with secure set.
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
        // A rejected pair shows the invalid credentials message, empties the password and so
        // disables the button again.
        submit(login, "demo", "wrong");
        assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcomeDialog());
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
        // The forced 500 gives a server error that keeps the password. Setting the status to 0
        // lets the next answer through, so the next submit gets its own invalid credentials
        // message.
        backend().forceStatus(500);
        submit(login, "demo", "secret");
        assertEquals(login.getString(R.string.login_activity_server_error_notification), outcomeDialog());
        assertEquals("only invalid credentials clear the password", "secret", login.passwordField.getText().toString());
        backend().forceStatus(0);
        submit(login, "demo", "wrong");
        assertEquals("the next outcome shows its own message",
                login.getString(R.string.login_activity_invalid_credentials_error_notification), outcomeDialog());

        // Port 1 on localhost is not expected to accept connections, which makes a network
        // failure.
        LoginActivity closed = open("http://localhost:1/login");
        submit(closed, "demo", "secret");
        assertEquals(closed.getString(R.string.login_activity_network_error_notification), outcomeDialog());
    }


    /**
     * Runs LoginTask with fixed credentials outside any screen and returns the code it reported. 0
     * means success.
     */
    private static int login(String url) throws Exception {
        return outcomeOf(callback -> new LoginTask(url, "demo", "secret", callback));
    }

    @Test
    public void loginTaskTellsItsOutcomesApart() throws Exception {
        backend();
        assertEquals(0, login(LOGIN));
        // An HTML page instead of the expected JSON answer counts as a server error, not a network
        // error.
        assertEquals("a body that is not the JSON", LoginActivity.ErrorCode.SERVER,
                login("http://localhost:8089/pages/about.html"));
        assertEquals(LoginActivity.ErrorCode.NETWORK, login("http://localhost:1/login"));
    }
}
