package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ServerRecord2;

import java.io.Serializable;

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

        ServerRecord2 r2;

        r2 = ServerRecord2.findByCode(source, code);
        if(r2==null)
            throw new ContextException("Perfil " + code + " no está definido");
        // Flag1 'N' forbids password changes.
        if(r2.getFlag1()=='N')  // New
            throw new ContextException("Perfil " + code + " no puede cambiar de contraseña");

        String password;

        password = m.getString("PASSWORD");
        // The current password is checked before the new one is looked at.
        checkLogin(source, r2, password);

        long stamp = Util.passwordToLong(m.getString("NPASSWORD"));

        // The stamp history rejects reuse of any stamp still kept.
        if(r2.containsStamp(stamp))
            throw new ContextException("Contraseña del perfil " + code + " ya se usó antes");
        // A pending forced change 'C' is marked done as 'S'.
        if(r2.getFlag3()=='C')
            r2.setFlag3('S');   // Cambio
        // The old stamp is moved into the history before the new one overwrites it.
        r2.shiftStamps();
        r2.setOffset(Util.today());
        r2.setStamp(stamp);
        r2.saveStamps(source);
        source.reply((Serializable) logAndReturn(source, 54, "Contraseña del perfil " + code + " se modificó"));
    }
}
