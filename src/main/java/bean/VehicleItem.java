package bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car saved for the violation query: plate, frame number (VIN), engine number and type code.
 * Also the `model.VehicleItem` of home.ManageAdapter (frame number = VIN).
 */
public class VehicleItem implements Parcelable {
    private String id;
    private String plateNumber;
    private String vin;
    private String engineNo;
    private String typeCode;
    private int status;

    public VehicleItem(String id, String plateNumber, String vin, String engineNo, String typeCode, int status) {
        this.id = id;
        this.plateNumber = plateNumber;
        this.vin = vin;
        this.engineNo = engineNo;
        this.typeCode = typeCode;
        this.status = status;
    }

    protected VehicleItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
    }

    public String getId() {
        return id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getVin() {
        return vin;
    }

    public String getFrameNumber() {
        return vin;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(plateNumber);
        dest.writeString(vin);
        dest.writeString(engineNo);
        dest.writeString(typeCode);
        dest.writeInt(status);
    }

    public static final Creator<VehicleItem> CREATOR = new Creator<VehicleItem>() {
        @Override
        public VehicleItem createFromParcel(Parcel in) {
            return new VehicleItem(in);
        }

        @Override
        public VehicleItem[] newArray(int size) {
            return new VehicleItem[size];
        }
    };
}
