/*
 * Data holder for one car record that implements Parcelable, so it can be passed in an Intent or
 * Bundle. writeToParcel and the private Parcel constructor write and read the seven fields in one
 * fixed order with matching calls. CREATOR is the hook the Android runtime uses to rebuild an
 * instance from a parcel.
 */
package com.zennotec.qdwireless.models.generate;

import android.os.Parcel;
import android.os.Parcelable;

public class ViolateRegulationCar implements Parcelable {

    /**
     * Boxed so it can be null; writeToParcel uses writeValue for it so that null survives a parcel
     * round trip.
     */
    private Long id;
    private String sumId;
    private String typeId;
    private String plateNum;
    private String carNum;
    private String typeName;
    private String property;

    public ViolateRegulationCar() {
    }

    public ViolateRegulationCar(Long id) {
        this.id = id;
    }

    public ViolateRegulationCar(Long id, String sumId, String typeId, String plateNum, String carNum, String typeName, String property) {
        this.id = id;
        this.sumId = sumId;
        this.typeId = typeId;
        this.plateNum = plateNum;
        this.carNum = carNum;
        this.typeName = typeName;
        this.property = property;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSumId() {
        return sumId;
    }

    public void setSumId(String sumId) {
        this.sumId = sumId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, which lets the reader tell a null id from
        // a number.
        dest.writeValue(this.id);
        dest.writeString(this.sumId);
        dest.writeString(this.typeId);
        dest.writeString(this.plateNum);
        dest.writeString(this.carNum);
        dest.writeString(this.typeName);
        dest.writeString(this.property);
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unparcel the class,
     * so the name cannot change.
     */
    public static final Creator<ViolateRegulationCar> CREATOR = new Creator<ViolateRegulationCar>() {
        public ViolateRegulationCar createFromParcel(Parcel source) {
            return new ViolateRegulationCar(source);
        }

        // Returns an array of the given size with every slot null.
        public ViolateRegulationCar[] newArray(int size) {
            return new ViolateRegulationCar[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them. Swapping two string reads
     * would not fail; it would silently swap those fields' values.
     */
    private ViolateRegulationCar(Parcel in) {
        // readValue needs a class loader to decode the tagged value and returns the stored Long,
        // or null if null was written.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.sumId = in.readString();
        this.typeId = in.readString();
        this.plateNum = in.readString();
        this.carNum = in.readString();
        this.typeName = in.readString();
        this.property = in.readString();
    }

}
