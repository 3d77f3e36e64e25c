package com.fenririo.multicenterapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import wsmovil.ServidorWSMovil;

/** Base of the job tests: the service replacement runs on the port the bundled setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    @BeforeClass
    public static void iniciarServicio() throws Exception {
        ServidorWSMovil.start(ServidorWSMovil.PUERTO);
    }

    /** Runs the main looper (loopj answers, AsyncTasks, posted work) until the condition holds. */
    protected static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean() && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("la condicion no se cumplio a tiempo", condicion.getAsBoolean());
    }
}
