/*
 * Compares dates against the current clock and each other, and wraps date formatting and parsing.
 * Most relative checks add or subtract whole multiples of the ONE_DAY constant from the current
 * instant, so time of day counts. compareByDate instead reduces both dates to their calendar day
 * in the default time zone. The compareAs methods return signed fractional differences. The format
 * and parse wrappers log a failure and rethrow it wrapped in a RuntimeException.
 */
package fennora.synapse.desk.utils;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * True only when date is strictly before now minus days times 24 hours; with days=2 at noon, a
     * date at 11:00 two days ago counts but one at 13:00 does not.
     */
    public static boolean isDaysBefore(int days, Date date){
        long date_now = System.currentTimeMillis();
        long days_before = date_now - (ONE_DAY * days);
        return date.before(new Date(days_before));
    }
    
    /**
     * Shifts the current instant by days, keeping the time of day, then compares by calendar day,
     * so days=1 asks whether date falls on tomorrow and negative days look back.
     */
    public static boolean isDateNow(int days, Date date){
        Date now = moveToDays(days);
        return compareByDate(date, now) == 0;
    }
    
    /**
     * The threshold is now plus days minus one whole days, so days=1 means any instant after now
     * and days=2 means more than 24 hours ahead.
     */
    public static boolean isDateAdvanced(int days, Date date){
        long date_now = System.currentTimeMillis();
        long days_after = date_now + (ONE_DAY * (days - 1));
        return date.after(new Date(days_after));
    }
    
  /**
   * Result is dt_to minus dt_from, so it is negative when dt_to is earlier; a null argument throws
   * NullPointerException from getTime.
   */
  public static Double compareAsSecs(Date dt_from, Date dt_to)
  {
    Double retval = null;
    long ldt_from = dt_from.getTime();
    long ldt_to = dt_to.getTime();
    long ldt_comp = ldt_to - ldt_from;
    // Dividing by a double literal keeps the fraction: 1500 ms gives 1.5, where long division
    // would give 1.
    Double fsecs = ldt_comp/(1000.0D);
    retval = fsecs;
    return retval;
  }

  public static Double compareAsMins(Date dt_from, Date dt_to)
  {
    Double retval = null;
    long ldt_from = dt_from.getTime();
    long ldt_to = dt_to.getTime();
    long ldt_comp = ldt_to - ldt_from;
    // 90000 ms gives 1.5 minutes.
    Double fmins = ldt_comp/(60000.0D);
    retval = fmins;
    return retval;
  }

  public static Double compareAsHours(Date dt_from, Date dt_to)
  {
    Double retval = null;
    long ldt_from = dt_from.getTime();
    long ldt_to = dt_to.getTime();
    long ldt_comp = ldt_to - ldt_from;
    Double fhours = ldt_comp/(60d*60d*1000d);
    retval = fhours;
    return retval;
  }

  public static Double compareAsDays(Date dt_from, Date dt_to)
  {
    Double retval = null;
    long ldt_from = dt_from.getTime();
    long ldt_to = dt_to.getTime();
    long ldt_comp = ldt_to - ldt_from;
    // Days are fixed blocks of 86,400,000 ms, so 36 hours gives 1.5 whatever calendar days the
    // span covers.
    Double fdays = ldt_comp/(24d*60d*60d*1000d);
    retval = fdays;
    return retval;
  }
  
  /**
   * Five checks each compare against today by calendar day through compareByDate, differing only
   * in which sign of the result they accept.
   */
  public static boolean is_this_date_advance(Date dt_this)
  {
    Date now = new Date();
    int i = compareByDate(dt_this, now);
    return i > 0;
  }

  public static boolean is_this_date_now(Date dt_this)
  {
    Date now = new Date();
    int i = compareByDate(dt_this, now);
    return i == 0;
  }

  public static boolean is_this_date_history(Date dt_this)
  {
    Date now = new Date();
    int i = compareByDate(dt_this, now);
    return i < 0;
  }

  public static boolean is_this_date_now_or_advance(Date dt_this)
  {
    Date now = new Date();
    int i = compareByDate(dt_this, now);
    return i >= 0;
  }

  public static boolean is_this_date_now_or_history(Date dt_this)
  {
    Date now = new Date();
    int i = compareByDate(dt_this, now);
    return i <= 0;
  }

  /**
   * Formatting to yyyyMMdd and parsing back gives midnight of each date in the default time zone,
   * so 00:01 and 23:59 on the same day compare as 0. If parsing fails the error is logged and 1 is
   * returned, as though dt_this were the later day.
   */
  public static int compareByDate(Date dt_this, Date dt_that)
  {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
      Date mdt_that = sdf.parse(sdf.format(dt_that));
      Date mdt_this = sdf.parse(sdf.format(dt_this));
      return mdt_this.compareTo(mdt_that);
    } catch (ParseException ex) {
      Lg.$.info(ex.getMessage());
    }return 1;
  }

  public static Double compareAsWeeks(Date dt_from, Date dt_to)
  {
    Double retval = null;
    long ldt_from = dt_from.getTime();
    long ldt_to = dt_to.getTime();
    long ldt_comp = ldt_to - ldt_from;
    // One week is 604,800,000 ms, so a 14-day span gives 2.0.
    Double fweeks = ldt_comp/(7d*24d*60d*60d*1000d);
    retval = fweeks;
    return retval;
  }

  public static Double compareAsYears(Date dt_from, Date dt_to)
  {
    Double retval = null;
    long ldt_from = dt_from.getTime();
    long ldt_to = dt_to.getTime();
    long ldt_comp = ldt_to - ldt_from;
    // A year here is 52 weeks, 364 days, so a 365-day span gives about 1.0027, not 1.0.
    Double fyears = ldt_comp/(52.0*7.0*24*60*60*1000);
    retval = fyears;
    return retval;
  }

    /**
     * Single pattern letters and ready-made patterns in SimpleDateFormat syntax.
     */
    public static final String FMT_Era = "G";
    public static final String FMT_Year = "y";
    public static final String FMT_Month = "M";
    public static final String FMT_Week = "w";
    public static final String FMT_Week_in_month = "W";
    public static final String FMT_Day_in_year = "D";
    public static final String FMT_Day_in_month = "d";
    public static final String FMT_Day_of_week_in_month = "F";
    public static final String FMT_Day_in_week = "E";
    public static final String FMT_AmPm_marker = "a";
    public static final String FMT_Hour_in_day_0 = "H";
    public static final String FMT_Hour_in_day = "k";
    public static final String FMT_Hour_in_ampm_0 = "K";
    public static final String FMT_Hour_in_ampm = "h";
    public static final String FMT_Minute_in_hour = "m";
    public static final String FMT_Second_in_minute = "s";
    public static final String FMT_Millisecond = "S";
    public static final String FMT_Time_zone = "z";
    public static final String FMT_Time_zone_RFC822 = "Z";
    public static final String FMT_Slash_day_month_year = "dd/MM/yyyy";
    public static final String FMT_Slash_month_day_year = "MM/dd/yyyy";
    public static final String FMT_Slash_year_month_day = "yyyy/MM/dd";
    public static final String FMT_Ascii_format = "yyyy-MM-dd HH:mm:ss";
    public static final String FMT_Date_all = "EEE, d MMM yyyy hh:mm:ss aaa Z";
    public static final String FMT_Date_MMM_dd_yyyy = "MMM dd, yyyy";
    public static final String FMT_Date_dd_MMM_yyyy = "dd MMM, yyyy";

  /**
   * Millisecond spans built from one another; ONE_DAY is 86,400,000 and ONE_YR is 52 weeks,
   * matching compareAsYears.
   */
  public static final long ONE_SEC = 1000L;
  public static final long ONE_MIN = 60 * ONE_SEC;
  public static final long ONE_HR = 60 * ONE_MIN;
  public static final long ONE_DAY = 24 * ONE_HR;
  public static final long ONE_WEEK = 7 * ONE_DAY;
  public static final long ONE_YR = 52 * ONE_WEEK;

  /**
   * Calendar months are zero-based, so month 0 is January; hour, minute, second and millisecond
   * keep the current clock values because only the date fields are set.
   */
  public static Date asDate(int year, int month, int day)
  {
    Calendar cal = Calendar.getInstance();

    cal.set(year, month, day);
    return cal.getTime();
  }

  /**
   * SimpleDateFormat is lenient by default, so an out-of-range day such as the 30th of February
   * rolls over into March rather than failing.
   */
  public static Date asDateAsciiFormat(String date) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      return sdf.parse(date);
    } catch (Exception e) {
      Lg.$.severe(e.getMessage());
      throw new RuntimeException(e);
    }
  }

    /**
     * A failure in asDateAsciiFormat is already logged and wrapped there, so it is logged again
     * here and wrapped a second time.
     */
    public static Object formatDate(String format, String date) {
    try {
      // The date text is read as yyyy-MM-dd, like asDateAsciiFormat.
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      return sdf.format(asDateAsciiFormat(date));
    } catch (Exception e) {
      Lg.$.severe(e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * The pattern is spliced into a MessageFormat date subformat, so braces or single quotes in
   * format are read under MessageFormat's quoting rules.
   */
  public static String formatDate(String format, Date date) {
    return MessageFormat.format("{0,date," + format + "}", new Object[] { date });
  }

     public static Date parseDate(String format, String date) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      return sdf.parse(date);
    } catch (Exception e) {
      Lg.$.severe(e.getMessage());
      throw new RuntimeException(e);
    }
  }
     
    public static String dayGreetings(
            final String morning_greet, 
            final String noon_greet, 
            final String afternoon_greet, 
            final String evening_greet,
            final String night_greet){
        // HOUR_OF_DAY runs from 0 to 23: hours 1 to 11 give morning, 12 noon, 13 to 18 afternoon,
        // 19 to 21 evening and 22 to 23 night, while hour 0 matches no branch and returns
        // "Welcome".
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String greeting = "Welcome";
        if(hour > 0 && hour < 12){
        greeting = morning_greet;
        }else if(hour == 12){
        greeting = noon_greet;
        }else if(hour > 12 && hour <= 18){
        greeting = afternoon_greet;
        }else if(hour > 18 && hour <= 21){
        greeting = evening_greet;
        }else if(hour > 21 && hour <= 24){
        greeting = night_greet;}
      return greeting;
    }  

    public static void main(String[] args) {
        System.out.println(FitIn.fmt_date(new Date(), "yyyy-MM-dd HH:mm:ss"));
    }

    public static String toStringDate(String format, Date date) {
    try {
      // An invalid pattern makes this constructor throw IllegalArgumentException, which is logged
      // and rethrown wrapped.
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      return sdf.format(date);
    } catch (Exception e) {
      Lg.$.severe(e.getMessage());
      throw new RuntimeException(e);
    }
  }

    /**
     * Only when os.name equals "linux", ignoring case, runs Terminal.exec with "time-admin" and
     * returns its result; any other system gets null.
     */
    public static String  date_admin(){
        String os = System.getProperty("os.name");
        if(os.equalsIgnoreCase("linux")){
           return Terminal.exec("time-admin");
        }
        return null;
    }
    
    /**
     * Since ONE_DAY is a long, the product is computed in long arithmetic; the result keeps the
     * current time of day, and negative days move backward.
     */
    public static Date moveToDays(int days) {
        Date now = new Date();
        long now_time = now.getTime();
        long advance = now_time + ONE_DAY * days;
        return new Date(advance);
    }

    /**
     * The window is inclusive at both ends: before=1 and after=0 accepts any instant from 24 hours
     * ago up to now.
     */
    public static boolean is_middle_of(int before, int after, Date date) {
        long given_time = date.getTime();
        long current_time = System.currentTimeMillis();
        long before_time = current_time - ONE_DAY * before;
        long after_time = current_time + ONE_DAY * after;
        if (given_time >= before_time && given_time <= after_time) {
            return true;
        }
        return false;
    }

}
