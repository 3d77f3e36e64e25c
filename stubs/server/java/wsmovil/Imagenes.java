package wsmovil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Imagenes del servicio WSMovil (reemplazo de prueba): cada id tiene un color propio y la imagen
 * lleva una palabra centrada; se dibuja al ancho pedido conservando la proporcion base.
 */
public final class Imagenes {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Imagenes() {
    }

    /** Color solido del id (tono repartido con la razon aurea, siempre el mismo para un id). */
    public static Color colorDe(long id) {
        float tono = (float) ((id * 0.618033988749895) % 1.0);
        return Color.getHSBColor(tono, 0.55f, 0.85f);
    }

    /** PNG de ancho x (ancho * altoBase / anchoBase). */
    public static byte[] png(long id, String palabra, int anchoBase, int altoBase, int ancho) throws IOException {
        int alto = Math.max(1, Math.round(ancho * (float) altoBase / anchoBase));
        BufferedImage imagen = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagen.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(colorDe(id));
            g.fillRect(0, 0, ancho, alto);
            int tamano = Math.max(8, Math.min(alto / 3, ancho / Math.max(4, palabra.length() + 2)));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, tamano));
            FontMetrics medidas = g.getFontMetrics();
            int x = (ancho - medidas.stringWidth(palabra)) / 2;
            int y = (alto - medidas.getHeight()) / 2 + medidas.getAscent();
            g.setColor(Color.WHITE);
            g.drawString(palabra, x, y);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        ImageIO.write(imagen, "png", salida);
        return salida.toByteArray();
    }
}
