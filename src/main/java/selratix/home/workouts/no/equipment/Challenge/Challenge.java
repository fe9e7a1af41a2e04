package selratix.home.workouts.no.equipment.Challenge;

/**
 * One row of Frag_Challenge's list: the challenge's current day, its name in the current
 * language, the date it was first started (MM/dd/yyyy, empty when never started) and its id.
 */
public class Challenge {
    private int day;
    private String name;
    private String datecreate;
    private int id;

    public Challenge(int day, String name, String datecreate, int id) {
        this.day = day;
        this.name = name;
        this.datecreate = datecreate;
        this.id = id;
    }

    public int getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    public String getDatecreate() {
        return datecreate;
    }

    public int getId() {
        return id;
    }
}
