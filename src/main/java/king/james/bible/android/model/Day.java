/*
 * Immutable holder of a month, a day and a day part, set once in the constructor and only read
 * afterwards.
 */
package king.james.bible.android.model;

public class Day {

    private int month, day, dayPart;

    public Day(int month, int day, int dayPart) {
        this.month = month;
        this.day = day;
        this.dayPart = dayPart;
    }


    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getDayPart() {
        return dayPart;
    }

}
