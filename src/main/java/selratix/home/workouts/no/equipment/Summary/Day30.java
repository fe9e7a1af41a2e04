package selratix.home.workouts.no.equipment.Summary;

/**
 * One cell of a 30-day grid: the day number and whether it is done.
 */
public class Day30 {
    private boolean done;
    private int day;

    public Day30(boolean done, int day) {
        this.done = done;
        this.day = day;
    }

    public boolean isDone() {
        return done;
    }

    public int getDay() {
        return day;
    }
}
