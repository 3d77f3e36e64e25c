package com.brirolin.appconfig.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that Utils.asignarXMLResourceToHolderView fills with the view whose id is idRes.
 * When that view is a TextView it also gets the font named by tipoLetra.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XMLReference {
	int idRes();

	TipoLetra tipoLetra() default TipoLetra.REGULAR;
}
