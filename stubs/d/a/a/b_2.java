package d.a.a;

import java.util.Locale;

/**
 * Stand-in for the Persian date library's formatter: y, m and d in the pattern become the year,
 * the two-digit month and the two-digit day, e.g. "y-m-d" gives "1405-09-25".
 */
public class b_2 {
    private final String pattern;

    public b_2(String pattern) {
        this.pattern = pattern;
    }

    /** format */
    public String a(a_2 date) {
        return pattern.replace("y", String.valueOf(date.get(a_2.YEAR)))
                .replace("m", String.format(Locale.ENGLISH, "%02d", date.get(a_2.MONTH) + 1))
                .replace("d", String.format(Locale.ENGLISH, "%02d", date.get(a_2.DAY_OF_MONTH)));
    }
}
