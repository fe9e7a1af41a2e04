package selratix.home.workouts.no.equipment.MainActivity;

/**
 * One exercise: id, name and description in the current language, and its Path
 * ("category/name"). numberSound is what the caller puts there (ThemHoacXoaBaiTapAdapter keeps
 * the add or delete drawable id in it).
 */
public class Exercise {
    private int idExercise;
    private String nameExercise;
    private String desExercise;
    private String pathExercise;
    private int numberSound;

    public Exercise(int idExercise, String nameExercise, String desExercise, String pathExercise, int numberSound) {
        this.idExercise = idExercise;
        this.nameExercise = nameExercise;
        this.desExercise = desExercise;
        this.pathExercise = pathExercise;
        this.numberSound = numberSound;
    }

    public int getIdExercise() {
        return idExercise;
    }

    public String getNameExercise() {
        return nameExercise;
    }

    public String getDesExercise() {
        return desExercise;
    }

    public String getPathExercise() {
        return pathExercise;
    }

    public int getNumberSound() {
        return numberSound;
    }

    /**
     * True for the six timed exercises (counted in seconds), as in ExerciseDangPlay.
     */
    public boolean iSecond() {
        return idExercise == 3 || idExercise == 11 || idExercise == 16 || idExercise == 29 || idExercise == 35 || idExercise == 36;
    }
}
