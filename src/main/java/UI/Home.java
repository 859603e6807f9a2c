/*
 * Starts the application, builds its two menu lists and their commands, and sends the user from
 * those menus to the calculator screens. startApp fills the static fields that other screens read,
 * such as display, ticker and insuranceOptions, and then shows the welcome form. showMainOptions
 * fills the first menu from the licence state. commandAction turns a menu choice into the next
 * screen. The two showAlert overloads give other screens a shared way to show a message: one
 * builds its own Alert with a command, the other reuses a single shared Alert.
 */
package UI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

import unnamed.LicenceManager;
import unnamed.RateTableLoader;

public class Home extends MIDlet implements javax.microedition.lcdui.CommandListener, javax.microedition.lcdui.ItemCommandListener{

    /**
     * Other screens read these statics directly, for example Home.display and Home.ticker, so they
     * are null until startApp has run.
     */
    public static Display display;
    public static ClientDetailsForm newRegistrationForm;
    public static PlanSelectionForm planSelection;
    public static PlanDetailsForm3 planDetails;
    public static RateTableLoader csvHandler;
    public static Ticker ticker;
    /**
     * optionList is the first menu and is rebuilt by showMainOptions. insuranceOptions is the
     * fixed list of insurance tools, and its entry order is the index order that commandAction
     * switches on.
     */
    public static List optionList;
    public static List insuranceOptions;
    private static Command nextCommand, insuranceNextCommand, insuranceBackCommand;
    public static Command cmdExit;
    /**
     * startApp creates this once and the five-argument showAlert reuses it, so each such alert
     * overwrites the title, text, type and timeout of the one before.
     */
    private static Alert alert;
    private static Command optionBackCommand;
    
    public Home() {
    }

    /**
     * MIDP calls this on the first start and again on each resume, so every call rebuilds the
     * lists and commands and returns the user to the welcome form.
     */
    public void startApp() {
        try{
            display = Display.getDisplay(this);
            MidletInfo.midlet = this;
            ticker = new Ticker("Northwind Apps Co. ");
            alert = new Alert("");
            // Entry positions 0 to 7 are the indexes that both commandAction methods map to
            // screens. Inserting or reordering an entry here needs the same change in both
            // switches.
            insuranceOptions = new List("Select Option", List.IMPLICIT);
            insuranceOptions.append("1:Revival Amount Calc", null);
            insuranceOptions.append("2:Maturity Settlement", null);
            insuranceOptions.append("3:Plan Details", null);
            insuranceOptions.append("4:Backdating Interest", null);
            insuranceOptions.append("5:Late Fee Calculator", null);
            insuranceOptions.append("6:Medical Requirements", null);
            insuranceOptions.append("7:BMI Calculator", null);
            insuranceOptions.append("8:Jeevan Saral MSA Calc", null);
            
            optionList = new List("Select Option", List.IMPLICIT);
            nextCommand = new Command("Next", javax.microedition.lcdui.Command.ITEM, 1);
            insuranceNextCommand = new Command("Next", javax.microedition.lcdui.Command.ITEM, 1);
            insuranceBackCommand = new Command("Back", Command.BACK, 1);
            optionBackCommand = new Command("Back", Command.BACK, 1);
            cmdExit = new Command("Exit",Command.EXIT,1);
            // In an IMPLICIT list, choosing an entry fires its select command, so picking a menu
            // entry reaches commandAction as nextCommand or insuranceNextCommand.
            optionList.setSelectCommand(nextCommand);
            optionList.addCommand(optionBackCommand);
            insuranceOptions.setSelectCommand(insuranceNextCommand);
            insuranceOptions.addCommand(insuranceBackCommand);
            insuranceOptions.addCommand(cmdExit);
            optionList.setCommandListener(this);
            insuranceOptions.setCommandListener(this);
            // This is shown last so that every static used by the other screens is set before any
            // of them can appear.
            display.setCurrent(WelcomeForm.getInstance());
        }catch(Exception e){
            e.printStackTrace();
            Display.getDisplay(this).setCurrent(new Alert(e.getMessage()+ " tryitrityriyt"));
        }
    }
    
    /**
     * Builds a new Alert on each call and attaches the caller's command and listener, so
     * dismissing the alert runs the caller's own handler. The settings screen uses this to return
     * through its OK or Back command. Any exception is dropped, and then nothing is shown.
     */
    public static void showAlert(String str,String msg,AlertType t, int dur, boolean mod, javax.microedition.lcdui.CommandListener cl, Command c){
        try{
            Alert alert = new Alert(str);
            alert.setString(msg);
            alert.setType(t);
            alert.setTimeout(dur);
            alert.setCommandListener(cl);
            alert.addCommand(c);
            display.setCurrent(alert);
        }catch(Exception e){
        }
    }
    
    
    /**
     * Reuses the shared alert created in startApp, so it works only after startApp. A failure
     * prints a stack trace and leaves the current screen in place.
     */
    public static void showAlert(String str,String msg,AlertType t, int dur, boolean mod){
        try{
            alert.setTitle(str);
            alert.setString(msg);
            alert.setType(t);
            alert.setTimeout(dur);
            display.setCurrent(alert);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Rebuilds the first menu from the licence state. Unregistered users and licence type "U" get
     * both calculators, "P" gets only the premium one and "I" gets only the insurance one. The
     * text "Premium Calculator" must stay exact, because commandAction matches on it and sends any
     * other entry to the insurance list.
     */
    public static void showMainOptions(){
        // Clearing first stops repeated calls, such as each Back from the insurance list, from
        // adding the entries again.
        optionList.deleteAll();
        if(!LicenceManager.isRegistered()){
            optionList.append("Premium Calculator", null);
            optionList.append("Insurance Calculator", null);
            display.setCurrent(optionList);
        }else if(LicenceManager.isRegistered() && LicenceManager.getLicenceType().equals("U") ){
            optionList.append("Premium Calculator", null);
            optionList.append("Insurance Calculator", null);
            display.setCurrent(optionList);
        }else if(LicenceManager.isRegistered() && LicenceManager.getLicenceType().equals("P") ){
            optionList.append("Premium Calculator", null);
            display.setCurrent(optionList);
        }else if(LicenceManager.isRegistered() && LicenceManager.getLicenceType().equals("I") ){
            optionList.append("Insurance Calculator", null);
            display.setCurrent(optionList);
        }
        else{
            optionList.append("Premium Calculator", null);
            optionList.append("Insurance Calculator", null);
            
        }
        display.setCurrent(optionList);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean param) {
    }

    public void commandAction(Command c, Displayable d) {
        try{
            if(c == nextCommand){
                // Dispatch uses the entry text, not the index, because showMainOptions changes
                // which entries exist. With an "I" licence the only entry is "Insurance
                // Calculator" at index 0; it falls to the else branch and opens the insurance
                // list.
                String str = optionList.getString(optionList.getSelectedIndex());
                if(str.equals("Premium Calculator"))
                {
                    MidletInfo.currentDisplayable = optionList;
                    display.setCurrent(PlanSelectionForm.createForm("Select Plan"));
                    display.setCurrentItem(PlanSelectionForm.planNoField);
                }else{
                    display.setCurrent(insuranceOptions);
                }
            }else if(c == insuranceBackCommand){
                // Back from the insurance list rebuilds the first menu, so it picks up any change
                // in licence state since the menu was last shown.
                showMainOptions();
            }else if(c == cmdExit){
                notifyDestroyed();
            }else if(c == optionBackCommand){
                display.setCurrent(WelcomeForm.getInstance());
            }else if(c == insuranceNextCommand){
                System.out.println(insuranceOptions.getSelectedIndex());
                // Without registration only index 2, Plan Details, opens. Every other tool shows
                // the demo alert, and the list stays on screen.
                if(!LicenceManager.isRegistered() && insuranceOptions.getSelectedIndex() != 2){
                    Home.showAlert("Not allowed","This feature is not allowed in demo, please register to use this feature", AlertType.ERROR,Alert.FOREVER, false);
                }
                else{
                    // Each case number is the entry's position in insuranceOptions. For example,
                    // index 6, "7:BMI Calculator", opens BmiForm.
                    switch(insuranceOptions.getSelectedIndex()){
                        case 0:{
                            // Indexes 0 and 4 both open the single LateFeeScreen instance. Its
                            // title comes from whichever of the two is chosen first, because
                            // getInstance uses the title only when it creates the form.
                            display.setCurrent(LateFeeScreen.getInstance("Revival amt calculator"));
                            break;
                        }
                        case 1:{
                            display.setCurrent(MaturityForm.getInstance());
                            break;
                        }
                        case 2:{
                            display.setCurrent(PlanDetailsForm2.getInstance());
                            break;
                        }
                        case 3:{
                            display.setCurrent(BackdatingForm.getInstance());
                            break;
                        }
                        case 4:{
                            display.setCurrent(LateFeeScreen.getInstance("Late fee calculator"));
                            break;
                        }
                        case 5:{
                            display.setCurrent(MedicalReportScreen.getInstance());
                            break;
                        }
                        case 6:{
                            display.setCurrent(BmiForm.getInstance());
                            break;
                        }
                        
                        case 7:{
                            display.setCurrent(MsaForm.getInstance());
                            break;
                        }
                        case 8:
                        {
                                    display.setCurrent(LateFeeScreen.getInstance("Revival amt calculator"));
                            break;
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
    

    /**
     * Item-level handler that repeats the insurance dispatch, with the same demo rule and index
     * mapping. A change to either switch needs the same change here.
     */
    public void commandAction(Command c, Item i) {
        System.out.println("Item command listener");
        if(c == insuranceNextCommand){
                System.out.println(insuranceOptions.getSelectedIndex());
                if(!LicenceManager.isRegistered() && insuranceOptions.getSelectedIndex() != 2){
                    Home.showAlert("Not allowed","This feature is not allowed in demo, please register to use this feature", AlertType.ERROR,Alert.FOREVER, false);
                }
                else{
                    switch(insuranceOptions.getSelectedIndex()){
                        case 0:{
                            display.setCurrent(LateFeeScreen.getInstance("Revival amt calculator"));
                            break;
                        }
                        case 1:{
                            display.setCurrent(MaturityForm.getInstance());
                            break;
                        }
                        case 2:{
                            display.setCurrent(PlanDetailsForm2.getInstance());
                            break;
                        }
                        case 3:{
                            display.setCurrent(BackdatingForm.getInstance());
                            break;
                        }
                        case 4:{
                            display.setCurrent(LateFeeScreen.getInstance("Late fee calculator"));
                            break;
                        }
                        case 5:{
                            display.setCurrent(MedicalReportScreen.getInstance());
                            break;
                        }
                        case 6:{
                            display.setCurrent(BmiForm.getInstance());
                            break;
                        }
                        
                        case 7:{
                            display.setCurrent(MsaForm.getInstance());
                            break;
                        }
                    }
                }
            }
    }
}
