package wsmovil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reemplazo de prueba del servicio web WSMovil con el que habla la app (no es el servicio real):
 * un servidor HTTP del JDK en 127.0.0.1 con datos semilla propios (Catalogo).
 * <ul>
 * <li>POST /ServicioMovil/WSMovil.svc/&lt;Metodo&gt; con {"parametros": ...} responde
 * {"&lt;Metodo&gt;Result": ...}. "parametros" llega cifrado (AES128, key_llave / key_vectorI) y la
 * respuesta {"Codigo","Mensaje","Objeto"} sale cifrada igual, salvo ObtenerARConfiguracion y
 * ObtenerPuntosAtencion, que van en claro.</li>
 * <li>GET /ServicioMovil/WSMovil.svc/ObtenerImagen/&lt;id&gt;/&lt;ancho&gt;: PNG al ancho pedido.</li>
 * <li>GET /ServicioMovil/Descargas/Configuracion.sqlite y /FenririoPuntos.sqlite: los archivos
 * que la app descarga.</li>
 * </ul>
 * Uso: start(puerto)/stop() desde pruebas, o main [puerto] (por defecto 8080).
 */
public class ServidorWSMovil {

    public static final int PUERTO = 8080;
    public static final String RUTA_SERVICIO = "/ServicioMovil/WSMovil.svc";
    public static final String RUTA_DESCARGAS = "/ServicioMovil/Descargas";
    /** Version de la base de puntos de atencion que publica el servicio. */
    public static final String VERSION_PUNTOS = "3";

    private static final String METODO_IMAGEN = "ObtenerImagen";
    /** Ancho base de la imagen de producto que viaja en el JSON (ImagenFisica / imagen). */
    private static final int ANCHO_IMAGEN_PRODUCTO = 200;

    private static HttpServer servidor;
    private static ExecutorService hilos;
    private static volatile Catalogo catalogo;
    private static volatile Registro registro;
    private static volatile boolean configuracionNueva = true;
    private static File carpetaArchivos;
    private static final Map<String, byte[]> archivos = new ConcurrentHashMap<>();
    private static final Map<Long, String> imagenesProducto = new ConcurrentHashMap<>();

    /** Arranca el servicio en 127.0.0.1:puerto con datos semilla y registros nuevos. */
    public static synchronized void start(int puerto) throws IOException {
        if (servidor != null) {
            return;
        }
        catalogo = new Catalogo();
        registro = new Registro();
        archivos.clear();
        imagenesProducto.clear();
        carpetaArchivos = Files.createTempDirectory("wsmovil").toFile();
        HttpServer nuevo = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        nuevo.createContext("/ServicioMovil/", ServidorWSMovil::atender);
        hilos = Executors.newCachedThreadPool(r -> {
            Thread hilo = new Thread(r, "wsmovil");
            hilo.setDaemon(true);
            return hilo;
        });
        nuevo.setExecutor(hilos);
        nuevo.start();
        servidor = nuevo;
    }

    public static synchronized void start() throws IOException {
        start(PUERTO);
    }

    public static synchronized void stop() {
        if (servidor == null) {
            return;
        }
        servidor.stop(0);
        hilos.shutdownNow();
        servidor = null;
        hilos = null;
        File[] generados = carpetaArchivos.listFiles();
        if (generados != null) {
            for (File f : generados) {
                f.delete();
            }
        }
        carpetaArchivos.delete();
        configuracionNueva = true;
    }

    public static synchronized boolean isActivo() {
        return servidor != null;
    }

    /**
     * true (por defecto, y de nuevo tras stop()): el servicio tiene una configuracion mas nueva que
     * la empaquetada y la ofrece en ObtenerARConfiguracion; false: la app ya esta al dia.
     */
    public static void setConfiguracionNueva(boolean nueva) {
        configuracionNueva = nueva;
    }

    public static boolean isConfiguracionNueva() {
        return configuracionNueva;
    }

    public static int getVersionConfiguracion() {
        return configuracionNueva ? BaseConfiguracion.VERSION_EMPAQUETADA + 1 : BaseConfiguracion.VERSION_EMPAQUETADA;
    }

    public static Catalogo getCatalogo() {
        return catalogo;
    }

    public static Registro getRegistro() {
        return registro;
    }

    public static void main(String[] args) throws Exception {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : PUERTO;
        start(puerto);
        Runtime.getRuntime().addShutdownHook(new Thread(ServidorWSMovil::stop));
        System.out.println("WSMovil escuchando en http://127.0.0.1:" + puerto + RUTA_SERVICIO + " (Ctrl+C para terminar)");
    }

    // ------------------------------------------------------------------ HTTP

    private static void atender(HttpExchange intercambio) throws IOException {
        try {
            String ruta = intercambio.getRequestURI().getPath();
            String base = "http://" + host(intercambio);
            if (ruta.startsWith(RUTA_SERVICIO + "/")) {
                String resto = ruta.substring(RUTA_SERVICIO.length() + 1);
                if (resto.startsWith(METODO_IMAGEN + "/") && "GET".equals(intercambio.getRequestMethod())) {
                    servirImagen(intercambio, resto.substring(METODO_IMAGEN.length() + 1));
                } else if ("POST".equals(intercambio.getRequestMethod()) && !resto.contains("/")) {
                    atenderMetodo(intercambio, resto, base);
                } else {
                    enviar(intercambio, 404, "text/plain; charset=utf-8", "Endpoint no encontrado".getBytes(StandardCharsets.UTF_8));
                }
            } else if (ruta.startsWith(RUTA_DESCARGAS + "/") && "GET".equals(intercambio.getRequestMethod())) {
                servirArchivo(intercambio, ruta.substring(RUTA_DESCARGAS.length() + 1), base);
            } else {
                enviar(intercambio, 404, "text/plain; charset=utf-8", "No encontrado".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            enviar(intercambio, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            intercambio.close();
        }
    }

    /** host:puerto tal como la app lo pidio (la app arma las rutas de descarga con el). */
    private static String host(HttpExchange intercambio) {
        String host = intercambio.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + intercambio.getLocalAddress().getPort();
        }
        return host;
    }

    private static void enviar(HttpExchange intercambio, int codigo, String tipo, byte[] cuerpo) throws IOException {
        System.out.println("[WSMovil] " + intercambio.getRequestMethod() + " " + intercambio.getRequestURI().getPath()
                + " -> " + codigo);
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
        if (cuerpo.length > 0) {
            try (OutputStream salida = intercambio.getResponseBody()) {
                salida.write(cuerpo);
            }
        }
    }

    private static String leerCuerpo(HttpExchange intercambio) throws IOException {
        try (InputStream entrada = intercambio.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] bufer = new byte[4096];
            int leidos;
            while ((leidos = entrada.read(bufer)) != -1) {
                bytes.write(bufer, 0, leidos);
            }
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    private static void servirImagen(HttpExchange intercambio, String idYAncho) throws IOException {
        String[] partes = idYAncho.split("/");
        long id;
        int ancho;
        try {
            id = Long.parseLong(partes[0]);
            ancho = Integer.parseInt(partes[1]);
        } catch (RuntimeException e) {
            ancho = 0;
            id = 0;
        }
        if (ancho <= 0) {
            enviar(intercambio, 400, "text/plain; charset=utf-8", "Use ObtenerImagen/<id>/<ancho>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] png = null;
        Catalogo.Imagen imagen = catalogo.imagenFlyer(id);
        if (imagen != null) {
            png = Imagenes.png(imagen.id, imagen.palabra, imagen.anchoBase, imagen.altoBase, ancho);
        } else {
            Catalogo.Producto producto = catalogo.productoDeImagen(id);
            if (producto != null) {
                png = Imagenes.png(id, palabraDe(producto), 1, 1, ancho);
            }
        }
        if (png == null) {
            enviar(intercambio, 404, "text/plain; charset=utf-8", ("Imagen no encontrada: " + idYAncho).getBytes(StandardCharsets.UTF_8));
        } else {
            enviar(intercambio, 200, "image/png", png);
        }
    }

    private static void servirArchivo(HttpExchange intercambio, String nombre, String base) throws Exception {
        byte[] contenido;
        if (BaseConfiguracion.NOMBRE_ARCHIVO.equals(nombre)) {
            contenido = configuracionPublicada(base);
        } else if (BasePuntos.NOMBRE_ARCHIVO.equals(nombre)) {
            contenido = basePuntos();
        } else {
            enviar(intercambio, 404, "text/plain; charset=utf-8", ("Archivo no encontrado: " + nombre).getBytes(StandardCharsets.UTF_8));
            return;
        }
        enviar(intercambio, 200, "application/octet-stream", contenido);
    }

    /** La configuracion de la version actual del servicio, apuntando a la direccion pedida. */
    private static synchronized byte[] configuracionPublicada(String base) throws Exception {
        int version = getVersionConfiguracion();
        String url = base + RUTA_SERVICIO;
        String llave = "config-" + version + "-" + url;
        byte[] contenido = archivos.get(llave);
        if (contenido == null) {
            File archivo = new File(carpetaArchivos, "Configuracion-" + version + "-" + archivos.size() + ".sqlite");
            if (version > BaseConfiguracion.VERSION_EMPAQUETADA) {
                contenido = BaseConfiguracion.generarNueva(archivo, url);
            } else {
                BaseConfiguracion.escribir(archivo, version, url, BaseConfiguracion.GA_ID_EMPAQUETADO);
                contenido = Files.readAllBytes(archivo.toPath());
            }
            archivos.put(llave, contenido);
        }
        return contenido;
    }

    private static synchronized byte[] basePuntos() throws Exception {
        byte[] contenido = archivos.get(BasePuntos.NOMBRE_ARCHIVO);
        if (contenido == null) {
            contenido = BasePuntos.generar(new File(carpetaArchivos, BasePuntos.NOMBRE_ARCHIVO), catalogo);
            archivos.put(BasePuntos.NOMBRE_ARCHIVO, contenido);
        }
        return contenido;
    }

    // ------------------------------------------------------------------ metodos del servicio

    private static void atenderMetodo(HttpExchange intercambio, String metodo, String base) throws Exception {
        JsonElement parametros;
        try {
            parametros = JsonParser.parseString(leerCuerpo(intercambio)).getAsJsonObject().get("parametros");
        } catch (RuntimeException e) {
            enviar(intercambio, 400, "text/plain; charset=utf-8", "Se espera {\"parametros\": ...}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String resultado;
        switch (metodo) {
            case "ObtenerARConfiguracion":
                resultado = obtenerConfiguracion(parametros, base);
                break;
            case "ObtenerPuntosAtencion":
                resultado = obtenerPuntosAtencion(base);
                break;
            case "ObtenerBanner":
            case "ObtenerCatalogos":
            case "ObtenerOfertas":
            case "ObtenerPublicidades":
            case "ObtenerProductosDestacados":
            case "ObtenerProducto":
            case "ObtenerProducto_X_CodigoBarra":
            case "ObtenerTienda":
            case "ObtenerCategoria":
            case "RegistrarDispositivo":
                resultado = Cifrado.encriptar(metodoCifrado(metodo, parametros, base));
                break;
            default:
                enviar(intercambio, 404, "text/plain; charset=utf-8", ("Metodo desconocido: " + metodo).getBytes(StandardCharsets.UTF_8));
                return;
        }
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty(metodo + "Result", resultado);
        enviar(intercambio, 200, "application/json; charset=utf-8", respuesta.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String respuesta(int codigo, String mensaje, JsonElement objeto) {
        JsonObject r = new JsonObject();
        r.addProperty("Codigo", codigo);
        r.addProperty("Mensaje", mensaje);
        r.add("Objeto", objeto);
        return r.toString();
    }

    static String exito(JsonElement objeto) {
        return respuesta(0, "", objeto);
    }

    /** El texto de Parametro.Objeto (la app envia {"Objeto": "..."}; ObtenerCategoria envia ""). */
    static String leerObjeto(String texto) {
        String t = texto.trim();
        if (t.startsWith("{")) {
            JsonElement objeto = JsonParser.parseString(t).getAsJsonObject().get("Objeto");
            return objeto == null || objeto.isJsonNull() ? "" : objeto.getAsString();
        }
        return t;
    }

    /** Version de la app en ObtenerARConfiguracion: si es anterior, la ruta de la nueva. */
    private static String obtenerConfiguracion(JsonElement parametros, String base) {
        int versionApp;
        try {
            versionApp = parametros.getAsInt();
        } catch (RuntimeException e) {
            return respuesta(1, "Versión no válida", new JsonPrimitive(""));
        }
        int versionServicio = getVersionConfiguracion();
        JsonObject objeto = new JsonObject();
        objeto.addProperty("Ruta", versionApp < versionServicio
                ? base + RUTA_DESCARGAS + "/" + BaseConfiguracion.NOMBRE_ARCHIVO : "");
        objeto.addProperty("Version", versionServicio);
        return exito(objeto);
    }

    /** Parametros en claro ({"Objeto": version local}); la app compara la version y descarga si difiere. */
    private static String obtenerPuntosAtencion(String base) {
        JsonObject objeto = new JsonObject();
        objeto.addProperty("Ruta", base + RUTA_DESCARGAS + "/" + BasePuntos.NOMBRE_ARCHIVO);
        objeto.addProperty("Version", VERSION_PUNTOS);
        return exito(objeto);
    }

    private static String metodoCifrado(String metodo, JsonElement parametros, String base) {
        String objeto;
        try {
            objeto = leerObjeto(Cifrado.desencriptar(parametros.getAsString()));
        } catch (Exception e) {
            return respuesta(3, "No se pudieron leer los parámetros", new JsonPrimitive(""));
        }
        switch (metodo) {
            case "ObtenerBanner":
                return flyers(Catalogo.TIPO_BANNER, objeto);
            case "ObtenerCatalogos":
                return flyers(Catalogo.TIPO_CATALOGO, objeto);
            case "ObtenerOfertas":
                return flyers(Catalogo.TIPO_OFERTA, objeto);
            case "ObtenerPublicidades":
                return flyers(Catalogo.TIPO_PUBLICIDAD, objeto);
            case "ObtenerProductosDestacados":
                return destacados(objeto, base);
            case "ObtenerProducto":
                return buscarProducto(objeto, base);
            case "ObtenerProducto_X_CodigoBarra":
                return productoPorCodigoBarra(objeto, base);
            case "ObtenerTienda":
                return tiendas(objeto);
            case "ObtenerCategoria":
                return categorias();
            default:
                return registrar(objeto);
        }
    }

    private static String flyers(int tipo, String ultimaFecha) {
        JsonArray lista = new JsonArray();
        for (Catalogo.Flyer f : catalogo.flyersDesde(tipo, Catalogo.leerFecha(ultimaFecha))) {
            lista.add(flyerJson(f));
        }
        return exito(lista);
    }

    private static String destacados(String ultimaFecha, String base) {
        JsonArray lista = new JsonArray();
        for (Catalogo.Producto p : catalogo.destacadosDesde(Catalogo.leerFecha(ultimaFecha))) {
            lista.add(productoDestacadoJson(p, base));
        }
        return exito(lista);
    }

    /** "texto|pagina" (la app manda el texto en minusculas y sin tildes). */
    private static String buscarProducto(String objeto, String base) {
        int separador = objeto.lastIndexOf('|');
        Integer pagina = null;
        if (separador >= 0) {
            try {
                pagina = Integer.valueOf(objeto.substring(separador + 1).trim());
            } catch (NumberFormatException e) {
                pagina = null;
            }
        }
        if (pagina == null) {
            return respuesta(1, "La búsqueda debe tener la forma texto|página", new JsonPrimitive(""));
        }
        String texto = objeto.substring(0, separador);
        JsonArray lista = new JsonArray();
        for (Catalogo.Producto p : catalogo.buscarPagina(texto, pagina)) {
            lista.add(productoGson(p, pagina, base));
        }
        return exito(lista);
    }

    private static String productoPorCodigoBarra(String codigo, String base) {
        Catalogo.Producto p = catalogo.porCodigoBarra(codigo);
        if (p == null) {
            return respuesta(1, "No se encontró ningún producto con el código " + codigo.trim() + ".",
                    new JsonPrimitive(""));
        }
        return exito(productoGson(p, 1, base));
    }

    private static String tiendas(String codigoProducto) {
        JsonArray lista = new JsonArray();
        for (Map.Entry<Catalogo.Tienda, Integer> e : catalogo.stockDe(codigoProducto).entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("nombreTienda", e.getKey().nombre);
            t.addProperty("estadoProducto", e.getValue() > 0 ? 1 : 0);
            t.addProperty("codProducto", Integer.parseInt(codigoProducto.trim()));
            lista.add(t);
        }
        return exito(lista);
    }

    private static String categorias() {
        JsonObject objeto = new JsonObject();
        for (Map.Entry<Integer, String> c : catalogo.getCategorias().entrySet()) {
            objeto.addProperty(String.valueOf(c.getKey()), c.getValue());
        }
        return exito(objeto);
    }

    /**
     * "pushId|ANDROID|imei" registra el dispositivo; la suscripcion
     * "ids|nombre|apellido|sexo|fechaNac|telefono|correo|pushId|ANDROID|imei" ademas guarda al
     * suscriptor. Ambas responden el id del dispositivo.
     */
    private static String registrar(String objeto) {
        String[] partes = objeto.split("\\|", -1);
        if (partes.length == 3) {
            if (partes[0].trim().isEmpty()) {
                return respuesta(1, "Falta el identificador push del dispositivo", new JsonPrimitive(""));
            }
            Registro.Dispositivo d = registro.registrarDispositivo(partes[0], partes[1], partes[2]);
            return exito(new JsonPrimitive(String.valueOf(d.id)));
        }
        if (partes.length == 10) {
            List<Integer> ids = new ArrayList<>();
            for (String id : partes[0].split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                Integer idCategoria;
                try {
                    idCategoria = Integer.valueOf(id.trim());
                } catch (NumberFormatException e) {
                    idCategoria = null;
                }
                if (idCategoria == null || !catalogo.getCategorias().containsKey(idCategoria)) {
                    return respuesta(1, "Categoría no válida: " + id, new JsonPrimitive(""));
                }
                ids.add(idCategoria);
            }
            if (ids.isEmpty()) {
                return respuesta(1, "Elija al menos una categoría", new JsonPrimitive(""));
            }
            if (partes[7].trim().isEmpty()) {
                return respuesta(1, "Falta el identificador push del dispositivo", new JsonPrimitive(""));
            }
            Registro.Dispositivo d = registro.registrarDispositivo(partes[7], partes[8], partes[9]);
            registro.suscribir(new Registro.Suscriptor(d.id, ids, partes[1], partes[2], partes[3],
                    partes[4], partes[5], partes[6]));
            return exito(new JsonPrimitive(String.valueOf(d.id)));
        }
        return respuesta(1, "Formato de registro no válido", new JsonPrimitive(""));
    }

    // ------------------------------------------------------------------ JSON de entidades

    /**
     * Claves de Flyer(JSONObject) e Imagen(JSONObject) de la app. LinkFacebook es una bandera
     * ("true" muestra el boton de compartir); LinkYoutube y LinkWeb son direcciones o null.
     */
    static JsonObject flyerJson(Catalogo.Flyer f) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", f.id);
        o.addProperty("Titulo", f.titulo);
        o.addProperty("Descripcion", f.descripcion);
        o.addProperty("FechaInicio", Catalogo.escribirFecha(f.fechaInicio));
        o.addProperty("FechaExpiracion", Catalogo.escribirFecha(f.fechaExpiracion));
        o.addProperty("Habilitado", f.habilitado);
        o.addProperty("LinkFacebook", String.valueOf(f.compartirFacebook));
        o.add("LinkYoutube", texto(f.linkYoutube));
        o.add("LinkWeb", texto(f.linkWeb));
        JsonArray imagenes = new JsonArray();
        for (Catalogo.Imagen imagen : f.imagenes) {
            JsonObject i = new JsonObject();
            i.addProperty("Id", imagen.id);
            i.addProperty("Posicion", imagen.posicion);
            imagenes.add(i);
        }
        o.add("Imagenes", imagenes);
        return o;
    }

    private static JsonElement texto(String valor) {
        return valor == null ? JsonNull.INSTANCE : new JsonPrimitive(valor);
    }

    private static String urlImagenProducto(Catalogo.Producto p, String base) {
        return base + RUTA_SERVICIO + "/" + METODO_IMAGEN + "/" + p.getIdImagen() + "/600";
    }

    private static String palabraDe(Catalogo.Producto p) {
        return p.nombre.split(" ")[0];
    }

    /** PNG del producto en Base64 (lo que la app decodifica de ImagenFisica / imagen). */
    private static String imagenProducto(Catalogo.Producto p) {
        return imagenesProducto.computeIfAbsent(p.id, id -> {
            try {
                return Base64.getEncoder().encodeToString(
                        Imagenes.png(p.getIdImagen(), palabraDe(p), 1, 1, ANCHO_IMAGEN_PRODUCTO));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Claves de Producto(JSONObject), para ObtenerProductosDestacados. */
    static JsonObject productoDestacadoJson(Catalogo.Producto p, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("ProductoId", p.id);
        o.addProperty("ProductoCodigo", p.codigo);
        o.addProperty("ProductoNombre", p.nombre);
        o.addProperty("ProductoDescripcion", p.descripcion);
        o.addProperty("ProductoPrecio", p.precio);
        o.add("ProductoPaginacion", JsonNull.INSTANCE);
        o.addProperty("ProductoUrl", urlImagenProducto(p, base));
        o.addProperty("ProductoFechaInicial", Catalogo.escribirFecha(p.fechaInicio));
        o.addProperty("ProductoFechaFinal", Catalogo.escribirFecha(p.fechaFin));
        o.addProperty("Habilitado", p.habilitado);
        o.addProperty("ImagenFisica", imagenProducto(p));
        return o;
    }

    /** Nombres de campo de entidades.Producto (Gson), para ObtenerProducto y la busqueda por codigo. */
    static JsonObject productoGson(Catalogo.Producto p, int pagina, String base) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("codProducto", p.codigo);
        o.addProperty("codBarra", p.codigoBarra);
        o.addProperty("nombreProducto", p.nombre);
        o.addProperty("descripcionProducto", p.descripcion);
        o.addProperty("precio", p.precio);
        o.addProperty("paginacion", pagina);
        o.addProperty("url", urlImagenProducto(p, base));
        o.addProperty("fechaInicio", iso.format(p.fechaInicio));
        o.addProperty("fechaFin", iso.format(p.fechaFin));
        o.addProperty("habilitado", p.habilitado);
        o.addProperty("imagen", imagenProducto(p));
        return o;
    }
}
