package com.fenririo.multicenterapp.entidades;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Categoria a la que se puede suscribir el usuario: key es su id en el servicio (-1 marca la
 * opcion "todas") y value su nombre. check indica si esta marcada; se guarda con DatoUsuario.
 */
public class Categoria implements Parcelable {

    private Integer key;
    private String value;
    private boolean check;

    public Categoria(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final static Parcelable.Creator<Categoria> CREATOR = new Parcelable.Creator<Categoria>() {
        @Override
        public Categoria createFromParcel(Parcel parcel) {
            return new Categoria(parcel);
        }

        @Override
        public Categoria[] newArray(int i) {
            return new Categoria[i];
        }
    };

    public Categoria(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Read order must match writeToParcel: key, value, check.
     */
    public void readFromParcel(Parcel obj) {
        this.key = obj.readInt();
        this.value = obj.readString();
        this.check = obj.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(key);
        parcel.writeString(value);
        parcel.writeInt(check ? 1 : 0);
    }
}
