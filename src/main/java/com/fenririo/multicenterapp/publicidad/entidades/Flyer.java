/*
 * Holds one advertising piece, built either from every stored field or from one JSON element of
 * the service's answer. It fulfils IImagen by mapping the image id onto its own id and the image
 * address onto the cover address. The cover Imagen is loaded lazily through a DaoSession and
 * cached together with the idPortada it was loaded for. __setDaoSession must be called before
 * getPortada, and a later change of idPortada makes the next getPortada load again.
 */
package com.fenririo.multicenterapp.publicidad.entidades;

import com.fenririo.multicenterapp.publicidad.daos.DaoSession;
import com.fenririo.multicenterapp.publicidad.daos.ImagenDao;
import com.fenririo.multicenterapp.publicidad.interfaces.IImagen;
import com.brirolin.appconfig.Utils;

import de.greenrobot.dao.DaoException;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flyer de publicidad (tipo 1), oferta (tipo 2), catalogo (tipo 3) o banner (tipo 4). Su imagen
 * de portada es la Imagen con id idPortada; linkFacebook es la marca "true" que habilita compartir,
 * linkYoutube y linkWeb son direcciones.
 */
public class Flyer implements IImagen {

    /**
     * Serves as the IImagen id as well, so setIdImagen changes this same key. getIdImagen unboxes
     * it, so it must be non-null before that call.
     */
    private Long id;
    private String titulo;
    private String descripcion;
    private Date fechaInicio;
    private Date fechaExpiracion;
    private boolean habilitado;
    private Integer tipo;
    /**
     * The key getPortada loads by. setPortada keeps it in step with the cached portada.
     */
    private Long idPortada;
    private String dirImagenPortada;
    /**
     * Also implements the setAlto and getAlto that IImagen declares, since Imagen overrides them.
     * The JSON constructor leaves it at 0 and leido at false.
     */
    private int alto;
    private boolean leido;
    private String linkFacebook;
    private String linkYoutube;
    private String linkWeb;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cache for getPortada, valid only while portada__resolvedKey equals idPortada. A null
     * resolvedKey counts as nothing resolved, so it always leads to a load.
     */
    private Imagen portada;
    private Long portada__resolvedKey;


    /**
     * Leaves the session, the cached cover and the resolved key unset, so the first getPortada
     * goes to the DAO.
     */
    public Flyer(Long id, String titulo, String descripcion, Date fechaInicio, Date fechaExpiracion,
                 boolean habilitado, Integer tipo, Long idPortada, String dirImagenPortada, int alto,
                 boolean leido, String linkFacebook, String linkYoutube, String linkWeb) {
        this.id = id;
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.fechaInicio = fechaInicio;
        this.fechaExpiracion = fechaExpiracion;
        this.habilitado = habilitado;
        this.tipo = tipo;
        this.idPortada = idPortada;
        this.dirImagenPortada = dirImagenPortada;
        this.alto = alto;
        this.leido = leido;
        this.linkFacebook = linkFacebook;
        this.linkYoutube = linkYoutube;
        this.linkWeb = linkWeb;
    }

    /**
     * Builds the flyer from one element of the service's answer. The dates come in the
     * "yyyy-MM-dd'T'HH:mm:ss" form of Utils.getDate; a link that is absent or null stays null.
     * tipo, idPortada and the cover are set afterwards by the caller.
     */
    public Flyer(JSONObject flyer) throws JSONException, ParseException {
        // Id, Titulo, Descripcion, both dates and Habilitado are required: each org.json getter
        // throws JSONException when its key is missing or cannot be converted.
        this.id = flyer.getLong("Id");
        this.titulo = flyer.getString("Titulo");
        this.descripcion = flyer.getString("Descripcion");
        // A date text that Utils.getDate cannot parse ends the constructor with ParseException.
        this.fechaInicio = Utils.getDate(flyer.getString("FechaInicio"));
        this.fechaExpiracion = Utils.getDate(flyer.getString("FechaExpiracion"));
        this.habilitado = flyer.getBoolean("Habilitado");
        // isNull is true both for an absent key and for a JSON null. Checking it first keeps
        // getString from throwing on an absent key and from reading a JSON null as text.
        this.linkFacebook = flyer.isNull("LinkFacebook") ? null : flyer.getString("LinkFacebook");
        this.linkYoutube = flyer.isNull("LinkYoutube") ? null : flyer.getString("LinkYoutube");
        this.linkWeb = flyer.isNull("LinkWeb") ? null : flyer.getString("LinkWeb");
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Date getFechaExpiracion() {
        return fechaExpiracion;
    }

    public void setFechaExpiracion(Date fechaExpiracion) {
        this.fechaExpiracion = fechaExpiracion;
    }

    public boolean getHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Long getIdPortada() {
        return idPortada;
    }

    public void setIdPortada(Long idPortada) {
        this.idPortada = idPortada;
    }

    public String getDirImagenPortada() {
        return dirImagenPortada;
    }

    public void setDirImagenPortada(String dirImagenPortada) {
        this.dirImagenPortada = dirImagenPortada;
    }

    public int getAlto() {
        return alto;
    }

    public void setAlto(int alto) {
        this.alto = alto;
    }

    public boolean getLeido() {
        return leido;
    }

    public void setLeido(boolean leido) {
        this.leido = leido;
    }

    public String getLinkFacebook() {
        return linkFacebook;
    }

    public void setLinkFacebook(String linkFacebook) {
        this.linkFacebook = linkFacebook;
    }

    public String getLinkYoutube() {
        return linkYoutube;
    }

    public void setLinkYoutube(String linkYoutube) {
        this.linkYoutube = linkYoutube;
    }

    public String getLinkWeb() {
        return linkWeb;
    }

    public void setLinkWeb(String linkWeb) {
        this.linkWeb = linkWeb;
    }

    /** The flyer is stored, loaded and reloaded by its own id. */
    @Override
    public void setIdImagen(long id) {
        // Rewrites the flyer's own id, the same value getId returns.
        this.id = id;
    }

    @Override
    public long getIdImagen() {
        return id;
    }

    /** The flyer's image is its cover. */
    @Override
    public void setDireccionImagen(String url) {
        // Shares the field with setDirImagenPortada, so the image address and the cover address
        // are always the same value.
        this.dirImagenPortada = url;
    }

    @Override
    public String getDireccionImagen() {
        return dirImagenPortada;
    }

    /** To-one relationship, resolved on first access. */
    public Imagen getPortada() {
        // The key is read once, so the comparison, the load and the cached key all use the same
        // value even if idPortada changes meanwhile.
        Long __key = this.idPortada;
        // Reloads when nothing is resolved yet or when idPortada moved since the last load. For
        // example, resolvedKey 5 with idPortada now 7 loads image 7.
        if (portada__resolvedKey == null || !portada__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImagenDao targetDao = daoSession.getImagenDao();
            // The load runs outside the lock. The synchronized block only makes portada and its
            // key change together.
            Imagen portadaNew = targetDao.load(__key);
            synchronized (this) {
                portada = portadaNew;
                portada__resolvedKey = __key;
            }
        }
        return portada;
    }

    public void setPortada(Imagen portada) {
        synchronized (this) {
            this.portada = portada;
            // A null image clears idPortada. Setting resolvedKey to the same id lets the next
            // getPortada return this object without a load, except when both are null, in which
            // case the next getPortada goes to the DAO again.
            idPortada = portada == null ? null : portada.getId();
            portada__resolvedKey = idPortada;
        }
    }

}
