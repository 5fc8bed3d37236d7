package d.a.a;

/**
 * Stand-in for the Persian date library's calendar: ICU4J's PersianCalendar, set to now.
 */
public class a_2 extends com.ibm.icu.util.PersianCalendar {
}
