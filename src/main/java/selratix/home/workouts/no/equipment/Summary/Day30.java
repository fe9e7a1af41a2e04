package selratix.home.workouts.no.equipment.Summary;

import selratix.home.workouts.no.equipment.MainWorkouts.IT30WO;

/**
 * One cell of a 30-day grid: the day number and whether it is done.
 */
public class Day30 extends IT30WO {

    public Day30(boolean done, int day) {
        super(day, done);
    }
}
