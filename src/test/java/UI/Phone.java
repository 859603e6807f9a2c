package UI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * Starts UI.Home once in MicroEmulator without a window and works its screens as the phone does:
 * a command goes to the screen's own listener, typed text to the form's item state listener.
 */
final class Phone {

    /** Starts the app, or starts it again after Exit, and waits for the welcome screen. */
    static synchronized void start() throws Exception {
        if (MidletInfo.midlet == null) {
            new java.io.File(System.getProperty("sms.outbox")).delete();
        }
        if (MidletInfo.midlet == null || destroyed()) {
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "UI.Home"});
            waitFor(WelcomeForm.getInstance());
        }
    }

    /** Whether the app has ended (notifyDestroyed). */
    static boolean destroyed() throws Exception {
        return ((Boolean) field(javax.microedition.midlet.MIDlet.class, MidletInfo.midlet, "destroyed")).booleanValue();
    }

    /** The last SMS the SMS stand-in sent, as "sms://number text". */
    static String lastSms() throws Exception {
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(System.getProperty("sms.outbox")));
        String line, last = null;
        while ((line = in.readLine()) != null) {
            last = line;
        }
        in.close();
        return last;
    }

    /** The labels of d's commands, in the order they were added. */
    static String commands(Displayable d) throws Exception {
        Vector commands = (Vector) invoke(Displayable.class, d, "getCommands");
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) {
            b.append(i == 0 ? "" : ", ").append(((Command) commands.elementAt(i)).getLabel());
        }
        return b.toString();
    }

    static Displayable current() {
        return Home.display.getCurrent();
    }

    /** Waits for the host to show d (Display.setCurrent is asynchronous) and returns it. */
    static <T extends Displayable> T waitFor(T d) throws Exception {
        for (int i = 0; i < 500 && current() != d; i++) {
            Thread.sleep(10);
        }
        if (current() != d) {
            throw new AssertionError("Expected " + describe(d) + " but the phone shows " + describe(current()));
        }
        return d;
    }

    /** Waits for a screen of the given class and returns it. */
    static <T extends Displayable> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 500 && !type.isInstance(current()); i++) {
            Thread.sleep(10);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("Expected a " + type.getSimpleName() + " but the phone shows " + describe(current()));
        }
        return type.cast(current());
    }

    /** Waits for an alert whose title or text holds the given words and returns its text. */
    static String alert(String words) throws Exception {
        for (int i = 0; i < 500; i++) {
            Displayable d = current();
            if (d instanceof Alert && (d.getTitle() + " " + ((Alert) d).getString()).indexOf(words) >= 0) {
                return ((Alert) d).getString();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Expected an alert with \"" + words + "\" but the phone shows " + describe(current()));
    }

    /** Shows d as a screen of the app does, and waits until it is shown. */
    static <T extends Displayable> T show(T d) throws Exception {
        Home.display.setCurrent(d);
        return waitFor(d);
    }

    /** Presses the command labelled label on d (a List's select command counts too). */
    static void press(Displayable d, String label) throws Exception {
        Vector commands = (Vector) invoke(Displayable.class, d, "getCommands");
        Vector all = new Vector(commands);
        if (d instanceof javax.microedition.lcdui.List) {
            all.addElement(field(javax.microedition.lcdui.List.class, d, "selCommand"));
        }
        for (int i = 0; i < all.size(); i++) {
            Command c = (Command) all.elementAt(i);
            if (c != null && c.getLabel().equals(label)) {
                ((CommandListener) invoke(Displayable.class, d, "getCommandListener")).commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("No command " + label + " on " + describe(d));
    }

    /** Selects the entry of a List whose text starts with text and presses its select command. */
    static void choose(javax.microedition.lcdui.List list, String text) throws Exception {
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).startsWith(text)) {
                list.setSelectedIndex(i, true);
                Command c = (Command) field(javax.microedition.lcdui.List.class, list, "selCommand");
                ((CommandListener) invoke(Displayable.class, list, "getCommandListener")).commandAction(c, list);
                return;
            }
        }
        throw new AssertionError("No entry " + text + " in " + describe(list));
    }

    /** Types text into the field of form whose label starts with label, telling the form. */
    static TextField type(Form form, String label, String text) throws Exception {
        TextField field = (TextField) item(form, label);
        field.setString(text);
        changed(form, field);
        return field;
    }

    /** Selects entry in the choice group of form labelled label. */
    static void select(Form form, String label, String entry) {
        javax.microedition.lcdui.ChoiceGroup choice = (javax.microedition.lcdui.ChoiceGroup) item(form, label);
        for (int i = 0; i < choice.size(); i++) {
            if (choice.getString(i).equals(entry)) {
                choice.setSelectedIndex(i, true);
                return;
            }
        }
        throw new AssertionError("No " + entry + " in " + label);
    }

    /** Tells the form's item state listener that item changed, as the phone does after input. */
    static void changed(Form form, Item item) throws Exception {
        ItemStateListener listener = (ItemStateListener) field(Form.class, form, "itemStateListener");
        if (listener != null) {
            listener.itemStateChanged(item);
        }
    }

    /** The item of form labelled label, or else the first whose label starts with it. */
    static Item item(Form form, String label) {
        for (int i = 0; i < form.size(); i++) {
            if (label.equals(form.get(i).getLabel())) {
                return form.get(i);
            }
        }
        for (int i = 0; i < form.size(); i++) {
            String l = form.get(i).getLabel();
            if (l != null && l.startsWith(label)) {
                return form.get(i);
            }
        }
        throw new AssertionError("No item " + label + " on " + describe(form));
    }

    /** Everything the form shows as text: labels, text of string items and fields. */
    static String text(Form form) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            Item it = form.get(i);
            b.append(it.getLabel()).append(' ');
            if (it instanceof javax.microedition.lcdui.StringItem) {
                b.append(((javax.microedition.lcdui.StringItem) it).getText());
            } else if (it instanceof TextField) {
                b.append(((TextField) it).getString());
            }
            b.append('\n');
        }
        return b.toString();
    }

    /** Asserts that text holds part, showing text when it does not. */
    static void contains(String text, String part) {
        if (text.indexOf(part) < 0) {
            throw new AssertionError("Expected \"" + part + "\" in: " + text);
        }
    }

    private static String describe(Displayable d) {
        if (d instanceof Alert) {
            return "alert " + d.getTitle() + ": " + ((Alert) d).getString();
        }
        return d == null ? "nothing" : d.getClass().getSimpleName() + " " + d.getTitle();
    }

    private static Object field(Class type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static Object invoke(Class type, Object target, String name) throws Exception {
        Method m = type.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }
}
