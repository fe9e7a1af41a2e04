package selratix.home.workouts.no.equipment.MainActivity;

/**
 * The guide video id of an exercise: the part of its path after the first "/", the name its raw
 * clip has.
 */
public class VideoID {
    private String path;

    public VideoID(String path) {
        this.path = path;
    }

    public String getPath() {
        return path.substring(path.indexOf("/") + 1);
    }
}
