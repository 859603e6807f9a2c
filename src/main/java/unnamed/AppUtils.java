/*
 * Static helpers for a MIDlet: building a device identifier from an IMEI system property or the
 * Bluetooth address, splitting strings, turning doubles into plain digit strings, sending an SMS,
 * and counting months, days or years between dates. The three number formatters share one path:
 * they round through roundToPlaces, expand any E notation from String.valueOf into plain digits,
 * then cut or keep the fraction. monthsBetween uses the shared static calendar, while the other
 * date helpers make their own Calendar instances. The outcome of an SMS send is shown by setting
 * an Alert on Home.display.
 */
package unnamed;

import UI.Home;
import UI.MidletInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class AppUtils { 
  /**
   * Overwritten with the result of readImei on every getDeviceId call, so it is null after a call
   * that fell back to the Bluetooth address.
   */
  private static String cachedDeviceId = null;
  /**
   * Holds the connection of the latest sendSms call; each send opens a new one.
   */
  private static MessageConnection messageConnection = null; 
  /**
   * Shared by monthsBetween, which leaves its time set to the last date it read.
   */
  private static Calendar calendar = Calendar.getInstance();
   /**
    * Takes the IMEI, or the Bluetooth address when no IMEI property is found, tops it up to 15
    * characters with the start of the MIDlet key, then keeps 14 and appends S. For example, a
    * 12-character address gets 3 key characters, is cut to 14 and ends as 15 characters with the
    * S. A source longer than 15 characters asks for a negative substring length, so it ends in
    * False like any other exception.
    */
   public static String getDeviceId() {
    String id = null;
    try { 
      StringBuffer cid = new StringBuffer();
      if ((cachedDeviceId = readImei()) == null) {
        cid = new StringBuffer(LocalDevice.getLocalDevice().getBluetoothAddress());
      } else {
        cid = new StringBuffer(cachedDeviceId);
      }
      if (cid.length() != 15) {
        cid.append(MidletInfo.getMidletKey().substring(0, 15 - cid.length()));
      }
      id = cid.toString().substring(0, 14);
      id += "S";
    } 
    catch (Exception e) {
      id = "False";
    }
    return id;
  } 
 /**
  * Tries a fixed list of system property keys in order and returns the first value that is not
  * null, empty or the text null; it returns null when none match or a lookup throws.
  */
 private static String readImei() {
    String value = null;
    try {
      value = System.getProperty("com.imei");
      if (value == null || value.equals("null") || value.equals("")) {
        value = System.getProperty("phone.imei");
      }
      if (value == null || value.equals("null") || value.equals("")) {
        value = System.getProperty("com.nokia.IMEI");
      }
      if (value == null || value.equals("null") || value.equals("")) {
        value = System.getProperty("com.nokia.mid.imei");
      }
      if (value == null || value.equals("null") || value.equals("")) {
        value = System.getProperty("com.sonyericsson.imei");
      }
      if (value == null || value.equals("null") || value.equals("")) {
        value = System.getProperty("IMEI");
      }
      if (value == null || value.equals("null") || value.equals("")) {
        value = System.getProperty("com.motorola.IMEI");
      }
      if (value == null || value.equals("null") || value.equals("")) {
        value = System.getProperty("com.samsung.imei");
      }
      if (value == null || value.equals("null") || value.equals("")) {
        value = System.getProperty("com.siemens.imei");
      }
      if (value == null || value.equals("null") || value.equals("")) {
        value = System.getProperty("imei");
      }
    } catch (Exception e) {
      value = null;
    }
    return value;
  }
  /**
   * Cuts at each occurrence of separator, so adjacent or trailing separators give empty strings:
   * "a,,b" with "," gives a, empty, b, and "a," gives a and empty. A string without the separator,
   * the empty string included, gives a one-element array.
   */
  public static String[] split(String original, String separator) {
    Vector nodes = new Vector();
    int index = original.indexOf(separator);
    while (index >= 0) {
      nodes.addElement(original.substring(0, index));
      original = original.substring(index + separator.length());
      index = original.indexOf(separator);
    }
    nodes.addElement(original);
    String[] result = new String[nodes.size()];
    if (nodes.size() > 0) {
      for (int loop = 0; loop < nodes.size(); loop++) {
        result[loop] = (String) nodes.elementAt(loop);
      }
    }
    return result;
  } 
  /**
   * Expands the E notation that String.valueOf uses for large values into plain digits. Values at
   * or below 1, and values without an E, come back as String.valueOf gives them. Negative input
   * recurses on the magnitude.
   */
  private static String toPlainString(double g) {
    if (g < 0) {
      return "-" + toPlainString(-g);
    }
    String s = String.valueOf(g);
    int i = -1;
    if ((i = s.indexOf("E")) == -1) {
      return s;
    }
    StringBuffer b = new StringBuffer();
    if (g > 1) {
      // base holds the mantissa digits after the point and exp says how many of them go before the
      // point. For 1.2345E7, base is 2345 and exp is 7, so three zeros follow to give 12345000.
      // For 1.23456789E7, exp 7 is below the length 8, giving 12345678.9.
      int exp = Integer.parseInt(s.substring(i + 1));
      String base = s.substring(2, i);
      int baseLength = base.length();
      if (exp == baseLength) {
        b.append(s.charAt(0));
        b.append(base);
      } else if (exp > baseLength) {
        b.append(s.charAt(0));
        b.append(base);
        for (int j = 0; j < exp - baseLength; j++) {
          b.append('0');
        }
      } else if (exp < baseLength) {
        b.append(s.charAt(0));
        b.append(base.substring(0, exp));
        b.append('.');
        for (int j = exp; j < baseLength; j++) {
          b.append(base.charAt(j));
        }
      }
      return b.toString();
    }
    return s;
  }
 
  /**
   * Rounds to two places with the setting ignored, then drops the fraction, so 2.999 becomes 3.0
   * and prints 3, while 2.994 becomes 2.99 and prints 2. Negative values skip rounding and go
   * through toPlainString of their magnitude.
   */
  public static String formatRounded(double g) {
    if (g < 0) {
      return "-" + toPlainString(-g);
    }
    double l = roundToPlaces(g, false);
    String s = String.valueOf(l);
    int i = -1;
    if ((i = s.indexOf("E")) == -1) {
      return s.substring(0, s.indexOf("."));
    }
    StringBuffer b = new StringBuffer();
    if (l > 1) {
      int exp = Integer.parseInt(s.substring(i + 1));
      String base = s.substring(2, i);
      int baseLength = base.length();
      if (exp == baseLength) {
        b.append(s.charAt(0));
        b.append(base);
      } else if (exp > baseLength) {
        b.append(s.charAt(0));
        b.append(base);
        for (int j = 0; j < exp - baseLength; j++) {
          b.append('0');
        }
      } else if (exp < baseLength) {
        b.append(s.charAt(0));
        b.append(base.substring(0, exp));
        b.append('.');
        for (int j = exp; j < baseLength; j++) {
          b.append(base.charAt(j));
        }
      }
      // A whole amount such as 12345000 has no point, so one is appended for the cut below.
      if (b.toString().indexOf(".") == -1) {
        b.append(".");
      }
      s = b.toString();
      return s.substring(0, s.indexOf("."));
    }
    return s;
  } 
  /**
   * With showDecimals the two rounded decimals are kept. Without it the value is rounded to a whole
   * number and the fraction is cut off.
   */
  public static String formatRoundedWithConfig(double g) {
    if (g < 0) {
      return "-" + toPlainString(-g);
    }
    // Passing true lets showDecimals choose two places or none. With decimals on, 3.456 gives
    // 3.46; with them off it gives 3.0, printed as 3. String.valueOf drops trailing zeros, so 3.5
    // stays 3.5, not 3.50.
    double l = roundToPlaces(g, true);
    String s = String.valueOf(l);
    int i = -1;
    if ((i = s.indexOf("E")) == -1) {
      return AppSettings.showDecimals ? s : s.substring(0, s.indexOf("."));
    }
    StringBuffer b = new StringBuffer();
    if (l > 1) {
      int exp = Integer.parseInt(s.substring(i + 1));
      String base = s.substring(2, i);
      int baseLength = base.length();
      if (exp == baseLength) {
        b.append(s.charAt(0));
        b.append(base);
      } else if (exp > baseLength) {
        b.append(s.charAt(0));
        b.append(base);
        for (int j = 0; j < exp - baseLength; j++) {
          b.append('0');
        }
      } else if (exp < baseLength) {
        b.append(s.charAt(0));
        b.append(base.substring(0, exp));
        b.append('.');
        for (int j = exp; j < baseLength; j++) {
          b.append(base.charAt(j));
        }
      }
      if (b.toString().indexOf(".") == -1) {
        b.append(".");
      }  
      s = b.toString();
      return AppSettings.showDecimals ? s : s.substring(0, s.indexOf("."));
    }
    return s;
  } 
  /**
   * The formatting methods call this only with non-negative values, because they return early for
   * negatives.
   */
  public static double roundToPlaces(double n,boolean useDecimalsSetting) {
    long m = 1;
    // Uses two decimal places unless showDecimals is off and useDecimalsSetting is true, in which
    // case it rounds to a whole number.
    int x=AppSettings.showDecimals || !useDecimalsSetting ? 2:0;
     for (int i = 0; i < x; i++) {
      m *= 10;
    } 
    // Rounds half up by adding .5 before the long cast. For example, 3.14159 with m = 100 gives
    // 314.659, then 314, then 3.14. The long holds amounts far past the int range.
    return ((double) ((long) ((m * n) + .5))) / (double) m;
  }
  public static void sendSms(String message, String number) {
    try {
      messageConnection = (MessageConnection) Connector.open("sms://" + number);
      TextMessage tm = (TextMessage) messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
      tm.setPayloadText(message);
      messageConnection.send(tm);
      messageConnection.close();
      Home.display.setCurrent(new Alert("Message Sent", "Message Sent Successfully", null, AlertType.INFO));
    } catch (Exception ex) {
      Home.display.setCurrent(new Alert("Error", ex.getMessage() + "from sendmessage", null, AlertType.ERROR));
    } finally {
      // Runs on both paths; any exception from this close, such as on a connection already closed
      // above, is ignored.
      try {
        messageConnection.close();
      } catch (Exception ex) {
      }
    }
  }
   /**
    * Counts months from f to d using only the year and month fields, so the day of month matters
    * only when check is set; then a day difference of 15 or more adds one. For example, with f on
    * day 10 and d on day 28 two months later, check true gives 2 + 1 = 3 and check false gives 2.
    * Month fields are zero-based, but only their difference is used.
    */
   public static int monthsBetween(java.util.Date d, java.util.Date f, boolean check) {
    calendar.setTime(f);  //fin
    int inYear = calendar.get(Calendar.YEAR);
    int inMonth = calendar.get(Calendar.MONTH);
    int inDay = calendar.get(Calendar.DATE);
    calendar.setTime(d);   //now
    int outYear = calendar.get(Calendar.YEAR);
    int outMonth = calendar.get(Calendar.MONTH);
    int outDay = calendar.get(Calendar.DATE);
    int x = (outDay - inDay) >= 15 && check ? 1 : 0;
    return (outYear - inYear) * 12 + (outMonth - inMonth) + x;
  }
 
  /**
   * Multiplies x by itself m times, so power(2, 3) goes 2, 4, 8.
   */
  public static float power(float x, int m) {
    // Special cases for the exponent and the base
    if (m == 0) {
      return 1.0f;
    }
    if (x == 0) {
      if (m == 0) {
        return 1.0f;
      }
    }


    float y = 1.0f;
    for (int i = 1; i <= m; i++) {
      y *= x;
    }

    return y;
  }

  /**
   * Subtracts the millisecond times and divides by 86,400,000 ms per day, truncating toward zero.
   * So 36 hours give 1, and an end before the start gives a negative count.
   */
  public static int daysBetween(Date startDate, Date endDate) {
    java.util.Calendar calendar1 = Calendar.getInstance();
    java.util.Calendar calendar2 = Calendar.getInstance();
    calendar1.setTime(startDate); //Now
    calendar2.setTime(endDate); // fin
    long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
    return (int) (diff / (1000 * 60 * 60 * 24));
  }

  public static int yearsBetween(Date startDate, Date endDate) {
    java.util.Calendar calendar1 = Calendar.getInstance();
    java.util.Calendar calendar2 = Calendar.getInstance();
    calendar1.setTime(startDate); //Now
    calendar2.setTime(endDate); // fin
    long diff = calendar2.getTime().getTime() - calendar1.getTime().getTime();
    // Divides the day count by 365 with no leap-day adjustment: 730 days give 2 and 729 give 1.
    return (int) (diff / (1000 * 60 * 60 * 24) / 365);
  }

  /**
   * fin is read by fixed positions, with the day at 0-1, the month at 3-4 and the year at 6-9, as
   * in dd/mm/yyyy; a shorter or non-numeric string throws. Returns true only when the date of now
   * is strictly later, comparing year, then month, then day. The same date gives false, and the
   * time of day is ignored.
   */
  public static boolean isAfter(java.util.Date now, String fin) {
    java.util.Calendar calendar1 = Calendar.getInstance();
    int y = Integer.parseInt(fin.substring(6, 10));
    int m = Integer.parseInt(fin.substring(3, 5));
    int d = Integer.parseInt(fin.substring(0, 2));
    calendar1.setTime(now); //Now
    if (calendar1.get(java.util.Calendar.YEAR) > y) {
      return true;
    } else if (calendar1.get(java.util.Calendar.YEAR) < y) {
      return false;
    } else if ((calendar1.get(java.util.Calendar.MONTH) + 1) > m) {
      return true;
    } else if ((calendar1.get(java.util.Calendar.MONTH) + 1) < m) {
      return false;
    } else if ((calendar1.get(java.util.Calendar.DAY_OF_MONTH)) > d) {
      return true;
    }
    return false;
  }
 
}
