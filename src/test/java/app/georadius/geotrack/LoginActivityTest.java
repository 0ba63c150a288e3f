/*
 * Tests the login screen against the local test server. TestSupport.login returns the intent the
 * screen started, or null when nothing was started, as the failure tests expect. A good login must
 * open the dashboard and save the session values that other screens read. Empty fields are checked
 * one at a time, in the order user name, password, company. A rejected login shows a toast.
 */
package app.georadius.geotrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.georadius.geotrack.activity.DashboardActivity;
import app.georadius.geotrack.activity.LoginActivity;
import app.georadius.geotrack.common.UserPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void goodLoginOpensDashboardSavesSessionAndPrefillsCompany() throws Exception {
        Intent intent = TestSupport.login("GEO01", "demo", "demo123");
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        UserPreference pref = new UserPreference(RuntimeEnvironment.getApplication());
        // DomainName is saved as host:port of the local server that the login went to.
        assertEquals("127.0.0.1:" + TestSupport.server.getPort(), pref.getData("DomainName"));
        // Only checks that a hash key was saved; its value comes from the server and is not fixed.
        assertEquals(false, pref.getData("HashKey").isEmpty());
        assertEquals("demo", pref.getData("UserName"));
        assertEquals("11", pref.getData("UserId"));
        assertEquals("GEO01", pref.getData("CompanyId"));

        // A fresh login screen prefills the company field from the saved CompanyId.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("GEO01", ((EditText) next.findViewById(R.id.companyIdEditText)).getText().toString());
    }

    @Test
    public void emptyFieldsGetTheirErrorInOrderAndNothingIsSent() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText company = (EditText) activity.findViewById(R.id.companyIdEditText);
        EditText user = (EditText) activity.findViewById(R.id.userNameEditText);
        EditText password = (EditText) activity.findViewById(R.id.passwordEditText);
        View login = activity.findViewById(R.id.loginButton);

        // Validation stops at the first empty field, so only the user name gets an error and the
        // password error stays null.
        login.performClick();
        assertEquals("Please enter user name", user.getError().toString());
        assertNull(password.getError());
        user.setText("demo");
        login.performClick();
        assertEquals("Please enter password", password.getError().toString());
        assertNull(company.getError());
        password.setText("demo123");
        login.performClick();
        // The expected text ends with a space and must match exactly.
        assertEquals("Please Enter Company ID ", company.getError().toString());

        // Failing validation never starts a request: the progress bar stays hidden and no activity
        // is started.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownCompanyShowsAnError() throws Exception {
        // An unknown company gets a generic toast instead of a server message.
        assertNull(TestSupport.login("NOPE01", "demo", "demo123"));
        assertEquals("something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        // For a known company, the server's rejection text is shown as it is.
        assertNull(TestSupport.login("GEO01", "demo", "wrong"));
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
    }
}
