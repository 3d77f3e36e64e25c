/*
 * Product entity built either from a JSON object with fixed key names or from a parcel. The JSON
 * constructor fills most fields; the parcel form carries only the descriptive strings and
 * paginacion. The image bitmap is never filled by either path and is only set through
 * setImgBitmap.
 */
package com.fenririo.multicenterapp.entidades;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.brirolin.appconfig.Utils;

import java.util.Date;

import org.json.JSONObject;

public class Producto implements Parcelable {

    private Long id;
    private String codProducto;
    private String descripcionProducto;
    private String imagen;
    private String precio;
    private Integer paginacion;
    private String codBarra;
    private String url;
    private String nombreProducto;
    private Date fechaInicio;
    private Date fechaFin;
    private Boolean habilitado;
    private Integer tipo;
    /**
     * Not written to the parcel or read from JSON, so it is null unless setImgBitmap is called.
     */
    private Bitmap imgBitmap;

    public Producto() {
    }

    public Producto(Long id) {
        this.id = id;
    }

    public Producto(Long id, String codProducto, String descripcionProducto,
                    String imagen, String precio, Integer paginacion,
                    String codBarra, String url, String nombreProducto,
                    Date fechaInicio, Date fechaFin, Boolean habilitado,
                    Integer tipo) {
        this.id = id;
        this.codProducto = codProducto;
        this.descripcionProducto = descripcionProducto;
        this.imagen = imagen;
        this.precio = precio;
        this.paginacion = paginacion;
        this.codBarra = codBarra;
        this.url = url;
        this.nombreProducto = nombreProducto;
        this.fechaInicio = fechaInicio;
        this.fechaFin = fechaFin;
        this.habilitado = habilitado;
        this.tipo = tipo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodProducto() {
        return codProducto;
    }

    public void setCodProducto(String codProducto) {
        this.codProducto = codProducto;
    }

    public String getDescripcionProducto() {
        return descripcionProducto;
    }

    public void setDescripcionProducto(String descripcionProducto) {
        this.descripcionProducto = descripcionProducto;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public Integer getPaginacion() {
        return paginacion;
    }

    public void setPaginacion(Integer paginacion) {
        this.paginacion = paginacion;
    }

    public String getCodBarra() {
        return codBarra;
    }

    public void setCodBarra(String codBarra) {
        this.codBarra = codBarra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNombreProducto() {
        return nombreProducto;
    }

    public void setNombreProducto(String nombreProducto) {
        this.nombreProducto = nombreProducto;
    }

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    public Boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(Boolean habilitado) {
        this.habilitado = habilitado;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    /**
     * Any exception, such as a missing key or a value of the wrong type, is caught and printed.
     * Fields read before the failing key keep their values, the rest stay null, and the
     * half-filled object is still returned. tipo is never read here.
     */
    public Producto(JSONObject producto){
        try{
            this.id =  producto.getLong("ProductoId");
            this.codProducto = producto.getString("ProductoCodigo");
            this.nombreProducto = producto.getString("ProductoNombre");
            this.descripcionProducto = producto.getString("ProductoDescripcion");
            this.precio = producto.getString("ProductoPrecio");
            // Read from the same "ProductoCodigo" key as codProducto, so both fields hold the same
            // text.
            this.codBarra = producto.getString("ProductoCodigo");
            // A JSON null reads through getString as the text "null" and becomes -1; otherwise
            // getInt converts the value, so 3 or "3" gives 3.
            this.paginacion = producto.getString("ProductoPaginacion").equals("null")?-1:producto.getInt("ProductoPaginacion");
            this.url = producto.getString("ProductoUrl");
            this.fechaInicio = Utils.getDate(producto.getString("ProductoFechaInicial"));
            this.fechaFin = Utils.getDate(producto.getString("ProductoFechaFinal"));
            this.habilitado = producto.getBoolean("Habilitado");
            this.imagen = producto.getString("ImagenFisica");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final static Parcelable.Creator<Producto> CREATOR = new Parcelable.Creator<Producto>() {
        @Override
        public Producto createFromParcel(Parcel parcel) {
            return new Producto(parcel);
        }

        @Override
        public Producto[] newArray(int i) {
            return new Producto[i];
        }
    };

    /**
     * id, the dates, habilitado, tipo and the bitmap are not in the parcel, so they come back
     * null.
     */
    public Producto(Parcel in){
        this.readFromParcel(in);
    }
    /**
     * Reads in the exact order writeToParcel writes: descripcion, codBarra, codProducto, imagen,
     * nombre, paginacion, precio, url. Changing either method without the other shifts every later
     * field. Being public, it can also refill an existing instance.
     */
    public void readFromParcel(Parcel obj){
        this.descripcionProducto = obj.readString();
        this.codBarra = obj.readString();
        this.codProducto = obj.readString();
        this.imagen = obj.readString();
        this.nombreProducto = obj.readString();
        this.paginacion = obj.readInt();
        this.precio = obj.readString();
        this.url = obj.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(descripcionProducto);
        parcel.writeString(codBarra);
        parcel.writeString(codProducto);
        parcel.writeString(imagen);
        parcel.writeString(nombreProducto);
        // paginacion is unboxed here, so it must be non-null when the product is parceled; the
        // JSON constructor sets it to -1 for a null value.
        parcel.writeInt(paginacion);
        parcel.writeString(precio);
        parcel.writeString(url);
    }
}
