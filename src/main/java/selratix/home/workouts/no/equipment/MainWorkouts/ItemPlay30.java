/*
 * Carries one exercise's data between fragments in Bundle arguments, as a Parcelable. A Parcel
 * holds no field names, so writeToParcel and the Parcel constructor must keep the same field
 * order. A new field has to be added at the same place in both.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemPlay30 implements Parcelable {
    private int ex_id;
    private String nameEx, desEx;
    private int repsEx;
    private String pathImage;
    private String videoURL;
    /**
     * True when repsEx is a duration in seconds rather than a repetition count; the play screen
     * picks its labels from it.
     */
    private boolean isSecond;

    public ItemPlay30(int ex_id, String nameEx, String desEx, int repsEx, String pathImage, String videoURL, boolean isSecond) {
        this.ex_id = ex_id;
        this.nameEx = nameEx;
        this.desEx = desEx;
        this.repsEx = repsEx;
        this.pathImage = pathImage;
        this.videoURL = videoURL;
        this.isSecond = isSecond;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected ItemPlay30(Parcel in) {
        ex_id = in.readInt();
        nameEx = in.readString();
        desEx = in.readString();
        repsEx = in.readInt();
        pathImage = in.readString();
        videoURL = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        isSecond = in.readByte() != 0;
    }

    public boolean isSecond() {
        return isSecond;
    }

    public void setSecond(boolean second) {
        isSecond = second;
    }

    public int getEx_id() {
        return ex_id;
    }

    public void setEx_id(int ex_id) {
        this.ex_id = ex_id;
    }

    public String getNameEx() {
        return nameEx;
    }

    public void setNameEx(String nameEx) {
        this.nameEx = nameEx;
    }

    public String getDesEx() {
        return desEx;
    }

    public void setDesEx(String desEx) {
        this.desEx = desEx;
    }

    public int getRepsEx() {
        return repsEx;
    }

    public void setRepsEx(int repsEx) {
        this.repsEx = repsEx;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    /**
     * Parcelable needs this to rebuild instances, for example when a fragment calls getParcelable.
     */
    public static final Creator<ItemPlay30> CREATOR = new Creator<ItemPlay30>() {
        @Override
        public ItemPlay30 createFromParcel(Parcel in) {
            return new ItemPlay30(in);
        }

        @Override
        public ItemPlay30[] newArray(int size) {
            return new ItemPlay30[size];
        }
    };

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ex_id);
        dest.writeString(nameEx);
        dest.writeString(desEx);
        dest.writeInt(repsEx);
        dest.writeString(pathImage);
        dest.writeString(videoURL);
        dest.writeByte((byte) (isSecond ? 1 : 0));
    }
}
