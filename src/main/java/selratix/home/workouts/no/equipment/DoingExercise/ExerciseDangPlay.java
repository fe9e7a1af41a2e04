/*
 * Holds one exercise for the exercise screen: its ID, rep value, numsound value, localized name
 * and description, and the stored path whose part after the first slash names the raw video.
 * DoingPLAY builds one instance per screen from parsed database values and reads it through the
 * getters. iSecond decides from the ID alone whether rep means seconds or repetitions.
 */
package selratix.home.workouts.no.equipment.DoingExercise;

public class ExerciseDangPlay{
    private int idExercise;
    private int rep;
    private int numsound;
    private String nameExercise;
    private String pathExercise;
    private String desExercise;

    public ExerciseDangPlay(int idExercise, int rep, int numsound, String nameExercise, String pathExercise, String desExercise) {
        this.idExercise = idExercise;
        this.rep = rep;
        this.numsound = numsound;
        this.nameExercise = nameExercise;
        this.pathExercise = pathExercise;
        this.desExercise = desExercise;
    }

    public int getIdExercise() {
        return idExercise;
    }

    public void setIdExercise(int idExercise) {
        this.idExercise = idExercise;
    }

    public int getRep() {
        return rep;
    }

    public void setRep(int rep) {
        this.rep = rep;
    }

    public int getNumsound() {
        return numsound;
    }

    public void setNumsound(int numsound) {
        this.numsound = numsound;
    }

    public String getNameExercise() {
        return nameExercise;
    }

    public void setNameExercise(String nameExercise) {
        this.nameExercise = nameExercise;
    }

    public String getPathExercise() {
        return pathExercise;
    }

    public void setPathExercise(String pathExercise) {
        this.pathExercise = pathExercise;
    }

    public String getDesExercise() {
        return desExercise;
    }

    public void setDesExercise(String desExercise) {
        this.desExercise = desExercise;
    }

    /**
     * Returns true only for IDs 3, 11, 16, 29, 35 and 36; for any other ID the screen labels and
     * announces rep as a repetition count.
     */
    public boolean iSecond(){
        boolean timed = false;
        if (idExercise == 3 || idExercise == 11 || idExercise == 16 || idExercise == 29 || idExercise == 35 || idExercise == 36) {
            timed = true;
        } else {
            timed = false;
        }
        return timed;
    }
}
