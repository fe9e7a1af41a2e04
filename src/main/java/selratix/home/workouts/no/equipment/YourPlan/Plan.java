package selratix.home.workouts.no.equipment.YourPlan;

/**
 * One exercise row of a user plan (dat2 Sheet1): idPlan holds the exercise ID, reps its count,
 * dateCreate its Path and description its Des.
 */
public class Plan {
    private int idPlan;
    private String name;
    private String reps;
    private String dateCreate;
    private String description;

    public Plan(int idPlan, String name, String reps, String dateCreate, String description) {
        this.idPlan = idPlan;
        this.name = name;
        this.reps = reps;
        this.dateCreate = dateCreate;
        this.description = description;
    }

    public int getIdPlan() {
        return idPlan;
    }

    public String getName() {
        return name;
    }

    public String getReps() {
        return reps;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public String getDescription() {
        return description;
    }
}
