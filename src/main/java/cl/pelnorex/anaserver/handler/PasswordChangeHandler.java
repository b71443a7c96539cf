/*
 * Changes a profile's password from an ACC_NPASW message. It loads the profile, refuses the change
 * if the profile disallows it, and verifies the current password. It then rejects a new password
 * whose stamp is already in the history. Otherwise it shifts the history, stores the new stamp and
 * today's date, and persists the password fields, logging under code 54.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ProfileRecord;


/** Atiendo mensaje ACC_NPASW. */
public final class PasswordChangeHandler extends AccessBase {

    /**
     * @param app aplicación
     */
    public PasswordChangeHandler(ServerApp app) {
        super(app);
    }

    @Override
    public final void handle(final RequestContext source) throws Exception {
        LayoutMessage m;

        m = source.getLayoutMessage("ACC_NPASW");

        int code;

        code = m.getInteger("CODE");

        ProfileRecord profile;

        profile = ProfileRecord.findByCode(source, code);
        if(profile==null)
            throw new ContextException("Perfil " + code + " no está definido");
        // Only 'N' blocks the change; any other value allows it.
        if(profile.getPasswordChangeAllowed()=='N')  // New
            throw new ContextException("Perfil " + code + " no puede cambiar de contraseña");

        String password;

        password = m.getString("PASSWORD");
        checkLogin(source, profile, password);

        // Passwords are compared and stored as the long returned by passwordToLong, never as text.
        long stamp = Util.passwordToLong(m.getString("NPASSWORD"));

        if(profile.containsHistory(stamp))
            throw new ContextException("Contraseña del perfil " + code + " ya se usó antes");
        // A forced-change mode of 'C' becomes 'S' once the user has changed the password. Other
        // modes are left as they are.
        if(profile.getPasswordChangeMode()=='C')
            profile.setPasswordChangeMode('S');   // Cambio
        // Nothing is persisted until updatePasswords, so a rejection above leaves the stored
        // profile unchanged.
        profile.shiftHistory();
        profile.setPasswordChangeDate(Util.today());
        profile.setPassword(stamp);
        profile.updatePasswords(source);
        source.reply(logAndReturn(source, 54, "Contraseña del perfil " + code + " se modificó"));
    }
}
