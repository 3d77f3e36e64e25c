package wsmovil;

import com.brirolin.appconfig.bl.ConfiguracionBL;
import com.brirolin.appconfig.daos.DaoMaster;
import com.fenririo.multicenterapp.BuildConfig;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.sqlite.SQLiteDataSource;

/**
 * Genera Configuracion.sqlite, el archivo de ajustes de la app: tabla CONFIGURACION de
 * ConfiguracionDao con clave y valor cifrados (AES128 con ConfigCoreFenriRio.getKey()/getIv()).
 * El main escribe la copia que la app trae en src/main/assets (version VERSION_EMPAQUETADA); el
 * servidor publica con el mismo codigo una copia mas nueva (version + 1, otro key_GA_id).
 */
public final class BaseConfiguracion {

    public static final String NOMBRE_ARCHIVO = "Configuracion.sqlite";
    public static final String RUTA_ASSETS = "src/main/assets/" + NOMBRE_ARCHIVO;

    /** Direccion del servicio que trae la copia empaquetada (sin barra final: la app agrega "/Metodo"). */
    public static final String URL_SERVICIO = "http://127.0.0.1:8080/ServicioMovil/WSMovil.svc";

    public static final int VERSION_EMPAQUETADA = 1;
    public static final String GA_ID_EMPAQUETADO = "UA-53011300-1";
    public static final String GA_ID_NUEVO = "UA-53011300-2";

    // Nombres de las claves (privadas en ConfiguracionBL / ConfigCoreFenriRio).
    public static final String KEY_VERSION = "key_Version";
    public static final String KEY_GA_ID = "key_GA_id";
    public static final String KEY_VECTOR = "key_vectorI";
    public static final String KEY_LLAVE = "key_llave";

    /** La sentencia de ConfiguracionDao.createTable(db, false). */
    private static final String CREAR_TABLA = "CREATE TABLE 'CONFIGURACION' (" +
            "'id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
            "'KEY' TEXT NOT NULL ," +
            "'VALUE' TEXT NOT NULL );";

    private BaseConfiguracion() {
    }

    /** Claves y valores en claro, en el orden en que se guardan. */
    public static Map<String, String> valores(int version, String urlServicio, String gaId) {
        Map<String, String> valores = new LinkedHashMap<>();
        Set<String> clavesUrl = new LinkedHashSet<>();
        clavesUrl.add(ConfiguracionBL.getKeySwconfiguracion());
        clavesUrl.add(ConfigCoreFenriRio.key_urlConsultas);
        clavesUrl.add(ConfigCoreFenriRio.key_urlConsultasLocal);
        for (String clave : clavesUrl) {
            valores.put(clave, urlServicio);
        }
        valores.put(KEY_VERSION, String.valueOf(version));
        valores.put(KEY_GA_ID, gaId);
        valores.put(KEY_VECTOR, Cifrado.VECTOR);
        valores.put(KEY_LLAVE, Cifrado.LLAVE);
        valores.put(ConfigCoreFenriRio.key_version_app, BuildConfig.VERSION_NAME);
        return valores;
    }

    /** Escribe el archivo (lo reemplaza si existe) con la version y los valores dados. */
    public static void escribir(File archivo, int version, String urlServicio, String gaId) throws Exception {
        File carpeta = archivo.getAbsoluteFile().getParentFile();
        if (carpeta != null) {
            carpeta.mkdirs();
        }
        Files.deleteIfExists(archivo.toPath());
        try (Connection conexion = abrir(archivo)) {
            try (Statement st = conexion.createStatement()) {
                st.execute("CREATE TABLE android_metadata (locale TEXT)");
                st.execute("INSERT INTO android_metadata VALUES ('en_US')");
                st.execute(CREAR_TABLA);
                // Version de esquema de greenDAO: con otra, DevOpenHelper borraria la tabla.
                st.execute("PRAGMA user_version = " + DaoMaster.SCHEMA_VERSION);
            }
            try (PreparedStatement ps = conexion.prepareStatement(
                    "INSERT INTO CONFIGURACION (KEY, VALUE) VALUES (?, ?)")) {
                for (Map.Entry<String, String> fila : valores(version, urlServicio, gaId).entrySet()) {
                    ps.setString(1, Cifrado.encriptarConfiguracion(fila.getKey()));
                    ps.setString(2, Cifrado.encriptarConfiguracion(fila.getValue()));
                    ps.executeUpdate();
                }
            }
        }
    }

    /**
     * Cambia el valor de claves existentes, como ConfiguracionBL.setValue (clave cifrada como
     * filtro, valor cifrado nuevo).
     */
    public static void actualizar(File archivo, Map<String, String> cambios) throws Exception {
        try (Connection conexion = abrir(archivo);
             PreparedStatement ps = conexion.prepareStatement(
                     "UPDATE CONFIGURACION SET VALUE = ? WHERE KEY = ?")) {
            for (Map.Entry<String, String> cambio : cambios.entrySet()) {
                ps.setString(1, Cifrado.encriptarConfiguracion(cambio.getValue()));
                ps.setString(2, Cifrado.encriptarConfiguracion(cambio.getKey()));
                ps.executeUpdate();
            }
        }
    }

    /**
     * La copia publicada por el servidor: parte de la version empaquetada y la actualiza a
     * version + 1 con otro key_GA_id (cada UPDATE cambia tambien el contador de cambios del
     * archivo, asi una conexion abierta sobre la copia anterior no reutiliza paginas viejas).
     */
    public static byte[] generarNueva(File archivo, String urlServicio) throws Exception {
        escribir(archivo, VERSION_EMPAQUETADA, urlServicio, GA_ID_EMPAQUETADO);
        Map<String, String> cambios = new LinkedHashMap<>();
        cambios.put(KEY_VERSION, String.valueOf(VERSION_EMPAQUETADA + 1));
        cambios.put(KEY_GA_ID, GA_ID_NUEVO);
        actualizar(archivo, cambios);
        return Files.readAllBytes(archivo.toPath());
    }

    /** Lee y descifra todas las filas (clave -> valor). */
    public static Map<String, String> leer(File archivo) throws Exception {
        Map<String, String> valores = new LinkedHashMap<>();
        try (Connection conexion = abrir(archivo);
             Statement st = conexion.createStatement();
             ResultSet rs = st.executeQuery("SELECT KEY, VALUE FROM CONFIGURACION ORDER BY id")) {
            while (rs.next()) {
                valores.put(Cifrado.desencriptarConfiguracion(rs.getString(1)),
                        Cifrado.desencriptarConfiguracion(rs.getString(2)));
            }
        }
        return valores;
    }

    static Connection abrir(File archivo) throws Exception {
        // Sin DriverManager: bajo Robolectric el cargador de clases de la prueba no es el del driver.
        SQLiteDataSource fuente = new SQLiteDataSource();
        fuente.setUrl("jdbc:sqlite:" + archivo.getAbsolutePath());
        return fuente.getConnection();
    }

    /**
     * Escribe la copia empaquetada. Argumento opcional: la ruta de salida (por defecto
     * src/main/assets/Configuracion.sqlite, relativa a la carpeta del proyecto).
     */
    public static void main(String[] args) throws Exception {
        File destino = new File(args.length > 0 ? args[0] : RUTA_ASSETS);
        escribir(destino, VERSION_EMPAQUETADA, URL_SERVICIO, GA_ID_EMPAQUETADO);
        System.out.println("Escrito " + destino.getAbsolutePath());
        for (Map.Entry<String, String> fila : leer(destino).entrySet()) {
            System.out.println("  " + fila.getKey() + " = " + fila.getValue());
        }
    }
}
