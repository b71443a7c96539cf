/*
 * Validates a login sent as plain text, where the first seven characters are the profile code and
 * the rest, trimmed, is the password. The password stamp must equal the stored one and the user
 * type must be 'E'. A wrong password or user type is logged under its own code (67 or 68) and
 * thrown. On success the session start is logged and returned with code 66.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.message.Message;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ProfileRecord;


/** Atiendo requerimiento de login con perfil y contraseña en el texto del mensaje. */
public final class PasswordLoginHandler extends AccessBase {

    /**
     * @param app aplicación
     */
    public PasswordLoginHandler(ServerApp app) {
        super(app);
    }

    @Override
    public final void handle(final RequestContext source) throws Exception {
        Message m = source.getMessage();
        String data = m.getText();

        // At least eight characters are needed: seven for the code and at least one more. For
        // example, "0012345secret" gives code 12345 and password "secret".
        if(data==null || data.length()<8)
            throw new ContextException("Data del mensaje es demasiado corta");

        int code;
        String password;

        code = parseProfileCode(data.substring(0, 7));
        password = data.substring(7).trim();

        ProfileRecord profile = ProfileRecord.findByCode(source, code);

        if(profile==null)
            throw new ContextException("Perfil " + code + " no está definido");

        long stamp = Util.passwordToLong(password);

        // The stamp is compared directly with the stored password, without going through
        // checkLogin.
        if(profile.getPassword()!=stamp)
            throw new ContextException(logAndReturn(source, 67, "Contraseña inválida"));
        if(profile.getUserType()!='E')  // Type
            throw new ContextException(logAndReturn(source, 68, "Tipo de usuario inválido"));

        // The operator is the last digit of the code; for 12345 it is 5.
        int operator = code%10;

        source.reply(logAndReturn(source, 66, " OP" + operator + " comienza sesión " + code + " en " + profile.getName()));
    }

    /**
     * Retorna código de usuario.
     * @param source texto con código
     * @return código numérico
     * @throws ContextException si hay código inválido
     */
    private static int parseProfileCode(String source) {
        // Any parse failure, such as embedded spaces, is rethrown as ContextException with the
        // cause attached.
        int code;

        try {
            code = Integer.parseInt(source);
        }
        catch(Throwable ex) {
            throw new ContextException("Perfil " + source + " es inválido", ex);
        }
        // Only 0 to 9999999 is accepted. For example, "-000001" parses to -1 and is rejected as
        // out of range.
        if(code<0 || code>9999999)
            throw new ContextException("Perfil " + source + " está fuera de rango");
        return code;
    }
}
