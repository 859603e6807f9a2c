/*
 * Shows the stored application settings for editing and writes them back on Save. The settings are
 * two SMS signature texts and four yes/no choices; each is copied from AppSettings when the form
 * is built and copied back before AppSettings.save runs. The result alert carries either the OK or
 * the Back command, and both return to the welcome form through this class's own handler.
 */
package UI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import unnamed.AppSettings;
import unnamed.RecordStoreHelper;

public final class SettingsScreen extends Form implements CommandListener {

    /** Singleton instance of this class */
    static SettingsScreen instance;
      /**
       * These fields are filled from AppSettings only when the form is built. Later changes to
       * AppSettings made elsewhere do not appear until a new instance is created.
       */
      private TextField smsSignature1Field =  new TextField("SMS Signature1", AppSettings.smsSignature1, 100, TextField.ANY);
    private TextField smsSignature2Field =  new TextField("SMS Signature2", AppSettings.smsSignature2, 100, TextField.ANY);
    private   ChoiceGroup maturityChoice = new ChoiceGroup("Calculate maturity", Choice.EXCLUSIVE);
    private   ChoiceGroup printPlanChoice ;
    private   ChoiceGroup decimalChoice ;
    private ChoiceGroup medicalReportChoice;
    private   Command backCommand;
    private   Command saveCommand;
    /**
     * okCommand is never added to the form. It reaches commandAction only through the success
     * alert.
     */
    private Command okCommand;

    /** Creates new instance of SettingsScreen */
    public SettingsScreen() {
        super("Settings");
        maturityChoice.append("Yes", null);
        maturityChoice.append("No", null);
        // Each group shows the setting of the same name, and the save handler writes it back.
        maturityChoice.setSelectedIndex(AppSettings.calculateMaturity ? 0 : 1, true);
        printPlanChoice = new ChoiceGroup("Print plan Features", Choice.EXCLUSIVE);
        printPlanChoice.append("Yes", null);
        printPlanChoice.append("No", null);
        printPlanChoice.setSelectedIndex(AppSettings.printPlanFeatures? 0 : 1, true);
        decimalChoice = new ChoiceGroup("Show values in decinmal", Choice.EXCLUSIVE);
        decimalChoice.append("Yes", null);
        decimalChoice.append("No", null);
        decimalChoice.setSelectedIndex(AppSettings.showDecimals ? 0 : 1, true);
        medicalReportChoice = new ChoiceGroup("Print medical report", Choice.EXCLUSIVE);
        medicalReportChoice.append("Yes", null);
        medicalReportChoice.append("No", null);
        medicalReportChoice.setSelectedIndex(AppSettings.printMedicalReport ? 0 : 1, true);
        backCommand = new Command("Back", Command.BACK, 1);
        okCommand = new Command("OK", Command.OK, 1);
        saveCommand = new Command("Save", Command.SCREEN, 2);
        append(smsSignature1Field);
        append(smsSignature2Field);
        append(maturityChoice);
        append(printPlanChoice);
        append(decimalChoice);
        append(medicalReportChoice);
        setTicker(Home.ticker);
        addCommand(backCommand);
        addCommand(saveCommand);
        setCommandListener(this);
        
     
    }

    public final void commandAction(Command c, Displayable d) {
        try {
            // Back and OK share one path, so dismissing the success alert goes straight to the
            // welcome form.
            if (c == backCommand || c == okCommand) {
                Home.display.setCurrent(WelcomeForm.getInstance());
            } else if (c == saveCommand) {
                System.out.println(RecordStoreHelper.loadOrCreate("Settings", ""));
                AppSettings.smsSignature1 = this.smsSignature1Field.getString();
                AppSettings.smsSignature2 = this.smsSignature2Field.getString();
                // Index 0 is "Yes" in every group, so a setting is true exactly when its first
                // entry is selected.
                AppSettings.showDecimals = this.decimalChoice.getSelectedIndex() == 0;
                AppSettings.calculateMaturity = this.maturityChoice.getSelectedIndex() == 0;
                AppSettings.printMedicalReport = this.medicalReportChoice.getSelectedIndex() == 0;
                AppSettings.printPlanFeatures = this.printPlanChoice.getSelectedIndex() == 0;
                // AppSettings is updated before save is tried, so after a failed save the
                // in-memory settings still hold the new values.
                if (AppSettings.save()) {
                    Home.showAlert("Success", "Settings saved successfully", AlertType.INFO, Alert.FOREVER, false, this, this.okCommand);
                } else {
                    Home.showAlert("Error", "Error occured while storing saving settings, Please try later", AlertType.ERROR, Alert.FOREVER, false, this, backCommand);

                }

            }
        } catch (Exception e) {
            Home.showAlert("Error", "Error occured while storing saving settings, Please try later", AlertType.ERROR, Alert.FOREVER, false, this, backCommand);
        }
    }
}
