/*
 * Keeps devices and subscribers in memory behind one lock. Registering a push id that is already
 * known only replaces its imei and returns the same Dispositivo, while a new push id gets the next
 * id counting from 1. Subscriptions are keyed by device id, so a later one replaces the earlier
 * one, and the getters return copies of the current values.
 */
package wsmovil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispositivos y suscriptores registrados en el servicio WSMovil (reemplazo de prueba), en
 * memoria. Un dispositivo se identifica por su push id; registrarlo de nuevo devuelve el mismo id.
 */
public class Registro {

    public static class Dispositivo {
        public final long id;
        public final String pushId;
        public final String plataforma;
        public volatile String imei;

        Dispositivo(long id, String pushId, String plataforma, String imei) {
            this.id = id;
            this.pushId = pushId;
            this.plataforma = plataforma;
            this.imei = imei;
        }
    }

    public static class Suscriptor {
        public final long idDispositivo;
        public final List<Integer> categorias;
        public final String nombre;
        public final String apellido;
        public final String sexo;
        public final String fechaNacimiento;
        public final String telefono;
        public final String correo;

        Suscriptor(long idDispositivo, List<Integer> categorias, String nombre, String apellido,
                   String sexo, String fechaNacimiento, String telefono, String correo) {
            this.idDispositivo = idDispositivo;
            this.categorias = Collections.unmodifiableList(new ArrayList<>(categorias));
            this.nombre = nombre;
            this.apellido = apellido;
            this.sexo = sexo;
            this.fechaNacimiento = fechaNacimiento;
            this.telefono = telefono;
            this.correo = correo;
        }
    }

    private final Map<String, Dispositivo> dispositivos = new LinkedHashMap<>();
    /** id de dispositivo -> suscriptor (una suscripcion por dispositivo; la nueva reemplaza). */
    private final Map<Long, Suscriptor> suscriptores = new LinkedHashMap<>();
    private long ultimoId = 0;

    public synchronized Dispositivo registrarDispositivo(String pushId, String plataforma, String imei) {
        Dispositivo d = dispositivos.get(pushId);
        if (d == null) {
            d = new Dispositivo(++ultimoId, pushId, plataforma, imei);
            dispositivos.put(pushId, d);
        } else {
            d.imei = imei;
        }
        return d;
    }

    /** Guarda (o actualiza) la suscripcion del dispositivo; devuelve true si ya existia. */
    public synchronized boolean suscribir(Suscriptor suscriptor) {
        return suscriptores.put(suscriptor.idDispositivo, suscriptor) != null;
    }

    public synchronized Collection<Dispositivo> getDispositivos() {
        return new ArrayList<>(dispositivos.values());
    }

    public synchronized Collection<Suscriptor> getSuscriptores() {
        return new ArrayList<>(suscriptores.values());
    }

    public synchronized Dispositivo getDispositivo(String pushId) {
        return dispositivos.get(pushId);
    }

    public synchronized Suscriptor getSuscriptor(long idDispositivo) {
        return suscriptores.get(idDispositivo);
    }
}
