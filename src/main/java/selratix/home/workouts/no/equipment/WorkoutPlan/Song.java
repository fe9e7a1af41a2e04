/*
 * Plain mutable holder for one workout plan row as Frag_Plan_Cate builds it: an image value, name,
 * description, id, code and favourite flag, each with a getter and setter.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

public class Song {
    private int imgAnh;
    private String NamePlan;
    private String Des;
    /**
     * Held as text; Frag_Plan_Cate builds it from the integer IDPlan column.
     */
    private String IDPlan;
    private String code;
    /**
     * True when the row's fav column was above zero.
     */
    private boolean isFav;

    public Song(int imgAnh, String namePlan, String des, String IDPlan,String code,boolean isFav) {
        this.imgAnh = imgAnh;
        this.NamePlan = namePlan;
        this.Des = des;
        this.IDPlan = IDPlan;
        this.code=code;
        this.isFav=isFav;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getImgAnh() {
        return imgAnh;
    }

    public void setImgAnh(int imgAnh) {
        this.imgAnh = imgAnh;
    }

    public String getNamePlan() {
        return NamePlan;
    }

    public void setNamePlan(String namePlan) {
        this.NamePlan = namePlan;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        this.Des = des;
    }

    public String getIDPlan() {
        return IDPlan;
    }

    public void setIDPlan(String IDPlan) {
        this.IDPlan = IDPlan;
    }
}
