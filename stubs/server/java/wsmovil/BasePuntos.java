package wsmovil;

import com.fenririo.multicenterapp.tiendas.dao.DaoMaster;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Genera FenririoPuntos.sqlite, la base de puntos de atencion que la app descarga
 * (ObtenerPuntosAtencion), con las tablas de los DAO de com.fenririo.multicenterapp.tiendas.dao y
 * los puntos, horarios, telefonos y servicios del Catalogo.
 */
public final class BasePuntos {

    public static final String NOMBRE_ARCHIVO = "FenririoPuntos.sqlite";

    /** Las sentencias de createTable(db, false) de cada DAO de tiendas.dao. */
    private static final String[] CREAR_TABLAS = {
            "CREATE TABLE 'PUNTO_ATENCION' ('_id' INTEGER PRIMARY KEY ,'NOMBRE' TEXT,'DIRECCION' TEXT,"
                    + "'CATEGORIA' TEXT,'LATITUD' TEXT,'LONGITUD' TEXT,'HABILITADO' INTEGER NOT NULL ,"
                    + "'ID_IMAGEN' INTEGER);",
            "CREATE TABLE 'HORARIO' ('_id' INTEGER PRIMARY KEY ,'DIRECCION' TEXT,'DESDE' TEXT,'HASTA' TEXT,"
                    + "'DESDE1' TEXT,'HASTA1' TEXT);",
            "CREATE TABLE 'PUNTO_ATENCION_HORARIO' ('IDPUNTO_ATENCION_HORARIO' INTEGER NOT NULL ,"
                    + "'IDHORARIO' INTEGER NOT NULL );",
            "CREATE TABLE 'SERVICIO' ('_id' INTEGER PRIMARY KEY ,'NOMBRE' TEXT);",
            "CREATE TABLE 'SERVICIO_PUNTO_ATENCION' ('IDPUNTO_ATENCION' INTEGER NOT NULL ,"
                    + "'IDSERVICIO' INTEGER NOT NULL );",
            "CREATE TABLE 'TELEFONO_PUNTO_ATENCION' ('_id' INTEGER PRIMARY KEY ,'TELEFONO' TEXT,"
                    + "'IDPUNTO_ATENCION' INTEGER NOT NULL );"
    };

    private BasePuntos() {
    }

    public static void escribir(File archivo, Catalogo catalogo) throws Exception {
        File carpeta = archivo.getAbsoluteFile().getParentFile();
        if (carpeta != null) {
            carpeta.mkdirs();
        }
        Files.deleteIfExists(archivo.toPath());
        try (Connection conexion = BaseConfiguracion.abrir(archivo)) {
            try (Statement st = conexion.createStatement()) {
                st.execute("CREATE TABLE android_metadata (locale TEXT)");
                st.execute("INSERT INTO android_metadata VALUES ('en_US')");
                for (String sql : CREAR_TABLAS) {
                    st.execute(sql);
                }
                st.execute("PRAGMA user_version = " + DaoMaster.SCHEMA_VERSION);
            }
            conexion.setAutoCommit(false);
            try (PreparedStatement horario = conexion.prepareStatement(
                    "INSERT INTO HORARIO (_id, DIRECCION, DESDE, HASTA, DESDE1, HASTA1) VALUES (?, ?, ?, ?, ?, ?)")) {
                for (Catalogo.Horario h : catalogo.getHorarios()) {
                    horario.setLong(1, h.id);
                    horario.setString(2, h.dias);
                    horario.setString(3, h.desde);
                    horario.setString(4, h.hasta);
                    horario.setString(5, h.desde1);
                    horario.setString(6, h.hasta1);
                    horario.executeUpdate();
                }
            }
            try (PreparedStatement servicio = conexion.prepareStatement(
                    "INSERT INTO SERVICIO (_id, NOMBRE) VALUES (?, ?)")) {
                for (Catalogo.Servicio s : catalogo.getServicios()) {
                    servicio.setLong(1, s.id);
                    servicio.setString(2, s.nombre);
                    servicio.executeUpdate();
                }
            }
            try (PreparedStatement punto = conexion.prepareStatement(
                    "INSERT INTO PUNTO_ATENCION (_id, NOMBRE, DIRECCION, CATEGORIA, LATITUD, LONGITUD, HABILITADO, ID_IMAGEN)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
                 PreparedStatement puntoHorario = conexion.prepareStatement(
                         "INSERT INTO PUNTO_ATENCION_HORARIO (IDPUNTO_ATENCION_HORARIO, IDHORARIO) VALUES (?, ?)");
                 PreparedStatement puntoServicio = conexion.prepareStatement(
                         "INSERT INTO SERVICIO_PUNTO_ATENCION (IDPUNTO_ATENCION, IDSERVICIO) VALUES (?, ?)");
                 PreparedStatement telefono = conexion.prepareStatement(
                         "INSERT INTO TELEFONO_PUNTO_ATENCION (TELEFONO, IDPUNTO_ATENCION) VALUES (?, ?)")) {
                for (Catalogo.PuntoAtencion p : catalogo.getPuntos()) {
                    punto.setLong(1, p.id);
                    punto.setString(2, p.nombre);
                    punto.setString(3, p.direccion);
                    punto.setString(4, p.categoria);
                    punto.setString(5, p.latitud);
                    punto.setString(6, p.longitud);
                    punto.setInt(7, p.habilitado ? 1 : 0);
                    punto.setLong(8, p.idImagen);
                    punto.executeUpdate();
                    for (Long idHorario : p.idHorarios) {
                        puntoHorario.setLong(1, p.id);
                        puntoHorario.setLong(2, idHorario);
                        puntoHorario.executeUpdate();
                    }
                    for (Long idServicio : p.idServicios) {
                        puntoServicio.setLong(1, p.id);
                        puntoServicio.setLong(2, idServicio);
                        puntoServicio.executeUpdate();
                    }
                    for (String numero : p.telefonos) {
                        telefono.setString(1, numero);
                        telefono.setLong(2, p.id);
                        telefono.executeUpdate();
                    }
                }
            }
            conexion.commit();
        }
    }

    public static byte[] generar(File archivo, Catalogo catalogo) throws Exception {
        escribir(archivo, catalogo);
        return Files.readAllBytes(archivo.toPath());
    }
}
