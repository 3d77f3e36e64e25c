/*
 * Holds one schedule row kept with greenDAO: a day text in direccion and two opening windows,
 * desde to hasta and desde1 to hasta1, as HH:mm strings. The DaoSession given by __setDaoSession
 * lets it load its PuntoAtencionHorario links on demand and delete, update or refresh itself;
 * without a session those calls throw DaoException. estaDentroDelRangoDeHorarios checks the clock
 * against both windows, and PuntoAtencion.estaAbierto calls it once the day in direccion matches
 * today.
 */
package com.fenririo.multicenterapp.tiendas.entidades;

import com.fenririo.multicenterapp.tiendas.dao.DaoSession;
import com.fenririo.multicenterapp.tiendas.dao.HorarioDao;

import de.greenrobot.dao.DaoException;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Horario {

    private Long id;
    private String direccion;
    private String desde;
    private String hasta;
    private String desde1;
    private String hasta1;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HorarioDao myDao;

    /**
     * Cached query result; null means not loaded yet or reset, and the next get queries again by
     * id.
     */
    private List<PuntoAtencionHorario> puntoAtencionHorarioList;

    public Horario() {
    }

    public Horario(Long id) {
        this.id = id;
    }

    public Horario(Long id, String direccion, String desde, String hasta, String desde1, String hasta1) {
        this.id = id;
        this.direccion = direccion;
        this.desde = desde;
        this.hasta = hasta;
        this.desde1 = desde1;
        this.hasta1 = hasta1;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getHorarioDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getDesde() {
        return desde;
    }

    public void setDesde(String desde) {
        this.desde = desde;
    }

    public String getHasta() {
        return hasta;
    }

    public void setHasta(String hasta) {
        this.hasta = hasta;
    }

    public String getDesde1() {
        return desde1;
    }

    public void setDesde1(String desde1) {
        this.desde1 = desde1;
    }

    public String getHasta1() {
        return hasta1;
    }

    public void setHasta1(String hasta1) {
        this.hasta1 = hasta1;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PuntoAtencionHorario> getPuntoAtencionHorarioList() {
        if (puntoAtencionHorarioList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock; the check inside keeps the list stored first when
            // two threads load at once.
            List<PuntoAtencionHorario> puntoAtencionHorarioListNew = daoSession.getPuntoAtencionHorarioDao()._queryHorario_PuntoAtencionHorarioList(id);
            synchronized (this) {
                if(puntoAtencionHorarioList == null) {
                    puntoAtencionHorarioList = puntoAtencionHorarioListNew;
                }
            }
        }
        return puntoAtencionHorarioList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPuntoAtencionHorarioList() {
        puntoAtencionHorarioList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    /**
     * True when the current time lies in either window, each with an inclusive start and an
     * exclusive end; any exception while parsing is printed and gives false.
     */
    public boolean estaDentroDelRangoDeHorarios() {
        Calendar now = Calendar.getInstance();

        // Hour and minute are joined without zero padding, for example 9:05 becomes "9:5", then
        // parsed with the same HH:mm format as the bounds.
        String currentTime = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {



            // All three values are parsed without a date, so they fall on the same day and
            // compareTo orders them by time of day.
            Time timeValue = new Time(dateFormat.parse(currentTime).getTime());
            Time start = new Time(dateFormat.parse(getDesde()).getTime());
            Time end = new Time(dateFormat.parse(getHasta()).getTime());
            // Example with desde 09:00 and hasta 13:00: 12:59 returns true, while 13:00 misses
            // because the end is exclusive and moves on to the second window.
            if(timeValue.compareTo(start) >=0 && timeValue.compareTo(end) <  0){
                return true;
            }else{

                // The second window is parsed only when the first misses, so a null or unparseable
                // desde1 or hasta1 matters only then and ends in the catch with false.
                Time start1 = new Time(dateFormat.parse(getDesde1()).getTime());
                Time end1 = new Time(dateFormat.parse(getHasta1()).getTime());
                if(timeValue.compareTo(start1) >=0 && timeValue.compareTo(end1) <  0){
                    return true;
                }else{
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
