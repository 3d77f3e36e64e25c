package com.fenririo.multicenterapp.tiendas.entidades;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.fenririo.multicenterapp.tiendas.bl.HorarioBL;
import com.fenririo.multicenterapp.tiendas.dao.DaoSession;
import com.fenririo.multicenterapp.tiendas.dao.HorarioDao;
import com.fenririo.multicenterapp.tiendas.dao.PuntoAtencionDao;
import com.fenririo.multicenterapp.utils.UtilsFenririo;
import com.brirolin.appconfig.Utils;

import de.greenrobot.dao.DaoException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Point of attention, persisted through PuntoAtencionDao and passed between components as a
 * Parcelable. Its natural order is by distanceLocation, which only calculateDistance sets.
 */
public class PuntoAtencion implements Parcelable, Comparable<PuntoAtencion>{

    public static final Creator<PuntoAtencion> CREATOR = new Creator<PuntoAtencion>() {
        @Override
        public PuntoAtencion createFromParcel(Parcel in) {
            return new PuntoAtencion(in);
        }

        @Override
        public PuntoAtencion[] newArray(int size) {
            return new PuntoAtencion[size];
        }
    };
    private Long id;
    private String nombre;
    private String direccion;
    private String categoria;
    private String latitud;
    private String longitud;
    private boolean habilitado;
    private Long id_imagen;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PuntoAtencionDao myDao;

    /**
     * Lazy relations. Null means the list has not yet been loaded from the session.
     */
    private List<PuntoAtencionHorario> puntoAtencionHorarioList;
    private List<ServicioPuntoAtencion> PuntoServicios;
    private List<TelefonoPuntoAtencion> telefonos;
    /**
     * Computed values filled by calculateDistance and carried through the parcel.
     */
    private Float distanceLocation;
    private String tiempo;

    /**
     * default constructor
     */
    public PuntoAtencion() {
    }

    public PuntoAtencion(Long id) {
        this.id = id;
    }

    public PuntoAtencion(Long id, String nombre, String direccion, String categoria, String latitud, String longitud, boolean habilitado, Long id_imagen) {
        this.id = id;
        this.nombre = nombre;
        this.direccion = direccion;
        this.categoria = categoria;
        this.latitud = latitud;
        this.longitud = longitud;
        this.habilitado = habilitado;
        this.id_imagen = id_imagen;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and the relation getters and active operations then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getPuntoAtencionDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNombre() {
        return this.nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDireccion() {
        return this.direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getCategoria() {
        return this.categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getLatitud() {
        return this.latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return this.longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public boolean getHabilitado() {
        return this.habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public Long getId_imagen() {
        return this.id_imagen;
    }

    public void setId_imagen(Long id_imagen) {
        this.id_imagen = id_imagen;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PuntoAtencionHorario> getPuntoAtencionHorarioList() {
        // The list is cached until reset. Once cached, it is returned even without a session.
        if (puntoAtencionHorarioList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads race, the first result published
            // wins and the other is discarded.
            List<PuntoAtencionHorario> puntoAtencionHorarioListNew = daoSession.getPuntoAtencionHorarioDao()._queryPuntoAtencion_PuntoAtencionHorarioList(id);
            synchronized (this) {
                if (puntoAtencionHorarioList == null) {
                    puntoAtencionHorarioList = puntoAtencionHorarioListNew;
                }
            }
        }
        return puntoAtencionHorarioList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPuntoAtencionHorarioList() {
        puntoAtencionHorarioList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ServicioPuntoAtencion> getPuntoServicios() {
        if (PuntoServicios == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ServicioPuntoAtencion> PuntoServiciosNew = daoSession.getServicioPuntoAtencionDao()._queryPuntoAtencion_PuntoServicios(id);
            synchronized (this) {
                if (PuntoServicios == null) {
                    PuntoServicios = PuntoServiciosNew;
                }
            }
        }
        return PuntoServicios;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPuntoServicios() {
        PuntoServicios = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TelefonoPuntoAtencion> getTelefonos() {
        if (telefonos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<TelefonoPuntoAtencion> telefonosNew = daoSession.getTelefonoPuntoAtencionDao()._queryPuntoAtencion_Telefonos(id);
            synchronized (this) {
                if (telefonos == null) {
                    telefonos = telefonosNew;
                }
            }
        }
        return telefonos;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTelefonos() {
        telefonos = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public LatLng getLocation() {
        // Both coordinates must be non-null. If either one is empty the result is (0, 0) rather
        // than an exception.
        return !longitud.isEmpty() && !latitud.isEmpty() ? new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)) : new LatLng(0, 0);
    }

    @Override
    public boolean equals(Object o) {

        // o must be non-null. Equality uses only categoria, latitud and longitud, so two points
        // with the same category and coordinates are equal whatever their id or nombre.
        if(!o.getClass().equals(this.getClass())){
            return false;
        }

        PuntoAtencion other= (PuntoAtencion) o;

        if (!TextUtils.equals(other.getCategoria(), this.getCategoria())) {
            return false;
        }
        if (!TextUtils.equals(other.getLatitud(), this.getLatitud())) {
            return false;
        }
        if (!TextUtils.equals(other.getLongitud(), this.getLongitud())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The same fields as equals.
        return (categoria + "|" + latitud + "|" + longitud).hashCode();
    }

    public PuntoAtencion(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a change to one must be mirrored in the
     * other. habilitado, id_imagen and the session are not carried. After unparceling,
     * getPuntoAtencionHorarioList, getPuntoServicios and the active operations therefore throw
     * DaoException.
     */
    public void readFromParcel(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        categoria = in.readString();
        direccion = in.readString();
        nombre = in.readString();
        latitud = in.readString();
        longitud = in.readString();
        // A fresh list is always assigned here, so getTelefonos on an unparceled instance returns
        // the parceled phones without needing a session.
        telefonos  = new ArrayList<TelefonoPuntoAtencion>();
        tiempo=in.readString();
        distanceLocation=(Float) in.readValue(Float.class.getClassLoader());
        in.readTypedList(telefonos, TelefonoPuntoAtencion.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Write order is id, categoria, direccion, nombre, latitud, longitud, tiempo,
        // distanceLocation, telefonos. It must stay in step with readFromParcel. id and
        // distanceLocation may be null, so they are written as values.
        dest.writeValue(id);
        dest.writeString(categoria);
        dest.writeString(direccion);
        dest.writeString(nombre);
        dest.writeString(latitud);
        dest.writeString(longitud);
        dest.writeString(tiempo);
        dest.writeValue(distanceLocation);
        if (telefonos != null) {
            dest.writeTypedList(telefonos);
        }


    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDistanceLocation(Float distanceLocation) {
        this.distanceLocation = distanceLocation;
    }

    public Float getDistanceLocation() {
        return distanceLocation;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    @Override
    public int compareTo(PuntoAtencion puntoAtencion) {
        // A point with no distance (empty coordinates, or no nonzero distance found yet) sorts
        // after the others. An ascending sort puts the nearest first.
        float distancia = getDistanceLocation() != null ? getDistanceLocation() : Float.MAX_VALUE;
        float otra = puntoAtencion.getDistanceLocation() != null ? puntoAtencion.getDistanceLocation() : Float.MAX_VALUE;
        if(distancia < otra){
            return -1;
        }else if(distancia == otra){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Open when any linked Horario names today's weekday and the current time lies within one of
     * its ranges. No linked schedules means closed. A detached entity throws DaoException.
     */
    public boolean estaAbierto(Context context) {
        List<PuntoAtencionHorario> horarios= getPuntoAtencionHorarioList();
        if(horarios.isEmpty()){
            return false;
        }else{
            for(PuntoAtencionHorario horario:horarios){
                HorarioDao horarioDao = new HorarioBL(context).getDefaultDao();
                Horario h = horarioDao.load(horario.getIdhorario());
                // First three letters of today's Spanish weekday name. For example "miércoles"
                // gives "mié", which accent stripping then turns into "mie".
                String dia= new SimpleDateFormat("EEEE", new Locale("es", "ES")).format(new Date()).substring(0,3);
                String rango = h.getDireccion().toLowerCase();
                // Only the label "lunes - sabado" (accents stripped) is expanded into the six
                // abbreviations. Any other label is searched as stored, lowercased, for the
                // three-letter day, so "lun, mie, vie" matches on Wednesday.
                if(UtilsFenririo.stripAccents(context, rango).equals("lunes - sabado")){
                    rango = "lun,mar,mie,jue,vie,sab";
                }
                dia = UtilsFenririo.stripAccents(context, dia);
                if(rango.contains(dia)){
                    if (h.estaDentroDelRangoDeHorarios()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Sets distanceLocation in meters and tiempo as a travel estimate at an assumed 20 km/h. The
     * coordinates must be non-null, and distanceLocation is cleared when either is empty.
     */
    public void calculateDistance(LatLng currentLocation) {
        float velocidadKMH = 20;
        if(!(longitud.equals("") || latitud.equals(""))){
            float results[] = new float[10];
            Location.distanceBetween(Double.parseDouble(latitud),Double.parseDouble(longitud),
                    currentLocation.latitude,currentLocation.longitude, results);
            // A zero distance leaves distanceLocation and tiempo as any earlier call left them.
            if(results[0]>0){
                distanceLocation=results[0];
                //calculo aproximado
                float time=((distanceLocation/1000.0f) / velocidadKMH);
                if(time>1){
                    tiempo = Utils.doubleToStringFormater(time)+" h.";
                }else{
                    time *=60.0f;
                    if(time>1){
                        tiempo = Utils.doubleToStringFormater(time)+" min.";
                    }else{
                        // Applies below about 333 m, which is one minute at 20 km/h.
                        tiempo = "menos de 1 min.";
                    }
                }
            }
        }else {
            distanceLocation=null;
        }
    }
}
