package wsmovil;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Datos semilla del servicio WSMovil (reemplazo de prueba) y las consultas sobre ellos:
 * productos (codigo, codigo de barras EAN-13, precio, imagen, vigencia, destacado), flyers de
 * tipo 1 publicidad, 2 ofertas, 3 catalogos y 4 banners (paginas y links), tiendas con stock por
 * producto, categorias y puntos de atencion (horarios, telefonos, servicios). Las fechas se
 * calculan desde el dia en que se crea el catalogo, asi que siempre rodean a "hoy".
 */
public class Catalogo {

    public static final int TIPO_PUBLICIDAD = 1;
    public static final int TIPO_OFERTA = 2;
    public static final int TIPO_CATALOGO = 3;
    public static final int TIPO_BANNER = 4;

    /** Productos por pagina de ObtenerProducto ("texto|pagina"). */
    public static final int PRODUCTOS_POR_PAGINA = 5;

    /** Formato de fechas de la app (Utils.getDate), p. ej. "1990-10-10T00:00:00". */
    public static final String FORMATO_FECHA = "yyyy-MM-dd'T'HH:mm:ss";

    /** Los ids de imagen de producto se apartan de los de flyer con este desplazamiento. */
    public static final long BASE_IMAGEN_PRODUCTO = 5000;

    public static final int POSICION_PORTADA = 1;
    public static final int POSICION_PAGINA = 2;

    public static class Producto {
        public final long id;
        public final String codigo;
        public final String codigoBarra;
        public final String nombre;
        public final String descripcion;
        public final String precio;
        public final int categoria;
        public final boolean destacado;
        public final boolean habilitado;
        public final Date fechaInicio;
        public final Date fechaFin;
        public final Date fechaModificacion;

        Producto(long id, String codigo, String codigoBarra, String nombre, String descripcion,
                 String precio, int categoria, boolean destacado, boolean habilitado,
                 Date fechaInicio, Date fechaFin, Date fechaModificacion) {
            this.id = id;
            this.codigo = codigo;
            this.codigoBarra = codigoBarra;
            this.nombre = nombre;
            this.descripcion = descripcion;
            this.precio = precio;
            this.categoria = categoria;
            this.destacado = destacado;
            this.habilitado = habilitado;
            this.fechaInicio = fechaInicio;
            this.fechaFin = fechaFin;
            this.fechaModificacion = fechaModificacion;
        }

        public long getIdImagen() {
            return BASE_IMAGEN_PRODUCTO + id;
        }
    }

    /** Imagen de un flyer: Posicion 1 es la portada, Posicion 2 cada pagina interior. */
    public static class Imagen {
        public final long id;
        public final long idFlyer;
        public final int posicion;
        /** Palabra que se dibuja en la imagen. */
        public final String palabra;
        public final int anchoBase;
        public final int altoBase;

        Imagen(long id, long idFlyer, int posicion, String palabra, int anchoBase, int altoBase) {
            this.id = id;
            this.idFlyer = idFlyer;
            this.posicion = posicion;
            this.palabra = palabra;
            this.anchoBase = anchoBase;
            this.altoBase = altoBase;
        }
    }

    public static class Flyer {
        public final long id;
        public final int tipo;
        public final String titulo;
        public final String descripcion;
        public final Date fechaInicio;
        public final Date fechaExpiracion;
        public final Date fechaModificacion;
        public final boolean habilitado;
        /** Se puede compartir en Facebook (la app lo recibe como LinkFacebook "true"). */
        public final boolean compartirFacebook;
        public final String linkYoutube;
        public final String linkWeb;
        public final List<Imagen> imagenes = new ArrayList<>();

        Flyer(long id, int tipo, String titulo, String descripcion, Date fechaInicio,
              Date fechaExpiracion, Date fechaModificacion, boolean habilitado,
              boolean compartirFacebook, String linkYoutube, String linkWeb) {
            this.id = id;
            this.tipo = tipo;
            this.titulo = titulo;
            this.descripcion = descripcion;
            this.fechaInicio = fechaInicio;
            this.fechaExpiracion = fechaExpiracion;
            this.fechaModificacion = fechaModificacion;
            this.habilitado = habilitado;
            this.compartirFacebook = compartirFacebook;
            this.linkYoutube = linkYoutube;
            this.linkWeb = linkWeb;
        }

        public Imagen getPortada() {
            for (Imagen imagen : imagenes) {
                if (imagen.posicion == POSICION_PORTADA) {
                    return imagen;
                }
            }
            return null;
        }
    }

    public static class Tienda {
        public final long id;
        public final String nombre;
        /** codigo de producto -> unidades en stock. Solo los productos que la tienda maneja. */
        public final Map<String, Integer> stock = new LinkedHashMap<>();

        Tienda(long id, String nombre) {
            this.id = id;
            this.nombre = nombre;
        }
    }

    public static class Horario {
        public final long id;
        /** Etiqueta de dias que PuntoAtencion.estaAbierto compara con el dia de hoy. */
        public final String dias;
        public final String desde;
        public final String hasta;
        public final String desde1;
        public final String hasta1;

        Horario(long id, String dias, String desde, String hasta, String desde1, String hasta1) {
            this.id = id;
            this.dias = dias;
            this.desde = desde;
            this.hasta = hasta;
            this.desde1 = desde1;
            this.hasta1 = hasta1;
        }
    }

    public static class Servicio {
        public final long id;
        public final String nombre;

        Servicio(long id, String nombre) {
            this.id = id;
            this.nombre = nombre;
        }
    }

    public static class PuntoAtencion {
        public final long id;
        public final String nombre;
        public final String direccion;
        public final String categoria;
        public final String latitud;
        public final String longitud;
        public final boolean habilitado;
        public final long idImagen;
        public final List<String> telefonos = new ArrayList<>();
        public final List<Long> idHorarios = new ArrayList<>();
        public final List<Long> idServicios = new ArrayList<>();

        PuntoAtencion(long id, String nombre, String direccion, String categoria, String latitud,
                      String longitud, boolean habilitado, long idImagen) {
            this.id = id;
            this.nombre = nombre;
            this.direccion = direccion;
            this.categoria = categoria;
            this.latitud = latitud;
            this.longitud = longitud;
            this.habilitado = habilitado;
            this.idImagen = idImagen;
        }
    }

    private final LocalDate hoy;
    private final List<Producto> productos = new ArrayList<>();
    private final List<Flyer> flyers = new ArrayList<>();
    private final List<Tienda> tiendas = new ArrayList<>();
    private final Map<Integer, String> categorias = new LinkedHashMap<>();
    private final List<Horario> horarios = new ArrayList<>();
    private final List<Servicio> servicios = new ArrayList<>();
    private final List<PuntoAtencion> puntos = new ArrayList<>();

    public Catalogo() {
        this(LocalDate.now());
    }

    public Catalogo(LocalDate hoy) {
        this.hoy = hoy;
        cargarCategorias();
        cargarProductos();
        cargarFlyers();
        cargarTiendas();
        cargarPuntos();
    }

    // ------------------------------------------------------------------ semilla

    private Date dia(int desplazamiento) {
        return Date.from(hoy.plusDays(desplazamiento).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private Date finDeDia(int desplazamiento) {
        LocalDateTime fin = hoy.plusDays(desplazamiento).atTime(23, 59, 59);
        return Date.from(fin.atZone(ZoneId.systemDefault()).toInstant());
    }

    private void cargarCategorias() {
        categorias.put(1, "Abarrotes");
        categorias.put(2, "Lácteos");
        categorias.put(3, "Bebidas");
        categorias.put(4, "Limpieza del hogar");
        categorias.put(5, "Cuidado personal");
        categorias.put(6, "Electrodomésticos");
    }

    private void producto(long id, String nombre, String descripcion, String precio, int categoria,
                          boolean destacado, int inicio, int fin) {
        String codigo = String.valueOf(10000 + id);
        productos.add(new Producto(id, codigo, ean13("777" + String.format("%09d", 4500000 + id)),
                nombre, descripcion, precio, categoria, destacado, true,
                dia(inicio), finDeDia(fin), dia(Math.min(inicio, -1))));
    }

    /** Agrega el digito de control EAN-13 a los 12 primeros digitos. */
    static String ean13(String doceDigitos) {
        int suma = 0;
        for (int i = 0; i < 12; i++) {
            int d = doceDigitos.charAt(i) - '0';
            suma += (i % 2 == 0) ? d : d * 3;
        }
        return doceDigitos + ((10 - suma % 10) % 10);
    }

    private void cargarProductos() {
        producto(1, "Leche entera 1 L", "Leche entera pasteurizada en bolsa de un litro.", "6.50", 2, true, -10, 30);
        producto(2, "Leche deslactosada 1 L", "Leche semidescremada sin lactosa, caja de un litro.", "8.90", 2, true, -10, 30);
        producto(3, "Leche en polvo 400 g", "Leche entera en polvo, lata de 400 gramos.", "32.00", 2, false, -30, 60);
        producto(4, "Yogur bebible de frutilla 1 L", "Yogur bebible elaborado con leche fresca, sabor frutilla.", "11.50", 2, true, -5, 10);
        producto(5, "Queso criollo 500 g", "Queso fresco de leche de vaca, pieza de medio kilo.", "28.00", 2, false, -30, 60);
        producto(6, "Mantequilla con sal 200 g", "Mantequilla de leche de vaca con sal, barra de 200 g.", "14.50", 2, false, -30, 60);
        producto(7, "Leche condensada 395 g", "Leche condensada azucarada en lata.", "12.00", 2, false, -30, 60);
        producto(8, "Dulce de leche 500 g", "Dulce de leche tradicional en pote.", "18.50", 2, false, -30, 60);
        producto(9, "Café molido 250 g", "Café de los Yungas tostado y molido.", "24.00", 3, true, -3, 15);
        producto(10, "Azúcar blanca 1 kg", "Azúcar refinada en bolsa de un kilo.", "7.00", 1, false, -30, 60);
        producto(11, "Arroz grano de oro 1 kg", "Arroz de grano largo seleccionado.", "9.50", 1, false, -30, 60);
        producto(12, "Aceite de girasol 900 ml", "Aceite vegetal de girasol en botella.", "15.00", 1, true, -2, 12);
        producto(13, "Fideo tallarín 400 g", "Fideo de sémola de trigo tipo tallarín.", "5.50", 1, false, -30, 60);
        producto(14, "Jugo de naranja 2 L", "Jugo de naranja natural sin azúcar añadida.", "16.00", 3, false, -30, 60);
        producto(15, "Jabón de tocador, 3 unidades", "Jabón de glicerina con aroma a manzanilla.", "13.50", 5, false, -30, 60);
        producto(16, "Detergente en polvo 1 kg", "Detergente para ropa blanca y de color.", "21.00", 4, true, -1, 20);
        producto(17, "Papel higiénico, 4 rollos", "Papel higiénico doble hoja.", "10.50", 4, false, -30, 60);
        producto(18, "Licuadora 1,5 L 600 W", "Licuadora de vaso de vidrio con cinco velocidades.", "389.00", 6, true, -7, 25);
        producto(19, "Plancha a vapor", "Plancha a vapor con suela antiadherente (venta solo en línea).", "245.00", 6, false, -30, 60);
        // Destacado cuya vigencia ya termino: el servicio no lo envia.
        producto(20, "Panetón navideño 900 g", "Panetón con frutas confitadas.", "35.00", 1, true, -60, -5);
    }

    /** La primera palabra es la portada (Posicion 1); las demas, paginas (Posicion 2). */
    private Flyer flyer(long id, int tipo, String titulo, String descripcion, int inicio, int fin,
                        boolean facebook, String youtube, String web, String portada, String... paginas) {
        Flyer f = new Flyer(id, tipo, titulo, descripcion, dia(inicio), finDeDia(fin),
                dia(Math.min(inicio, -1)), true, facebook, youtube, web);
        boolean banner = tipo == TIPO_BANNER;
        f.imagenes.add(new Imagen(id * 10 + 1, id, POSICION_PORTADA, portada,
                banner ? 1080 : 600, banner ? 270 : 800));
        for (int i = 0; i < paginas.length; i++) {
            f.imagenes.add(new Imagen(id * 10 + i + 2, id, POSICION_PAGINA, paginas[i], 600, 800));
        }
        flyers.add(f);
        return f;
    }

    private void cargarFlyers() {
        String web = "https://www.fenririo.com.bo";
        // 1: publicidad (revistas: portada y paginas)
        flyer(101, TIPO_PUBLICIDAD, "Revista de temporada", "Todo para tu hogar en nuestra revista del mes.",
                -3, 20, true, "https://www.youtube.com/watch?v=fenririo101", web + "/revista",
                "Revista", "Hogar", "Cocina", "Limpieza");
        flyer(102, TIPO_PUBLICIDAD, "Feria de la canasta familiar", "Precios bajos en los productos de cada día.",
                -1, 6, false, null, web + "/feria", "Feria", "Canasta", "Precios");
        // Empieza en el futuro: el servicio la envia y la app no la muestra hasta su fecha.
        flyer(103, TIPO_PUBLICIDAD, "Aniversario FenriRio", "Celebra con nosotros: sorteos y descuentos.",
                5, 30, true, null, null, "Aniversario", "Sorteos");
        // Ya vencida: el servicio no la envia.
        flyer(104, TIPO_PUBLICIDAD, "Vuelta a clases", "Útiles escolares al mejor precio.",
                -40, -2, false, null, null, "Clases", "Útiles");
        // 2: ofertas
        flyer(201, TIPO_OFERTA, "2x1 en lácteos", "Lleva dos yogures bebibles y paga uno.",
                -2, 5, true, null, web + "/ofertas/lacteos", "Lácteos");
        flyer(202, TIPO_OFERTA, "20% en limpieza", "Descuento en detergentes y papel higiénico.",
                0, 10, false, "https://www.youtube.com/watch?v=fenririo202", null, "Limpieza");
        flyer(203, TIPO_OFERTA, "Martes de frutas y verduras", "Frutas y verduras frescas a precio de feria.",
                -7, 7, false, null, null, "Frutas");
        // 3: catalogos
        flyer(301, TIPO_CATALOGO, "Catálogo de electrodomésticos", "Licuadoras, planchas y más con garantía.",
                -10, 30, false, null, web + "/catalogos/electro", "Electro", "Cocina", "Planchado", "Garantía");
        flyer(302, TIPO_CATALOGO, "Catálogo de bebidas", "Jugos, cafés y refrescos para toda ocasión.",
                -1, 45, true, "https://www.youtube.com/watch?v=fenririo302", null, "Bebidas", "Café", "Jugos");
        // 4: banners
        flyer(401, TIPO_BANNER, "Envío gratis", "Envío gratis en compras desde Bs. 200.",
                -5, 15, false, null, web + "/envios", "Envío gratis");
        flyer(402, TIPO_BANNER, "Nuevas sucursales", "Visita nuestras nuevas sucursales.",
                -5, 15, false, null, null, "Sucursales");
        flyer(403, TIPO_BANNER, "Catálogo digital", "Descarga nuestro catálogo digital.",
                -1, 30, false, null, web + "/catalogos", "Catálogo");
    }

    private Tienda tienda(long id, String nombre, Object... codigoYUnidades) {
        Tienda t = new Tienda(id, nombre);
        for (int i = 0; i < codigoYUnidades.length; i += 2) {
            t.stock.put((String) codigoYUnidades[i], (Integer) codigoYUnidades[i + 1]);
        }
        tiendas.add(t);
        return t;
    }

    private void cargarTiendas() {
        tienda(1, "FenriRio Centro", "10001", 120, "10002", 40, "10003", 15, "10004", 0, "10005", 8,
                "10006", 22, "10007", 30, "10008", 12, "10009", 18, "10010", 200, "10011", 150,
                "10012", 60, "10013", 90, "10014", 25, "10015", 44, "10016", 0, "10017", 70, "10018", 3,
                "10020", 0);
        tienda(2, "FenriRio Equipetrol", "10001", 35, "10002", 0, "10003", 6, "10004", 14, "10005", 0,
                "10009", 9, "10010", 80, "10011", 0, "10012", 16, "10014", 11, "10016", 19, "10018", 0);
        tienda(3, "FenriRio Plan 3000", "10001", 0, "10003", 10, "10006", 5, "10007", 0, "10010", 45,
                "10011", 38, "10013", 27, "10015", 0, "10016", 12, "10017", 33);
        tienda(4, "FenriRio Norte", "10001", 64, "10002", 21, "10004", 7, "10008", 4, "10009", 0,
                "10012", 28, "10014", 0, "10016", 8, "10018", 5);
        tienda(5, "FenriRio Cochabamba", "10001", 50, "10002", 12, "10005", 9, "10009", 30, "10012", 0,
                "10018", 2);
        // "10019" (Plancha a vapor) no figura en ninguna tienda: solo venta en linea.
    }

    private PuntoAtencion punto(long id, String nombre, String direccion, String categoria,
                                String latitud, String longitud, String[] telefonos, long[] horariosPunto,
                                long[] serviciosPunto) {
        PuntoAtencion p = new PuntoAtencion(id, nombre, direccion, categoria, latitud, longitud, true, id);
        Collections.addAll(p.telefonos, telefonos);
        for (long h : horariosPunto) {
            p.idHorarios.add(h);
        }
        for (long s : serviciosPunto) {
            p.idServicios.add(s);
        }
        puntos.add(p);
        return p;
    }

    private void cargarPuntos() {
        horarios.add(new Horario(1, "Lunes - Sábado", "08:00", "13:00", "14:30", "21:00"));
        horarios.add(new Horario(2, "dom", "09:00", "13:00", "00:00", "00:00"));
        horarios.add(new Horario(3, "lun, mar, mie, jue, vie", "08:30", "12:30", "14:30", "18:30"));
        horarios.add(new Horario(4, "lun, mar, mie, jue, vie, sab, dom", "00:00", "23:59", "00:00", "00:00"));

        servicios.add(new Servicio(1, "Supermercado"));
        servicios.add(new Servicio(2, "Electrodomésticos"));
        servicios.add(new Servicio(3, "Cobro de servicios básicos"));
        servicios.add(new Servicio(4, "Servicio técnico"));
        servicios.add(new Servicio(5, "Estacionamiento"));

        punto(1, "FenriRio Centro", "Calle 24 de Septiembre 150, Plaza principal", "Tienda",
                "-17.783400", "-63.182100", new String[]{"3-3345678", "3-3345679"},
                new long[]{1, 2}, new long[]{1, 2, 3});
        punto(2, "FenriRio Equipetrol", "Av. San Martín 600, Equipetrol", "Tienda",
                "-17.765000", "-63.196000", new String[]{"3-3412233"},
                new long[]{1, 2}, new long[]{1, 5});
        punto(3, "FenriRio Plan 3000", "Av. Paurito y 2do anillo, Plan 3000", "Tienda",
                "-17.829000", "-63.124000", new String[]{"3-3627788", "70012345"},
                new long[]{1}, new long[]{1, 3});
        punto(4, "FenriRio Norte", "Av. Banzer km 6, zona Norte", "Tienda",
                "-17.730000", "-63.165000", new String[]{"3-3440011"},
                new long[]{1, 2}, new long[]{1, 2, 5});
        punto(5, "FenriRio Cochabamba", "Av. Heroínas E-350, Cochabamba", "Tienda",
                "-17.393500", "-66.157000", new String[]{"4-4251122"},
                new long[]{1}, new long[]{1, 2});
        punto(6, "Servicio Técnico FenriRio", "Av. Cañoto 420", "Servicio técnico",
                "-17.789000", "-63.188000", new String[]{"3-3398877"},
                new long[]{3}, new long[]{4});
        punto(7, "FenriRio Express Aeropuerto", "Aeropuerto Viru Viru, hall nacional", "Tienda",
                "-17.644800", "-63.135400", new String[]{"3-3851000"},
                new long[]{4}, new long[]{1});
        // Sin horarios: la app lo muestra siempre cerrado.
        punto(8, "Depósito Parque Industrial", "Parque Industrial, manzana 12", "Depósito",
                "-17.766000", "-63.123000", new String[]{"3-3466500"},
                new long[]{}, new long[]{});
    }

    // ------------------------------------------------------------------ consultas

    public LocalDate getHoy() {
        return hoy;
    }

    public Map<Integer, String> getCategorias() {
        return Collections.unmodifiableMap(categorias);
    }

    public List<Producto> getProductos() {
        return Collections.unmodifiableList(productos);
    }

    public List<Flyer> getFlyers() {
        return Collections.unmodifiableList(flyers);
    }

    public List<Tienda> getTiendas() {
        return Collections.unmodifiableList(tiendas);
    }

    public List<Horario> getHorarios() {
        return Collections.unmodifiableList(horarios);
    }

    public List<Servicio> getServicios() {
        return Collections.unmodifiableList(servicios);
    }

    public List<PuntoAtencion> getPuntos() {
        return Collections.unmodifiableList(puntos);
    }

    /** Lee una fecha en el formato de la app; null si el texto no la trae. */
    public static Date leerFecha(String texto) {
        if (texto == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMATO_FECHA, Locale.US).parse(texto.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String escribirFecha(Date fecha) {
        return new SimpleDateFormat(FORMATO_FECHA, Locale.US).format(fecha);
    }

    private Date inicioDeHoy() {
        return dia(0);
    }

    /**
     * Flyers del tipo que siguen vigentes (no vencidos) y que cambiaron despues de la ultima
     * fecha que la app consulto; sin fecha legible se envian todos los vigentes.
     */
    public List<Flyer> flyersDesde(int tipo, Date ultimaConsulta) {
        List<Flyer> resultado = new ArrayList<>();
        Date hoy0 = inicioDeHoy();
        for (Flyer f : flyers) {
            if (f.tipo != tipo || !f.habilitado || f.fechaExpiracion.before(hoy0)) {
                continue;
            }
            if (ultimaConsulta != null && !f.fechaModificacion.after(ultimaConsulta)) {
                continue;
            }
            resultado.add(f);
        }
        return resultado;
    }

    /** Productos destacados vigentes que cambiaron despues de la ultima consulta de la app. */
    public List<Producto> destacadosDesde(Date ultimaConsulta) {
        List<Producto> resultado = new ArrayList<>();
        Date hoy0 = inicioDeHoy();
        for (Producto p : productos) {
            if (!p.destacado || !p.habilitado || p.fechaFin.before(hoy0)) {
                continue;
            }
            if (ultimaConsulta != null && !p.fechaModificacion.after(ultimaConsulta)) {
                continue;
            }
            resultado.add(p);
        }
        return resultado;
    }

    /** Minusculas y sin tildes, como UtilsFenririo.stripAccents deja el texto en la app. */
    public static String normalizar(String texto) {
        String sinTildes = Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return sinTildes.toLowerCase(Locale.ROOT);
    }

    /** Todos los productos habilitados cuyo nombre, descripcion o codigo contienen el texto. */
    public List<Producto> buscar(String texto) {
        String buscado = normalizar(texto);
        List<Producto> resultado = new ArrayList<>();
        for (Producto p : productos) {
            if (!p.habilitado) {
                continue;
            }
            if (normalizar(p.nombre).contains(buscado) || normalizar(p.descripcion).contains(buscado)
                    || p.codigo.equals(buscado) || p.codigoBarra.equals(buscado)) {
                resultado.add(p);
            }
        }
        return resultado;
    }

    /** La pagina pedida (desde 1) de la busqueda; vacia cuando ya no hay mas resultados. */
    public List<Producto> buscarPagina(String texto, int pagina) {
        List<Producto> todos = buscar(texto);
        int desde = (pagina - 1) * PRODUCTOS_POR_PAGINA;
        if (pagina < 1 || desde >= todos.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(todos.subList(desde, Math.min(todos.size(), desde + PRODUCTOS_POR_PAGINA)));
    }

    public Producto porCodigoBarra(String codigoBarra) {
        String buscado = codigoBarra == null ? "" : codigoBarra.trim();
        for (Producto p : productos) {
            if (p.habilitado && p.codigoBarra.equals(buscado)) {
                return p;
            }
        }
        return null;
    }

    public Producto porCodigo(String codigo) {
        String buscado = codigo == null ? "" : codigo.trim();
        for (Producto p : productos) {
            if (p.codigo.equals(buscado)) {
                return p;
            }
        }
        return null;
    }

    /** Tiendas que manejan el producto, con sus unidades (0 = sin stock). */
    public Map<Tienda, Integer> stockDe(String codigoProducto) {
        Map<Tienda, Integer> resultado = new LinkedHashMap<>();
        for (Tienda t : tiendas) {
            Integer unidades = t.stock.get(codigoProducto == null ? "" : codigoProducto.trim());
            if (unidades != null) {
                resultado.put(t, unidades);
            }
        }
        return resultado;
    }

    public Imagen imagenFlyer(long idImagen) {
        for (Flyer f : flyers) {
            for (Imagen imagen : f.imagenes) {
                if (imagen.id == idImagen) {
                    return imagen;
                }
            }
        }
        return null;
    }

    public Producto productoDeImagen(long idImagen) {
        for (Producto p : productos) {
            if (p.getIdImagen() == idImagen) {
                return p;
            }
        }
        return null;
    }
}
