package wsmovil;

import com.brirolin.appconfig.AES128;
import com.fenririo.multicenterapp.base.ConfigCoreFenriRio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Cifrado del servicio WSMovil (reemplazo de prueba): el mismo esquema AES128 de la app
 * (com.brirolin.appconfig.AES128, AES/CBC/PKCS5Padding, Base64 sin saltos).
 * <ul>
 * <li>LLAVE / VECTOR: los datos propios del servicio; el archivo de configuracion que genera
 * BaseConfiguracion los guarda en key_llave / key_vectorI, y con ellos la app cifra "parametros"
 * y descifra los "...Result".</li>
 * <li>claveApp() / vectorApp(): las cadenas que la propia app pasa (ConfigCoreFenriRio.getKey()
 * y getIv()) para cifrar las filas de Configuracion.sqlite; se obtienen llamando a esos metodos,
 * no se copian aqui.</li>
 * </ul>
 */
public final class Cifrado {

    /** Valor de key_llave en el archivo de configuracion (16 bytes). */
    public static final String LLAVE = "WSMovilLlave2024";
    /** Valor de key_vectorI en el archivo de configuracion (16 bytes). */
    public static final String VECTOR = "WSMovilVector-IV";

    private Cifrado() {
    }

    public static String encriptar(String texto) throws Exception {
        return AES128.encrypt(texto, LLAVE, VECTOR);
    }

    public static String desencriptar(String base64) throws Exception {
        return AES128.decrypt(base64, LLAVE, VECTOR);
    }

    /** Cifra como ConfiguracionBL.setValue/getValue lo hacen con getKey()/getIv() de la app. */
    public static String encriptarConfiguracion(String texto) throws Exception {
        return AES128.encrypt(texto, claveApp(), vectorApp()).trim();
    }

    public static String desencriptarConfiguracion(String base64) throws Exception {
        return AES128.decrypt(base64, claveApp(), vectorApp()).trim();
    }

    public static String claveApp() throws Exception {
        return llamarConfigCore("getKey");
    }

    public static String vectorApp() throws Exception {
        return llamarConfigCore("getIv");
    }

    /**
     * getKey()/getIv() son metodos de instancia protegidos de ConfigCoreFenriRio, cuyo constructor
     * abre la base de datos de un Context Android; aqui no hay Context, asi que la instancia se
     * reserva sin constructor (solo se usan esos dos metodos, que no leen campos).
     */
    private static String llamarConfigCore(String nombreMetodo) throws Exception {
        Class<?> claseUnsafe = Class.forName("sun.misc.Unsafe");
        Field campo = claseUnsafe.getDeclaredField("theUnsafe");
        campo.setAccessible(true);
        Object unsafe = campo.get(null);
        Object config = claseUnsafe.getMethod("allocateInstance", Class.class)
                .invoke(unsafe, ConfigCoreFenriRio.class);
        Method metodo = ConfigCoreFenriRio.class.getDeclaredMethod(nombreMetodo);
        metodo.setAccessible(true);
        return (String) metodo.invoke(config);
    }
}
