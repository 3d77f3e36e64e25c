/*
 * Store entry pairing a store name with a stock state and a product code, carried between
 * components as a parcel. DialogoTiendas reads it from its arguments and treats a stock state of 1
 * as in stock.
 */
package com.fenririo.multicenterapp.entidades;

import android.os.Parcel;
import android.os.Parcelable;

public class Tienda implements Parcelable {

    private String nombreTienda;
    /**
     * DialogoTiendas reads a value of 1 as in stock and any other value as out of stock.
     */
    private Integer estadoProducto;
    private Integer codProducto;

    public Tienda() {
    }

    public Integer getCodProducto() {
        return codProducto;
    }

    public void setCodProducto(Integer codProducto) {
        this.codProducto = codProducto;
    }

    public Integer getEstadoProducto() {
        return estadoProducto;
    }

    public void setEstadoProducto(Integer estadoProducto) {
        this.estadoProducto = estadoProducto;
    }

    public String getNombreTienda() {
        return nombreTienda;
    }

    public void setNombreTienda(String nombreTienda) {
        this.nombreTienda = nombreTienda;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final static Parcelable.Creator<Tienda> CREATOR = new Parcelable.Creator<Tienda>() {
        @Override
        public Tienda createFromParcel(Parcel parcel) {
            return new Tienda(parcel);
        }

        @Override
        public Tienda[] newArray(int i) {
            return new Tienda[i];
        }
    };

    public Tienda(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * The order must match writeToParcel: name, stock state, product code.
     */
    public void readFromParcel(Parcel obj) {
        this.nombreTienda = obj.readString();
        this.estadoProducto = obj.readInt();
        this.codProducto = obj.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(nombreTienda);
        // Both Integer fields are unboxed, so they must be set before parceling; a null in either
        // throws NullPointerException.
        parcel.writeInt(estadoProducto);
        parcel.writeInt(codProducto);
    }
}
