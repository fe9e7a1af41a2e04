package selratix.home.workouts.no.equipment.Challenge;

/**
 * One DetailChallenge row as Frag_End_Challenge reads it: the day, the date it was done
 * (MM/dd/yyyy, null while not done) and the time it took in ms.
 */
public class DayDone {
    private int day;
    private String datedone;
    private int timedoing;

    public DayDone(int day, String datedone, int timedoing) {
        this.day = day;
        this.datedone = datedone;
        this.timedoing = timedoing;
    }

    public int getDay() {
        return day;
    }

    public String getDatedone() {
        return datedone;
    }

    public int getTimedoing() {
        return timedoing;
    }
}
