/*
 * Collects a new client's registration details, checks them and sends them as one comma-separated
 * SMS of key:value pairs. The constructor builds the fields, filling the registration type choices
 * from the licence state and the phone model from the platform property. commandAction checks the
 * required fields, the phone numbers and the token, then sends the text to the number in the
 * send-to field. The form is shared through the static instance field, which RegistrationForm
 * fills on first use, so typed values persist between visits.
 */
package UI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.LicenceManager;

final class ClientDetailsForm extends Form implements CommandListener {

    /**
     * Only the first letter of the selected entry is sent: A, D or O for the U key.
     */
    private ChoiceGroup agentChoice, registrationTypeChoice;
    private Command sendSmsCommand, backCommand;
    private TextField firstNameField, middleNameField, lastNameField, phoneField,
            cityField, branchField, dealerMobileField, emailField, sendToField, tokenField;
    private StringItem phoneModelItem;
    /**
     * Static shared instance, null until another form creates it; its fields keep their contents
     * across visits.
     */
    public static ClientDetailsForm instance;

    ClientDetailsForm(String label) {
        super(label);
        agentChoice = new ChoiceGroup("Agent/Do", ChoiceGroup.EXCLUSIVE);
        agentChoice.append("Agent", null);
        agentChoice.append("Do", null);
        agentChoice.append("Other", null);
        firstNameField = new TextField("Client First Name", "", 20, TextField.ANY);
        middleNameField = new TextField("Client Middle Name", "", 20, TextField.ANY);
        lastNameField = new TextField("Client Last Name", "", 20, TextField.ANY);
        registrationTypeChoice = new ChoiceGroup("Type of Registration", ChoiceGroup.EXCLUSIVE);
        if (LicenceManager.isRegistered()) {
            String licenceType = LicenceManager.getLicenceType();
            if (licenceType.equals("P")) {
                registrationTypeChoice.append("Insurance", null);
            } else {
                registrationTypeChoice.append("Premimum", null);
            }
        } else {
            registrationTypeChoice.append("Premimum", null);
            registrationTypeChoice.append("Insurance", null);
        }
        // Platform strings longer than 20 characters are shortened. If a slash sits at index 2 or
        // later, the text before it is kept; otherwise the first 15 characters are kept. For
        // example, a 25-character "ModelX/1.0..." becomes "ModelX". Strings of 20 or fewer
        // characters are kept whole.
        String phoneModel = System.getProperty("microedition.platform");
        if (phoneModel.length() > 20) {
            if (phoneModel.indexOf("/") > 1) {
                phoneModel = phoneModel.substring(0, phoneModel.indexOf("/"));
            } else {
                phoneModel = phoneModel.substring(0, 15);
            }
        }
        phoneModelItem = new StringItem("Phone Model", phoneModel);
        cityField = new TextField("City", "", 20, TextField.ANY);
        phoneField = new TextField("Phone No", "", 13, TextField.PHONENUMBER);
        branchField = new TextField("Branch", "", 20, TextField.ANY);
        dealerMobileField = new TextField("Dealer Mobile", "", 13, TextField.PHONENUMBER);
        emailField = new TextField("Email ID", "", 100, TextField.EMAILADDR);
        // Prefilled with AppSettings.fallbackNumber and limited to 13 characters; the SMS goes to
        // whatever this field holds when Send is pressed.
        sendToField = new TextField("Send message to ",AppSettings.fallbackNumber, 13, TextField.PHONENUMBER);
        tokenField = new TextField("Token No", "", 20, TextField.ANY);
        sendSmsCommand = new Command("Send SMS", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 1);
        append(agentChoice);
        append(firstNameField);
        append(middleNameField);
        append(lastNameField);
        append(registrationTypeChoice);
        append(phoneModelItem);
        append(cityField);
        append(phoneField);
        append(branchField);
        append(dealerMobileField);
        append(emailField);
        append(sendToField);
        append(tokenField);
        addCommand(sendSmsCommand);
        addCommand(backCommand);
        setCommandListener(this);
        setTicker(Home.ticker);

    }

    public void commandAction(Command c, Displayable d) {
        try {
            if (c == this.sendSmsCommand) {
                // The && chain stops at the first failing check. The middle name and email are not
                // required, and empty values still produce their keys, for example "E:,".
                if ((FieldParser.requireValue(firstNameField, "First Name") &&
                        FieldParser.requireValue(lastNameField, "Last Name") &&
                        FieldParser.requireValue(cityField, "City") &&
                        FieldParser.requireValue(branchField, "Branch") &&
                        FieldParser.validatePhoneField(phoneField, "Phone no") &&
                        FieldParser.validatePhoneField(dealerMobileField, "Delear No") &&
                        validateToken())) {

                    // Fields are joined in a fixed key order, each followed by a comma except the
                    // last (K). The result looks like "P:2,U:A,T:I,S:<device id>,N:...,K:<token>".
                    StringBuffer buf = new StringBuffer();
                    buf.append("P:2,");
                    buf.append("U:" + agentChoice.getString(agentChoice.getSelectedIndex()).substring(0, 1) + ",");
                    buf.append("T:" + registrationTypeChoice.getString(registrationTypeChoice.getSelectedIndex()).substring(0, 1) + ",");
                    buf.append("S:" + AppUtils.getDeviceId() + ",");
                    // The three name parts are joined with single spaces, so an empty middle name
                    // leaves two spaces between the first and last names.
                    buf.append("N:" + firstNameField.getString() + " " + middleNameField.getString() + " " + lastNameField.getString() + ",");
                    buf.append("C:" + cityField.getString() + ",");
                    buf.append("M:" + phoneField.getString() + ",");
                    buf.append("E:" + emailField.getString() + ",");
                    buf.append("B:" + branchField.getString() + ",");
                    buf.append("D:" + dealerMobileField.getString() + ",");
                    buf.append("Z:" + phoneModelItem.getText() + ",");
                    buf.append("K:" + tokenField.getString());
                    System.out.println(buf.toString());
                    // Sent only up to 160 characters, the size of one SMS. After sending, the
                    // screen returns to the insurance options.
                    if (buf.toString().length() <= 160) {
                        AppUtils.sendSms(buf.toString(), sendToField.getString());
                        Home.display.setCurrent(Home.insuranceOptions);
                    }
                    else{
                         // On overflow nothing is sent and this form stays current, so the user
                         // can shorten fields and press Send again; the alert reports the actual
                         // length.
                         Home.showAlert("Size exceeded", "SMS size ("+buf.toString().length()+") exceeds 160 characters. Please change details to limit it to 160 ", AlertType.INFO, Alert.FOREVER, false);
                    }
                    

                }
            } else if (c == this.backCommand) {
                // Back always goes to RegistrationForm's shared non-renew instance, creating it if
                // needed.
                Home.display.setCurrent(RegistrationForm.getInstance());
            }
        } catch (Exception ex) {
            // Any exception raised while validating, building or sending ends here and is shown
            // with its message.
            Home.showAlert("Internal Error", "Some internal error occured " + ex.getMessage(), AlertType.ERROR,
                    Alert.FOREVER, false);
        }
    }

    // Length is checked with an alert; a wrong first letter is rejected silently.
    private boolean validateToken() {
        String token = tokenField.getString();

        // Lengths 5 to 15 inclusive pass this check. For example, "P1234" returns true, while a 4-
        // or 16-character token raises the alert and returns false.
        if ((token.length() < 5) || (token.length() > 15)) {
            Home.showAlert("Invalid Token", "Please enter valid token no", AlertType.WARNING, Alert.FOREVER, false);
        } else {
            char ch = token.charAt(0);

            if ((ch == 'P') || (ch == 'I') || (ch == 'U') ||
                    (ch == 'p') || (ch == 'i') || (ch == 'u')) {
                return true;
            }
        }
        return false;
    }
}
