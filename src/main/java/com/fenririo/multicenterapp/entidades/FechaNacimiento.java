/*
 * A birth date whose month field is zero-based: the three-argument constructor adds one to the
 * month only when it builds the display text, so (1990, 0, 5) stores mount 0 and the text
 * "5/01/1990". convertFormatDate is a separate static helper that swaps the first two
 * slash-separated parts of a date string.
 */
package com.fenririo.multicenterapp.entidades;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Birth date kept as year, month and day, plus display text built by the three-argument
 * constructor and carried through a parcel.
 */
public class FechaNacimiento implements Parcelable {
    int year,day,mount;
    String fechaNac;

    /**
     * Numeric fields stay 0 and the text is empty.
     */
    public FechaNacimiento() {
        this.fechaNac = "";
    }

    public FechaNacimiento(int year, int mount, int day) {
        this.year = year;
        this.mount = mount;
        this.day = day;
        // Only the local parameter is incremented, so the field keeps the zero-based value. The
        // month is padded to two digits but the day is not, so (1990, 11, 25) gives "25/12/1990".
        mount++;
        if(mount<10){
            fechaNac = day+"/0"+mount+"/" + year;
        }else{
            fechaNac = day+"/"+mount+"/" + year;
        }
    }

    public String getFechaNac() {
        return fechaNac;
    }

    public int getYear() {
        return year;
    }

    /**
     * The setters change only the numeric fields; fechaNac keeps whatever text the constructor
     * built.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public int getMount() {
        return mount;
    }

    public void setMount(int mount) {
        this.mount = mount;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    private boolean isDataFormat(String data) {
        Pattern pattern = Pattern.compile("^[0-3][0-9]/[0-3][0-9]/(?:[0-9][0-9])?[0-9][0-9]$");
        Matcher mather = pattern.matcher(data);
        return mather.matches();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(year);
        parcel.writeInt(mount);
        parcel.writeInt(day);
        parcel.writeString(fechaNac);
    }

    /**
     * Read order must match writeToParcel: year, mount, day, fechaNac.
     */
    protected FechaNacimiento(Parcel in) {
        this.year = in.readInt();
        this.mount = in.readInt();
        this.day = in.readInt();
        this.fechaNac = in.readString();
    }

    public final static Creator<FechaNacimiento> CREATOR = new Creator<FechaNacimiento>() {
        @Override
        public FechaNacimiento createFromParcel(Parcel parcel) {
            return new FechaNacimiento(parcel);
        }

        @Override
        public FechaNacimiento[] newArray(int i) {
            return new FechaNacimiento[i];
        }
    };

    /**
     * Example: "05/12/1990" becomes "12/05/1990". The input needs at least three "/"-separated
     * parts, or indexing throws ArrayIndexOutOfBoundsException; any parts beyond the third are
     * dropped.
     */
    public static String convertFormatDate(String date) {
        String[] arrayDate = date.split("/");
        return arrayDate[1]+"/"+arrayDate[0]+"/"+arrayDate[2];
    }
}
