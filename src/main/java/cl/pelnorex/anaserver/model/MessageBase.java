/*
 * Static helpers for the message models: mapping null to empty, taking a first character,
 * stripping separators, and formatting the current time.
 */
package cl.pelnorex.anaserver.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class MessageBase {

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd':'HH:mm:ss.SSS'000'");

	/**
	 * Synchronized because the single SimpleDateFormat instance is shared, and that class is not
	 * thread-safe.
	 */
	protected static synchronized String timestamp() {
		return dateFormat.format(new Date());
	}

	protected static String orEmpty(final String cadena) {
		return cadena != null? cadena: "";
	}

	protected static char firstChar(final String cadena) {
		return cadena == null || cadena.isEmpty()? ' ': cadena.charAt(0);
	}

	protected static String stripSeparators(final String texto) {
		return texto == null || texto.isEmpty()? "": texto.replace(".", "").replace(",", "");
	}

}
