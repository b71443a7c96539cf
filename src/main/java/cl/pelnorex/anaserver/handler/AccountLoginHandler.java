package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.ServerRecord2;

import java.util.Date;

/** Atiendo requerimiento ACC_LOGIN. */
public final class AccountLoginHandler extends AccessBase {

    /**
     * @param app aplicación
     */
    public AccountLoginHandler(ServerApp app) {
        super(app);
    }

    @Override
    public final void handle(final RequestContext source) throws Exception {
        LayoutMessage m = source.getLayoutMessage("ACC_LOGIN");
        String layout = source.getServiceName();
        int code;
        boolean nonadmin;

        code = m.getInteger("CODE");
        // A profile whose units (function) part is 0 is an administrator; the flag name says the
        // opposite of what it holds.
        nonadmin = Util.extractUnits(code)==0;

        // Me aseguro validez del perfil

        if("ACC-LOGINW".equals(layout) && nonadmin)
            throw new ContextException("Un administrador no puede operar el sistema");
        if("ACC-INIW".equals(layout) && !nonadmin)
            throw new ContextException("Sólo un administrador puede ingresar por este medio");

        ServerRecord2 r2;

        r2 = ServerRecord2.findByCode(source, code);
        if(r2==null)
            throw new ContextException("Perfil " + code + " no está definido");

        checkLogin(source, r2, m.getString("PASSWORD"));

        DeviceRecord term;

        term = findTerminal(source, true);

        // Preparo nuevos datos del perfil

        String family = term.getParent();
        // Digits 2 to 4 of the code padded to 7 form the instance, e.g. 1002003 gives "1002003"
        // and then "002".
        String instant = Util.padTo7(code).substring(1, 4);
        String autor = "";
        int i;

        // The authorization list is the instance repeated 32 times, 96 characters for a 3-digit
        // instance.
        for(i=0; i<32; i+=1)
            autor += instant;

        int instc = Integer.parseInt(instant);

        AccountUserData aud;

        aud = new AccountUserData();
        aud.setCode(code);
        aud.setAdditionalCode(family);
        aud.resetType();
        aud.resetErrorCode();
        aud.resetRequiresCert();
        aud.resetErrorCount();
        aud.setInstanceCode(instc);
        aud.setAuthorization(instc);
        aud.setSystemAuthorizations(autor);
        aud.setUserName(r2.getRegion());
        aud.setAccessExpiry(r2.getStatus());
        aud.setFamily(r2.getNote());
        aud.setPrivateMessage(r2.getName());
        aud.setPrivateVarLow(r2.getAddress());
        aud.setPrivateVarMid(r2.getPhone());
        aud.setPrivateRegLow(r2.getEmail());
        aud.setPrivateRegMid(r2.getCity());
        aud.setStartTime(r2.getAmount());
        aud.setEndTime(r2.getTotal());
        aud.setProgramInit(r2.getLabel());
        aud.setPdClass(r2.getKind());
        aud.setUserSwitch(r2.getFlag2());
        aud.setPasswordSwitch(r2.getFlag3());

        // Inicio sesión actualizando número de perfil en terminal

        term.setStatus(code);
        term.setRef(aud.toText());
        term.updateExistingEntry(source);

        String scls = r2.getNote();
        String orig = source.getOriginatorId();

        // Only originators starting with '(' and profiles with a family qualify for the class
        // change command.
        if(scls.length()>0 && orig.charAt(0)=='(') {
            // Comando de cambio de clase del cliente, enviado al switch
            String adby = ":" + app.getNetSwitchName();

            adby += " ALTER CLIENT \"" + orig + "\",";
            adby += " CLASS \"" + scls + "\"";
            app.sendRequest("NETSWITCH.COMMAND", adby);
        }

        // Envío respuesta logon

        String priMCom = Util.padTo32(r2.getName())+Util.padTo32(r2.getAddress())+
                         Util.padTo32(r2.getPhone())+Util.padTo32(r2.getEmail())+Util.padTo32(r2.getCity());
        Date cd = new Date();
        LayoutMessage r = new LayoutMessage();

        r.setLayout(source.getLayout("ADI-USER"));
        r.initFields();
        r.setInteger("CODIGO", code);
        r.setString("NOMBRE", r2.getRegion());
        r.setString("TERMINAL", orig);
        r.setString("PROG_INI", r2.getLabel());
        r.setInteger("ACC_CINSTI", instc);
        r.setInteger("ACC_AUTORI", instc);
        // Administrators reply "F" and operators reply "A".
        r.setString("ACC_CALUSU", nonadmin? "F": "A");
        r.setChar("ACC_TIPUSU", r2.getFlag2());
        r.setString("ACC_TELPRE", "N");
        r.setString("ACC_REMINS", "N");
        r.setString("ACC_REMACC", "N");
        r.setString("ACC_MERACC", "N");
        r.setString("ACC_MERFUT", "N");
        r.setString("ACC_MERMON", "N");
        r.setString("ACC_MERCFI", "N");
        r.setString("ACC_MERIRF", "N");
        r.setString("ACC_MERIIF", "N");
        r.setString("ACC_SISNEG", "N");
        r.setInteger("SISTEMAS", 0);
        r.setString("LIS_AUTORI", -1, autor);
        r.setDate("ACC_FECHA", cd);
        r.setInteger("ACC_HORA", Util.dateToTimeInt(cd));
        r.setString("PRI_COM", -1, priMCom);
        source.reply(r);

        // Log de login exitoso

        logAndReturn(source, 51,
                  "Perfil " + code + " ingresó al sistema por estación " + orig);
    }
}
