/*
 * Shows the start screen with images and contact text, and routes the user according to licence
 * state. Start, for a registered licence, reads the expiry month and year held in the plan code,
 * the item code or both, depending on the licence type. If one is due by the rule below,
 * ReminderForm lists it; otherwise the main options appear. An unregistered licence, or any
 * exception, leads to RegistrationForm. getInstance keeps one shared form.
 */
package UI;

import java.util.Calendar;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import unnamed.LicenceManager;

public final class WelcomeForm extends Form implements CommandListener {

    private static WelcomeForm instance;

    public static WelcomeForm getInstance() {
        if (instance == null) {
            instance = new WelcomeForm();
        }
        return instance;
    }

    /**
     * constructor
     */
    public WelcomeForm() {
        super("Welcome");

        setTicker(Home.ticker);

        append(new ImageItem("", Images.logoImage, ImageItem.LAYOUT_CENTER, "Brightsoft"));
        append(new ImageItem("", Images.premiumCalcImage, ImageItem.LAYOUT_CENTER, "Premium Calculator"));
        append(new ImageItem("", Images.insuranceCalcImage, ImageItem.LAYOUT_CENTER, "Insurance Calculator"));
        append("\nContact :\n5550100100, 5550100200\nPolicyPal Version 2.3");

        startCommand = new Command("Start", Command.OK, 1);
        settingsCommand = new Command("Settings", Command.ITEM, 2);

        // The label of the third command depends on the licence: "Upgrade Key" when unregistered
        // or of type "U"; for a registered licence, type "P" offers the insurance calculator and
        // any other type offers the premium calculator. The label is fixed at construction, so a
        // later licence change does not update it on the instance getInstance reuses.
        if (LicenceManager.isRegistered()) {
            if (LicenceManager.getLicenceType().equals("U")) {
                upgradeCommand = new Command("Upgrade Key", Command.ITEM, 3);
            } else {
                String upgradeText = LicenceManager.getLicenceType().equals("P") ? "Get Insurance Calculator" : "Get Premium Calculator";
                upgradeCommand = new Command(upgradeText, Command.ITEM, 3);
            }
        } else {
            upgradeCommand = new Command("Upgrade Key", Command.ITEM, 3);
        }

        aboutCommand = new Command("About", Command.ITEM, 4);
        surrenderCommand = new Command("Surrender Licence", Command.ITEM, 5);
        exitCommand = new Command("Exit", Command.EXIT, 6);

        addCommand(startCommand);
        addCommand(settingsCommand);
        addCommand(upgradeCommand);
        addCommand(aboutCommand);
        addCommand(surrenderCommand);
        addCommand(exitCommand);

        setCommandListener(this);
    }

    public void commandAction(Command cmd, Displayable d) {
        try {
            if (cmd == startCommand) {
                if (LicenceManager.isRegistered()) {
                    MidletInfo.currentDisplayable = this;

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new java.util.Date());
                    // Calendar.MONTH starts at 0, so adding 2 gives next month's number, and the
                    // check currentMonth >= m fires from the month before expiry. E.g. in March
                    // (MONTH 2) currentMonth is 4, so an expiry month of 4 this year shows the
                    // reminder. In December it is 13, so any expiry month in the current year
                    // matches.
                    int currentMonth = cal.get(Calendar.MONTH) + 2;
                    // Keeps the last two digits of the four-digit year, to compare with the
                    // two-digit year held in the codes.
                    int currentYear = Integer.parseInt((cal.get(Calendar.YEAR) + "").substring(2));

                    String LType = LicenceManager.getLicenceType();

                    // There are two slots because type "U" can list both calculators; types "P"
                    // and "I" fill only slot 0 and leave slot 1 null.
                    String[] dates = new String[2];
                    String[] items = new String[2];
                    int i = 0;

                    if (LType.equals("P")) {
                        // The first two characters of the code are the expiry month and the next
                        // two the year, also used to build the text "1/<month>/20<year>". A code
                        // that is short or not numeric throws, and the catch then sends the user
                        // to registration.
                        int m = Integer.parseInt(LicenceManager.getPlanCode().substring(0, 2));
                        int y = Integer.parseInt(LicenceManager.getPlanCode().substring(2, 4));
                        dates[i] = "1/" + m + "/20" + y;
                        items[i++] = " Premium Calculator";

                        // An expiry year before the current one always shows the reminder. In the
                        // same year, the month rule decides. A later year falls through to the
                        // main options.
                        if (currentYear > y) {
                            Home.display.setCurrent(ReminderForm.getInstance(dates, items));
                            return;
                        } else if (currentYear == y) {
                            if (currentMonth >= m) {
                                Home.display.setCurrent(ReminderForm.getInstance(dates, items));
                                return;
                            }
                        }

                    } else if (LType.equals("I")) {
                        int m = Integer.parseInt(LicenceManager.getItemCode().substring(0, 2));
                        int y = Integer.parseInt(LicenceManager.getItemCode().substring(2, 4));
                        dates[i] = "1/" + m + "/20" + y;
                        items[i++] = " Insurance Calculator";

                        if (currentYear > y) {
                            Home.display.setCurrent(ReminderForm.getInstance(dates, items));
                            return;
                        } else if (currentYear == y) {
                            if (currentMonth >= m) {
                                Home.display.setCurrent(ReminderForm.getInstance(dates, items));
                                return;
                            }
                        }

                    } else if (LType.equals("U")) {
                        // Type "U" checks the plan code and the item code separately and adds one
                        // entry for each that is due, so the arrays may hold one or two entries; i
                        // is the next free slot.
                        int m = Integer.parseInt(LicenceManager.getPlanCode().substring(0, 2));//pro exp month
                        int y = Integer.parseInt(LicenceManager.getPlanCode().substring(2, 4));//pro exp year

                        boolean show = false;

                        if (currentYear > y) {
                            dates[i] = "1/" + m + "/20" + y;
                            items[i++] = " Premium Calculator";
                            show = true;

                        } else if (currentYear == y) {
                            if (currentMonth >= m) {
                                dates[i] = "1/" + m + "/20" + y;
                                items[i++] = " Premium Calculator";
                                show = true;
                            }
                        }

                        int im = Integer.parseInt(LicenceManager.getItemCode().substring(0, 2));//ins exp month
                        int iy = Integer.parseInt(LicenceManager.getItemCode().substring(2, 4));//ins exp year

                        if (currentYear > iy) {
                            dates[i] = "1/" + im + "/20" + iy;
                            items[i++] = " Insurance Calculator";
                            show = true;

                        } else if (currentYear == iy) {
                            if (currentMonth >= im) {
                                dates[i] = "1/" + im + "/20" + iy;
                                items[i++] = " Insurance Calculator";
                                show = true;
                            }
                        }

                        // The reminder appears if either code was due; otherwise the main options
                        // below are shown.
                        if (show) {
                            Home.display.setCurrent(ReminderForm.getInstance(dates, items));
                            return;
                        }
                    }

                    Home.showMainOptions();
                } else {
                    Home.display.setCurrent(RegistrationForm.getInstance());
                }
            } else if (cmd == upgradeCommand) {
                Home.display.setCurrent(RegistrationForm.getInstance());
            } else if (cmd == settingsCommand) {
                // A new SettingsScreen is built each time, replacing its static instance, while
                // AboutForm below is built once and then reused.
                SettingsScreen.instance = new SettingsScreen();
                Home.display.setCurrent(SettingsScreen.instance);

            } else if (cmd == aboutCommand) {
                if (AboutForm.instance == null) {
                    AboutForm.instance = new AboutForm();
                }
                Home.display.setCurrent(AboutForm.instance);
            } else if (cmd == exitCommand) {
                MidletInfo.midlet.notifyDestroyed();
            } else if (cmd == surrenderCommand) {
                // Only the registration is cleared; this form stays on screen with the command
                // labels it was given at construction.
                LicenceManager.clearRegistration();
                Home.showAlert("Licence surrendered ", "Licence surrendered successfully", AlertType.INFO, 3000, false);
            }

        } catch (Exception e) {
            // Any exception here, including a failed parse of an expiry code, sends the user to
            // the registration form.
            Home.display.setCurrent(RegistrationForm.getInstance());
        }
    }

    private Command startCommand;
    private Command surrenderCommand;
    private Command upgradeCommand;
    private Command aboutCommand;
    private Command settingsCommand;
    private Command exitCommand;

}
