/*
 * Registers or renews the application with a token and a licence key, and links to the client
 * detail forms, demo mode and exit. The site key comes from AppUtils.getDeviceId; the value
 * "False" is treated as a failure and blocks registration and both client forms. Submit matches
 * the token's prefix against the selected registration type, checks the licence key's length, then
 * calls LicenceManager.activate. On success a reusable alert appears, and its OK command, handled
 * by this same listener, opens the main options.
 */
package UI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.AppUtils;
import unnamed.LicenceManager;

public final class RegistrationForm extends Form implements CommandListener {

    /**
     * The three entries are matched by their label text in the submit checks, so renaming an entry
     * changes which tokens it accepts.
     */
    private ChoiceGroup typeChoice;
    private Command submitCommand, existingClientCommand, newClientCommand,
            exitCommand, backCommand, demoCommand, okCommand;
    private TextField tokenField, licenceKeyField;
    /**
     * Created once per form and reused. Its command listener is this form, so the alert's OK
     * arrives in commandAction alongside the form's own commands.
     */
    private Alert alert;
    static RegistrationForm instance;

    /**
     * Lazily builds the register variant. ReminderForm may already have stored a renew variant in
     * the same static field, in which case that one is returned.
     */
    public static RegistrationForm getInstance() {
        if (instance == null) {
            instance = new RegistrationForm(false);
        }
        return instance;
    }

    /**
     * The reregister flag only changes the title and the submit label; validation and activation
     * are the same for both.
     */
    public RegistrationForm(boolean reregister) {
        super(reregister ? "Renew" : "Register");
        String btnLabel = reregister ? "Renew" : "Register";
        alert = new Alert("");
        alert.setCommandListener(this);
        okCommand = new Command("OK", Command.OK, 1);
        alert.addCommand(okCommand);

        tokenField = new TextField("Token No", "", 20, TextField.ANY);
        licenceKeyField = new TextField("Licence Key", "", 20, TextField.ANY);
        typeChoice = new ChoiceGroup("Type of Registration", ChoiceGroup.EXCLUSIVE);
        typeChoice.append("Premimum", null);
        typeChoice.append("Insurance", null);
        typeChoice.append("Other", null);
        demoCommand = new Command("Demo", Command.OK, 4);
        submitCommand = new Command(btnLabel, Command.OK, 1);
        existingClientCommand = new Command("Existing client", Command.OK, 3);
        newClientCommand = new Command("New client", Command.OK, 2);
        backCommand = new Command("Back", Command.BACK, 5);
        exitCommand = new Command("Exit", Command.EXIT, 6);
        String siteKey = AppUtils.getDeviceId();
        // "False" is the failure value checked throughout this class.
        if (siteKey.equals("False")) {
            append("Site Key\nError generating site key, Please contact support");
        } else {
            append("Site Key" + "\n" + siteKey);
        }
        append("\nSelect New client registration or Existing client from Menu to register the application");

        append(typeChoice);
        append(tokenField);
        append(licenceKeyField);
        setTicker(Home.ticker);
        addCommand(submitCommand);
        addCommand(newClientCommand);
        addCommand(existingClientCommand);
        addCommand(demoCommand);
        addCommand(exitCommand);
        addCommand(backCommand);

        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable d) {
        try {
            if (command == this.newClientCommand) {
                if (AppUtils.getDeviceId().equals("False")) {
                    Home.showAlert("Error", "Error generating site key please make sure your bluetooth device " +
                            "is working properly\nCan not register application", AlertType.ERROR,
                            Alert.FOREVER, false);
                } else {
                    // Created once and reused, so a client form that was filled earlier keeps its
                    // entries.
                    if (ClientDetailsForm.instance == null) {
                        ClientDetailsForm.instance = new ClientDetailsForm("New Registration");
                    }
                    Home.display.setCurrent(ClientDetailsForm.instance);
                }
            } else if (command == okCommand) {
                // Only the success alert carries this command.
                MidletInfo.currentDisplayable = Home.insuranceOptions;
                Home.showMainOptions();
            } else if (command == submitCommand) {
                if (AppUtils.getDeviceId().equals("False")) {
                    Home.showAlert("Error", "Error generating site key please make sure your bluetooth device " +
                            "is working properly\nCan not register application", AlertType.ERROR,
                            Alert.FOREVER, false);
                } else {
                    boolean validated = true;

                    // An empty token shows the "Enter Token NO" alert and skips all further
                    // checks.
                    if (tokenField.getString().length() > 0) {
                        char ch = tokenField.getString().charAt(0);

                        if ((ch == 'P') || (ch == 'I') || (ch == 'U') ||
                                (ch == 'p') || (ch == 'i') || ((ch == 'u') && (tokenField.getString().length() > 5))) {

                            // Premimum requires 'P', Insurance 'I' and Other 'U'. For example,
                            // "I12345" with Insurance selected passes, but the same token with
                            // Premimum selected shows the warning.
                            if (typeChoice.getString(typeChoice.getSelectedIndex()).equals("Premimum")) {
                                if (tokenField.getString().charAt(0) != 'P') {
                                    Home.showAlert("Invalid token no", "Token no entered is not valid for selected application", AlertType.WARNING, 4000, false);
                                    validated = false;
                                }
                            } else if (typeChoice.getString(typeChoice.getSelectedIndex()).equals("Insurance")) {
                                if (tokenField.getString().charAt(0) != 'I') {
                                    Home.showAlert("Invalid token no", "Token no entered is not valid for selected application", AlertType.WARNING, 4000, false);
                                    validated = false;
                                }
                            } else if (tokenField.getString().charAt(0) != 'U') {
                                Home.showAlert("Invalid token no", "Token no entered is not valid for selected application", AlertType.WARNING, 4000, false);
                                validated = false;
                            }

                            if (validated) {
                                // The licence key must have more than 5 characters: "123456"
                                // passes, while "12345" alerts.
                                if (licenceKeyField.getString().length() <= 5) {
                                    Home.showAlert("Invalid licence key", "Enter valid licence key", AlertType.ERROR, 5000, false);
                                    validated = false;
                                }
                            }
                        } else if (tokenField.getString().startsWith("BIC") || tokenField.getString().startsWith("BPC")) {

                            if (typeChoice.getString(typeChoice.getSelectedIndex()).equals("Premimum")) {
                                if (!tokenField.getString().substring(0, 3).equals("BPC")) {
                                    Home.showAlert("Invalid token no", "Token no entered is not valid for selected application", AlertType.WARNING, 4000, false);
                                    validated = false;
                                }
                            } else if (typeChoice.getString(typeChoice.getSelectedIndex()).equals("Insurance")) {
                                if (!tokenField.getString().substring(0, 3).equals("BIC")) {
                                    Home.showAlert("Invalid token no", "Token no entered is not valid for selected application", AlertType.WARNING, 4000, false);
                                    validated = false;
                                }
                            } else {
                                Home.showAlert("Invalid token no", "Token no entered is not valid for selected application", AlertType.WARNING, 4000, false);
                                validated = false;
                            }

                            if (validated) {
                                if (licenceKeyField.getString().length() <= 5) {
                                    Home.showAlert("Invalid licence key", "Enter valid licence key", AlertType.ERROR, 5000, false);
                                    validated = false;
                                }
                            }
                        } else {
                            Home.showAlert("Invalid Token", "Entered token no is not valid for this application\nEnter valid Token", AlertType.ERROR, 5000, false);
                            validated = false;
                        }
                    } else {
                        Home.showAlert("Enter Token NO", "Please enter token no", AlertType.WARNING, 3000, false);
                        validated = false;
                    }

                    if (validated) {
                        // activate returns "Success" or a message, and that message becomes the
                        // body of the failure alert.
                        String reply = LicenceManager.activate(tokenField.getString(), licenceKeyField.getString());

                        if (!reply.equals("Success")) {
                            Home.showAlert("Registration failed", reply, AlertType.ERROR, Alert.FOREVER, false);
                            LicenceManager.loadRegistration();

                        } else {
                            // The alert stays up until OK is pressed, which then leads to the main
                            // options.
                            alert.setTitle("Registration Successfull");
                            alert.setString("Thank you for registration\nApplication is registered successfully.\nPlease restart the application to reflect the changes.");
                            alert.setTimeout(Alert.FOREVER);
                            Home.display.setCurrent(alert);
                        }

                    }
                }
            } else if (command == this.demoCommand) {
                // Recording this form lets a later Back that reads currentDisplayable, such as
                // ReminderForm's, return to registration.
                MidletInfo.currentDisplayable = this;
                Home.showMainOptions();
            } else if (command == this.existingClientCommand) {
                if (AppUtils.getDeviceId().equals("False")) {
                    Home.showAlert("Error", "Error generating key please make sure your bluetooth device " +
                            "is working properly\nCan not register software", AlertType.ERROR,
                            Alert.FOREVER, false);
                } else {
                    // Created once and reused, as with the new-client form above.
                    if (ExistingClientForm.instance == null) {
                        ExistingClientForm.instance = new ExistingClientForm();
                    }
                    Home.display.setCurrent(ExistingClientForm.instance);
                }
            } else if (command == this.exitCommand) {
                MidletInfo.midlet.notifyDestroyed();
            } else if (command == this.backCommand) {
                Home.display.setCurrent(Home.insuranceOptions);
            }
        } catch (Exception e) {
            // Exceptions here are only printed; no alert is shown, unlike the other forms.
            e.printStackTrace();
        }

    }
}
