package cl.pelnorex.anaserver.core;

import cl.pelnorex.anaserver.model.UserRecord;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared conversions. Profile codes are G*1000000 + OOO*1000 + FFF, dates are int yyyymmdd and
 * timestamps 26-character text yyyy-MM-dd:HH:mm:ss.SSS000.
 */
public final class Util {

    public static final Charset latin1 = StandardCharsets.ISO_8859_1;

    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd':'HH:mm:ss.SSS'000'");

    private Util() {
    }

    /**
     * Example: group 1, office 23 and function 456 give 1023456. Office and function must stay
     * below 1000 to be recovered by the extract methods.
     */
    public static int combineCode(int group, int office, int function) {
        return group * 1000000 + office * 1000 + function;
    }

    public static int extractMillions(int code) {
        // Keeps a single digit of the millions, so 12345678 gives 2.
        return code / 1000000 % 10;
    }

    public static int extractThousands(int code) {
        // Example: 1023456 gives 23.
        return code / 1000 % 1000;
    }

    public static int extractUnits(int code) {
        return code % 1000;
    }

    public static String padTo7(int code) {
        // Example: 42 becomes "0000042"; 1023456 stays "1023456".
        return String.format("%07d", code);
    }

    /**
     * Exactly 32 characters: shorter text is padded with '0', longer text is cut.
     */
    public static String padTo32(String mask) {
        // Null is treated as empty and gives 32 '0' characters.
        StringBuilder sb = new StringBuilder(mask == null ? "" : mask);
        while (sb.length() < 32) {
            sb.append('0');
        }
        return sb.substring(0, 32);
    }

    /**
     * The character at index, or a space for null text or an index out of range.
     */
    public static char charAt(String text, int index) {
        return text == null || index < 0 || index >= text.length() ? ' ' : text.charAt(index);
    }

    /**
     * The originator's name without its "-suffix".
     */
    public static String stripDashSuffix(String originator) {
        if (originator == null) {
            return "";
        }
        int dash = originator.indexOf('-');
        // Cuts at the first dash, so "T01-A-B" gives "T01".
        return dash < 0 ? originator : originator.substring(0, dash);
    }

    public static int parseIntOr(String text, int defaultValue) {
        try {
            // Null, blank or non-numeric text gives the default. The NullPointerException from
            // trimming null is caught as a RuntimeException.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException ex) {
            return defaultValue;
        }
    }

    /**
     * Joins the messages of the exception and its causes with ": ". A throwable without a message
     * shows its class name instead, and null gives empty text.
     */
    public static String messageChain(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        for (Throwable t = ex; t != null; t = t.getCause()) {
            if (sb.length() > 0) {
                sb.append(": ");
            }
            sb.append(t.getMessage() != null ? t.getMessage() : t.getClass().getName());
        }
        return sb.toString();
    }

    /**
     * Packs a profile password of up to 6 characters, 8 bits each, into a number.
     */
    public static long passwordToLong(String password) {
        long stamp = 0;
        if (password != null) {
            for (int i = 0; i < password.length() && i < 6; i++) {
                // Keeps only the low 8 bits of each character and drops characters past the sixth.
                // "AB" gives 0x4142.
                stamp = (stamp << 8) | (password.charAt(i) & 0xFF);
            }
        }
        return stamp;
    }

    /**
     * Exact inverse of passwordToLong.
     */
    public static String longToPassword(long stamp) {
        StringBuilder sb = new StringBuilder();
        // Rebuilds from the low byte upward, so 0x4142 gives "AB" and 0 gives empty text.
        for (; stamp != 0; stamp >>>= 8) {
            sb.insert(0, (char) (stamp & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Credentials of type 1: a hash of the user name, upper-cased, and the password.
     */
    public static String hashPassword(String user, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The user name is trimmed and upper-cased, so " ana" and "ANA" hash alike. The
            // password is hashed as given.
            byte[] hash = digest.digest((user.trim().toUpperCase() + ':' + password).getBytes(StandardCharsets.UTF_8));
            return toHex(hash);
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Credentials of the other types: the password alone, packed as hexadecimal text.
     */
    public static String packPassword(String password) {
        // Example: "ab" gives "6162".
        return toHex(password.getBytes(StandardCharsets.UTF_8));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Two upper-case hex digits per byte.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static int today() {
        return dateToInt(new Date());
    }

    public static int dateToInt(Date date) {
        // A null date gives 0.
        return date == null ? 0 : calendarToInt(toCalendar(date));
    }

    /**
     * Lenient, so 0 and 99991030 give dates too.
     */
    public static Date intToDate(int date) {
        Calendar cal = Calendar.getInstance();
        // Clearing first makes the time of day zero. Calendar months start at 0, hence the -1.
        cal.clear();
        cal.set(date / 10000, date / 100 % 100 - 1, date % 100);
        return cal.getTime();
    }

    public static Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static int calendarToInt(Calendar cal) {
        // The +1 turns Calendar's 0-based month back into 1 to 12.
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The time of day as HHmmss.
     */
    public static int dateToTimeInt(Date date) {
        Calendar cal = toCalendar(date);
        return cal.get(Calendar.HOUR_OF_DAY) * 10000 + cal.get(Calendar.MINUTE) * 100 + cal.get(Calendar.SECOND);
    }

    public static String now() {
        // The pattern writes "000" after the milliseconds, so only millisecond precision is kept.
        return LocalDateTime.now().format(TIMESTAMP);
    }

    public static Calendar parseTimestamp(String text) {
        // Throws DateTimeParseException unless the text matches the 26-character pattern, literal
        // "000" included.
        LocalDateTime time = LocalDateTime.parse(text, TIMESTAMP);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(time.getYear(), time.getMonthValue() - 1, time.getDayOfMonth(), time.getHour(), time.getMinute(), time.getSecond());
        // Nanoseconds are cut to milliseconds, the finest unit the text can hold.
        cal.set(Calendar.MILLISECOND, time.getNano() / 1000000);
        return cal;
    }

    /**
     * Whether the user must change the password now: never for a fixed password (PSW_TIPO FIJ);
     * always when it is marked expired (PSW_ESTADO EXP) or its date is 0; otherwise when its
     * lifetime in days (PSW_DIAS_CADUC), if any, has run out since its date (PSW_VIG_DESD).
     */
    public static boolean isPasswordExpired(UserRecord user) {
        if ("FIJ".equals(user.getPasswordType())) {
            return false;
        }
        if ("EXP".equals(user.getPasswordStatus()) || user.getPasswordChangeDate() == 0) {
            return true;
        }
        // A lifetime of 0 or less means the password never expires by age.
        if (user.getPasswordExpiryDays() <= 0) {
            return false;
        }
        Calendar cal = toCalendar(intToDate(user.getPasswordChangeDate()));
        cal.add(Calendar.DATE, user.getPasswordExpiryDays());
        // The lifetime counts from the change date. With 30 days, the password is still valid on
        // the 30th day after that date and expired from the 31st.
        return today() > dateToInt(cal.getTime());
    }
}
