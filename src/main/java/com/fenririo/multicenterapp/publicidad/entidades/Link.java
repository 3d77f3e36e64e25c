/*
 * Stores one url that belongs to the flyer whose id is idFlyer. Equality and hashing go by id
 * alone, so a stored link matches a freshly built one with the same id whatever its url or flyer.
 */
package com.fenririo.multicenterapp.publicidad.entidades;

/**
 * Enlace de un flyer.
 */
public class Link {

    private Long id;
    private Long idFlyer;
    private String url;

    public Link(Long id, Long idFlyer, String url) {
        this.id = id;
        this.idFlyer = idFlyer;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdFlyer() {
        return idFlyer;
    }

    public void setIdFlyer(Long idFlyer) {
        this.idFlyer = idFlyer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Two links are the same when their ids are equal (LinkBL.eliminar).
     */
    @Override
    public boolean equals(Object o) {
        // Two links with different urls are equal when their ids match, and two links with null
        // ids are also equal.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Link other = (Link) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0 and any other id hashes by its value.
        return id != null ? id.hashCode() : 0;
    }

}
