/*
 * Drives the welcome screen and the screens behind it through Phone's helpers. Each test presses
 * commands, types into fields and waits for the screen or alert the app shows next. Several tests
 * then read the app's record stores through RecordStoreHelper, or read the last SMS line from the
 * outbox file, to check what was saved or sent. Phone.start launches the app only when none is
 * running or the last one was destroyed, so the tests share one running app and its screens.
 */
package UI;

import static UI.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppSettings;
import unnamed.RecordStoreHelper;

/** Start, registration, demo, client requests by SMS, settings, about, licence and exit. */
public class HomeTest {

    /**
     * Runs before every test. start does nothing while the app is still running, so show puts the
     * welcome screen back in front of whatever screen the previous test left.
     */
    @Before
    public void welcome() throws Exception {
        start();
        show(WelcomeForm.getInstance());
    }

    /**
     * Waits by class rather than by instance, so the test does not depend on which
     * RegistrationForm object Start puts on screen.
     */
    private RegistrationForm registration() throws Exception {
        press(WelcomeForm.getInstance(), "Start");
        return waitFor(RegistrationForm.class);
    }

    @Test
    public void startShowsWelcomeWithItsCommands() throws Exception {
        assertEquals("Welcome", current().getTitle());
        // The labels are joined in the order the commands were added, so reordering them in the
        // app breaks this assertion.
        assertEquals("Start, Settings, Upgrade Key, About, Surrender Licence, Exit", commands(current()));
        registration();
    }

    @Test
    public void registrationShowsSiteKeyAndRefusesWrongTokensAndKeys() throws Exception {
        RegistrationForm form = registration();
        // The same site key appears in the SMS texts the client-request tests expect, so these
        // values must change together.
        contains(text(form), "Site Key\n35693803564380S");

        // Each later Register press corrects one input, so the alerts step through the checks in
        // order: empty token, token for another application, malformed key, rejected key, unknown
        // token.
        press(form, "Register");
        alert("Please enter token no");

        type(form, "Token No", "I1000001");
        press(form, "Register");
        alert("Token no entered is not valid for selected application");

        type(form, "Token No", "P1000001");
        type(form, "Licence Key", "12345");
        press(form, "Register");
        alert("Enter valid licence key");

        type(form, "Licence Key", "A1B2C3D4E5F6");
        press(form, "Register");
        // alert matches on the title and returns the message body, which is compared here.
        assertEquals("Invalid licence key", alert("Registration failed"));

        type(form, "Token No", "P9999999");
        press(form, "Register");
        alert("Invalid token no, please varify token no.");
        // After every refused attempt, the Registration record still reads -1, the same default
        // this call passes.
        assertEquals("-1", RecordStoreHelper.loadOrCreate("Registration", "-1"));
    }

    @Test
    public void withoutImeiTheSiteKeyCannotBeMade() throws Exception {
        // clearProperty returns the old value so the finally block can restore it; otherwise later
        // tests would run without the property.
        String imei = System.clearProperty("com.imei");
        try {
            // A new form is built rather than the shared one, so it makes its site key while the
            // property is absent.
            RegistrationForm form = show(new RegistrationForm(false));
            contains(text(form), "Error generating site key, Please contact support");
            press(form, "New client");
            alert("Error generating site key please make sure your bluetooth device");
        } finally {
            System.setProperty("com.imei", imei);
        }
    }

    @Test
    public void demoOffersBothCalculatorsButOnlyPlanDetailsOfTheInsuranceOnes() throws Exception {
        press(registration(), "Demo");
        List options = waitFor(Home.optionList);
        // In demo the option list holds exactly the two calculators.
        assertEquals(2, options.size());
        assertEquals("Premium Calculator", options.getString(0));
        assertEquals("Insurance Calculator", options.getString(1));

        choose(options, "Insurance Calculator");
        waitFor(Home.insuranceOptions);
        // Every insurance option except index 2 must be refused in demo. The loop relies on index
        // 2 being the plan details entry, which is chosen by name just after it.
        for (int i = 0; i < Home.insuranceOptions.size(); i++) {
            if (i != 2) {
                choose(Home.insuranceOptions, Home.insuranceOptions.getString(i));
                alert("This feature is not allowed in demo");
            }
        }
        choose(Home.insuranceOptions, "3:Plan Details");
        waitFor(PlanDetailsForm2.getInstance());
        press(PlanDetailsForm2.getInstance(), "Back");
        press(waitFor(Home.insuranceOptions), "Back");
        waitFor(Home.optionList);
    }

    @Test
    public void newClientRequestIsCheckedAndSentBySms() throws Exception {
        // Fields are filled in the order the form checks them, so each Send SMS press reaches the
        // next check: first name, then a phone number, then a valid phone number.
        press(registration(), "New client");
        ClientDetailsForm form = waitFor(ClientDetailsForm.class);
        press(form, "Send SMS");
        alert("Please enter First Name");

        type(form, "Client First Name", "Asha");
        type(form, "Client Last Name", "Rao");
        type(form, "City", "Pune");
        type(form, "Branch", "North");
        press(form, "Send SMS");
        alert("Please enter Phone no");
        type(form, "Phone No", "555#0100");
        press(form, "Send SMS");
        alert("Please enter valid Phone no");
        type(form, "Phone No", "5550100444");
        type(form, "Dealer Mobile", "+915550100");
        type(form, "Token No", "P1000001");
        press(form, "Send SMS");
        // A successful send returns to the insurance options and appends the message to the outbox
        // file that lastSms reads.
        waitFor(Home.insuranceOptions);
        // After the number come comma-separated key:value pairs. The names are joined by two
        // spaces, E is empty because the e-mail was left blank, and S is the site key shown on the
        // registration form.
        assertEquals("sms://5550100123 P:2,U:A,T:P,S:35693803564380S,N:Asha  Rao,C:Pune,M:5550100444,E:,"
                + "B:North,D:+915550100,Z:MicroEmulator-2.0,K:P1000001", lastSms());

        type(form, "Email ID", "a.very.long.address.for.this.client@mail.example.com");
        // The earlier send moved away from the form, so it is shown again before Send SMS is
        // pressed.
        show(form);
        press(form, "Send SMS");
        alert("exceeds 160 characters");
        press(form, "Back");
        waitFor(RegistrationForm.getInstance());
    }

    @Test
    public void existingClientRequestGoesToTheFallbackNumber() throws Exception {
        press(registration(), "Existing client");
        ExistingClientForm form = waitFor(ExistingClientForm.class);
        // The destination field starts out filled with AppSettings.fallbackNumber.
        assertEquals(AppSettings.fallbackNumber, ((javax.microedition.lcdui.TextField) item(form, "Send SMS to")).getString());
        type(form, "Registered Mobile No", "5550100777");
        press(form, "Register Now");
        alert("Message Sent Successfully");
        assertEquals("sms://5550100123 Existing_Client:5550100777,35693803564380S,z:MicroEmulator-2.0,C", lastSms());
        press(form, "Back");
        waitFor(RegistrationForm.getInstance());
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        press(WelcomeForm.getInstance(), "Settings");
        SettingsScreen form = waitFor(SettingsScreen.class);
        type(form, "SMS Signature1", "Agent 7");
        ChoiceGroup printPlan = (ChoiceGroup) item(form, "Print plan Features");
        // Selecting index 1 when the flag is on, and index 0 when it is off, flips the setting, so
        // index 0 stands for on.
        printPlan.setSelectedIndex(AppSettings.printPlanFeatures ? 1 : 0, true);
        // Taken before Save, so it is based on the value the form started from.
        boolean printPlanFeatures = !AppSettings.printPlanFeatures;
        press(form, "Save");
        alert("Settings saved successfully");
        press(current(), "OK");
        waitFor(WelcomeForm.getInstance());
        // a later alert's OK only dismisses it, and is not the settings alert's OK
        RegistrationForm registration = registration();
        type(registration, "Token No", "");
        // An empty token gives a known alert whose OK must return to the registration form, not to
        // the welcome screen.
        press(registration, "Register");
        alert("Please enter token no");
        press(current(), "OK");
        waitFor(registration);
        // The Settings record is one comma-separated line: the signature, an empty field, four
        // flags as 1 or 0, then the number the client-request SMS go to. Flags this test leaves
        // alone are read from AppSettings.
        assertEquals("Agent 7,," + (AppSettings.calculateMaturity ? 1 : 0) + "," + (printPlanFeatures ? 1 : 0) + ","
                + (AppSettings.showDecimals ? 1 : 0) + "," + (AppSettings.printMedicalReport ? 1 : 0) + ",5550100123",
                RecordStoreHelper.loadOrCreate("Settings", ""));

        press(WelcomeForm.getInstance(), "Settings");
        form = waitFor(SettingsScreen.class);
        assertEquals("Agent 7", ((javax.microedition.lcdui.TextField) item(form, "SMS Signature1")).getString());
        // The choice is read back as index 0 for on and 1 for off, matching the selection made
        // above.
        assertEquals(printPlanFeatures ? 0 : 1, ((ChoiceGroup) item(form, "Print plan Features")).getSelectedIndex());
        press(form, "Back");
        waitFor(WelcomeForm.getInstance());
    }

    @Test
    public void aboutSurrenderAndTheLicenceReminder() throws Exception {
        press(WelcomeForm.getInstance(), "About");
        // Back from About lands on the insurance options, not on the welcome screen that opened
        // it.
        press(waitFor(AboutForm.class), "Back");
        waitFor(Home.insuranceOptions);

        show(WelcomeForm.getInstance());
        press(WelcomeForm.getInstance(), "Surrender Licence");
        alert("Licence surrendered successfully");
        // Surrender resets the Registration record to -1.
        assertEquals("-1", RecordStoreHelper.loadOrCreate("Registration", "-1"));

        // Behind the licence check: opened as WelcomeForm's Start opens it for an expired licence.
        MidletInfo.currentDisplayable = WelcomeForm.getInstance();
        // The first entries of the two arrays, a due date and a calculator name, make the one
        // reminder line checked below.
        ReminderForm reminder = show(ReminderForm.getInstance(new String[] {"1/3/2026", null},
                new String[] {" Premium Calculator", null}));
        contains(text(reminder), "Premium Calculator Due on: 1/3/2026");
        // Each press leaves the reminder, so it is shown again before the next one: Ok goes to the
        // option list, Back to the welcome screen and Renew to registration.
        press(reminder, "Ok");
        waitFor(Home.optionList);
        show(reminder);
        press(reminder, "Back");
        waitFor(WelcomeForm.getInstance());
        show(reminder);
        press(reminder, "Renew");
        waitFor(RegistrationForm.class);
    }

    @Test
    public void exitEndsTheAppFromTheWelcomeAndTheInsuranceOptions() throws Exception {
        // destroyed reads the MIDlet's private flag, so Exit is checked without a window. start
        // then relaunches the app for the second Exit.
        press(WelcomeForm.getInstance(), "Exit");
        assertTrue(destroyed());
        start();
        show(Home.insuranceOptions);
        press(Home.insuranceOptions, "Exit");
        assertTrue(destroyed());
        // Restarting at the end leaves a running app for whichever test runs next.
        start();
    }
}
