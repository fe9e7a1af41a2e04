package selratix.home.workouts.no.equipment.YourPlan;

/**
 * One exercise row of a user plan (dat2 Sheet1): idExercise is the exercise ID, reps its count,
 * path its Path and description its Des.
 */
public class Plan {
    private int idExercise;
    private String name;
    private String reps;
    private String path;
    private String description;

    public Plan(int idExercise, String name, String reps, String path, String description) {
        this.idExercise = idExercise;
        this.name = name;
        this.reps = reps;
        this.path = path;
        this.description = description;
    }

    public int getIdExercise() {
        return idExercise;
    }

    public String getName() {
        return name;
    }

    public String getReps() {
        return reps;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }
}
