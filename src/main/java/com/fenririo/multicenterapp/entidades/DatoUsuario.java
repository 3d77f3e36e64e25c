/*
 * Holds a subscriber's six text fields and the list of chosen categories, with plain getters and
 * setters and a Parcelable form. writeToParcel writes the six strings in field order and then the
 * categories as a typed list. The Parcel constructor reads them back in that same order through
 * readFromParcel, so the two methods must change together. The list starts empty, but
 * setLstCategoria and readFromParcel replace it with whatever list they are given.
 */
package com.fenririo.multicenterapp.entidades;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Datos del suscriptor. GlobalAppFenriRio lo guarda con Gson en las preferencias; entre los
 * fragmentos de suscripcion pasa como Parcelable.
 */
public class DatoUsuario implements Parcelable {

    /**
     * None of these texts is checked here, and each may be null; writeString and readString carry
     * a null through a parcel as null.
     */
    private String nombre;
    private String apellido;
    private String sexo;
    private String fechaNac;
    private String telefono;
    private String correo;
    /**
     * Empty until the categories are chosen, so the form can look up earlier choices on a new
     * user as well.
     */
    private List<Categoria> lstCategoria = new ArrayList<>();

    /**
     * Leaves every text field null and the category list empty until the setters fill them.
     */
    public DatoUsuario() {
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public void setApellido(String apellido) {
        this.apellido = apellido;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getFechaNac() {
        return fechaNac;
    }

    public void setFechaNac(String fechaNac) {
        this.fechaNac = fechaNac;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes categories changes this
     * object.
     */
    public List<Categoria> getLstCategoria() {
        return lstCategoria;
    }

    /**
     * The list is kept as given; passing null replaces the empty default, and getLstCategoria then
     * returns null.
     */
    public void setLstCategoria(List<Categoria> lstCategoria) {
        this.lstCategoria = lstCategoria;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild a DatoUsuario from a parcel; newArray
     * only sizes an array for typed-array reads.
     */
    public final static Parcelable.Creator<DatoUsuario> CREATOR = new Parcelable.Creator<DatoUsuario>() {
        @Override
        public DatoUsuario createFromParcel(Parcel parcel) {
            return new DatoUsuario(parcel);
        }

        @Override
        public DatoUsuario[] newArray(int i) {
            return new DatoUsuario[i];
        }
    };

    /**
     * Expects a parcel that writeToParcel filled, read from its current position.
     */
    public DatoUsuario(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Read order must match writeToParcel: the six texts, then the categories.
     */
    public void readFromParcel(Parcel obj) {
        this.nombre = obj.readString();
        this.apellido = obj.readString();
        this.sexo = obj.readString();
        this.fechaNac = obj.readString();
        this.telefono = obj.readString();
        this.correo = obj.readString();
        // Builds a new list through Categoria.CREATOR, so each category's key, name and check mark
        // come back as they were written.
        this.lstCategoria = obj.createTypedArrayList(Categoria.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(nombre);
        parcel.writeString(apellido);
        parcel.writeString(sexo);
        parcel.writeString(fechaNac);
        parcel.writeString(telefono);
        parcel.writeString(correo);
        // Writes the list's length and then each Categoria through its own writeToParcel; it must
        // stay last to match the read order.
        parcel.writeTypedList(lstCategoria);
    }
}
