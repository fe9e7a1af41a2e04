/*
 * Holds one day in the 30-day grid: its number and whether it is done, which the prepare screen
 * uses to lock later days.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

public class IT30WO {
    private int id_day;
    private boolean isDone;

    public IT30WO(int id_day, boolean isDone) {
        this.id_day = id_day;
        this.isDone = isDone;
    }

    public int getId_day() {
        return id_day;
    }

    public void setId_day(int id_day) {
        this.id_day = id_day;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }
}
