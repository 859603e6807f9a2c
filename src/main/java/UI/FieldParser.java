/*
 * Turns the text of LCDUI TextFields into int, float or double values and checks phone numbers,
 * showing an alert through Home.showAlert when input is blank or invalid. The parse methods do not
 * return their results. Each one writes the shared static fields parsedInt, parsedFloat,
 * parsedDouble and parsedOk and returns the one shared instance, so a caller must read those
 * fields before the next parse overwrites them. The ...Field methods report every problem by
 * alert. The ...Only methods accept a blank field without an alert and pass a bad number back to
 * the caller as a NumberFormatException.
 */
package UI;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.TextField;

/**
 * Helper class which provide static methods to pass TextField input as integer or double.If TextField could not be parsed
 * then its correspoding text label is used in alert message.
 * <br>Usage example:
 * <br>FieldParser.parseIntField(TextField, String label);
 * <br>if(FieldParser.parsedOk){
 * <br>int values = parsedInt
 * <br>}
 */
public final class FieldParser{
    /**
     * Shared object returned by every parse method; it holds no state of its own, since results
     * live in the static fields below.
     */
    private static FieldParser instance=new FieldParser();
    static int parsedInt;
    static float parsedFloat;
    static double parsedDouble;
    /**
     * True only when the most recent parse call read non-blank text as a number; every parse
     * method sets it, so it never describes an earlier call.
     */
    static boolean parsedOk;

    /**
     * Blank or non-numeric text shows an alert, sets parsedOk to false and sets parsedInt to -1;
     * for example "12a" gives the "Invalid value" alert. Because the return sits in finally,
     * instance is handed back in every case.
     */
    public static FieldParser parseIntField(TextField field, String label){
        try{
            if(field.getString().length()>0){
                parsedInt=Integer.parseInt(field.getString());
                parsedOk=true;
            }else{
                Home.showAlert("Value Required", "Please enter "+label, AlertType.WARNING, 4000, false);
                parsedOk=false;
                parsedInt=-1;
            }
        }catch(NumberFormatException nfe){
            Home.showAlert("Invalid value", "Please enter valid "+label, AlertType.ERROR, 4000, false);
            parsedOk=false;
            parsedInt=-1;
        }catch(Exception e){
           // Any other failure leaves parsedInt holding its previous value.
           Home.showAlert("Error occured",e.getMessage(), AlertType.ERROR, 4000, false);
           e.printStackTrace();
           parsedOk=false;
        }finally{
            return instance;
        }
    }

    /**
     * Same flow as parseIntField but fills parsedDouble, which keeps its previous value on every
     * failure instead of being set to -1.
     */
    public static FieldParser parseDoubleField(TextField field, String label){
        try{
            if(field.getString().length()>0){
                parsedDouble=Double.parseDouble(field.getString());
                parsedOk=true;
            }else{
                Home.showAlert("Value Required", "Please enter "+label, AlertType.WARNING, 4000, false);
                parsedOk=false;
            }
        }catch(NumberFormatException nfe){
            Home.showAlert("Invalid value", "Please enter valid "+label, AlertType.ERROR, 4000, false);
            parsedOk=false;
        }catch(Exception e){
           Home.showAlert("Error occured",e.getMessage(), AlertType.ERROR, 4000, false);
           e.printStackTrace();
           parsedOk=false;
        }finally{
            return instance;
        }
    }

    /**
     * Checks only for non-empty text; it parses nothing and changes none of the static result
     * fields.
     */
    static boolean requireValue(TextField field, String label){
        if(field.getString().length()>0){
            return true;
        }else{
            Home.showAlert("Value Required", "Please enter "+label, AlertType.WARNING, 4000, false);
            return false;
        }
    }

    public static boolean validatePhoneField(TextField field, String label){
        if(field.getString().length()>0){
            if(isPhoneNumber(field.getString())){
                return true;
            }else{
                Home.showAlert("Invalid phone no ", "Please enter valid "+label, AlertType.WARNING, 4000, false);
                return false;
            }
        }else{
            Home.showAlert("Value Required", "Please enter "+label, AlertType.WARNING, 4000, false);
            return false;
        }
    }

    /**
     * Accepts an optional leading '+' followed only by digits: "+9112" and "0123" pass, while
     * "12-34" fails. Empty text fails, while "+" alone passes because the digit loop then has
     * nothing to check.
     */
    public static boolean isPhoneNumber(String no){
        char[] t=no.toCharArray();
        int startIndex=0;
        if(t.length==0){
            return false;
        }
        if(t[0]=='+'){
            startIndex=1;
        }
        for(int i=startIndex; i<t.length; ++i){
            if(!Character.isDigit(t[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Used when blank Fields are allowed.
     */
    public static FieldParser parseDoubleOnly(TextField field){
        // Blank text sets parsedOk to false without an alert. A bad number is rethrown so the
        // caller can name the field in its own message.
        try{
            if(field.getString().length()>0){
                parsedDouble=Double.parseDouble(field.getString());
                parsedOk=true;
            }else{
                parsedOk=false;
            }
        }catch(NumberFormatException nfe){
            throw nfe;
        }catch(Exception e){
           Home.showAlert("Error occured",e.getMessage(), AlertType.ERROR, 4000, false);
           e.printStackTrace();
           parsedOk=false;
        }
        return instance;
    }

     /**
      * Float counterpart of parseDoubleOnly: blank text gives parsedOk false without an alert, and
      * a NumberFormatException reaches the caller.
      */
     public static FieldParser parseFloatOnly(TextField field){
        try{
            if(field.getString().length()>0){
                parsedFloat=Float.parseFloat(field.getString());
                parsedOk=true;
            }else{
                parsedOk=false;
            }
        }catch(NumberFormatException nfe){
            throw nfe;
        }catch(Exception e){
           Home.showAlert("Error occured",e.getMessage(), AlertType.ERROR, 4000, false);
           e.printStackTrace();
           parsedOk=false;
        }
        return instance;
    }

}
