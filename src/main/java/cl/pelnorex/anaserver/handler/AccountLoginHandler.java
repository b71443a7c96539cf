/*
 * Logs a profile into the requesting terminal. It checks the profile code against the service
 * name, verifies the password, then builds an AccountUserData snapshot from the stored profile and
 * writes it, with the profile code, into the terminal record. Next, if the profile has a family
 * and the originator starts with '(', it sends a command asking the network switch to change the
 * client's class. Finally it replies with an ADI-USER layout and logs the login under code 51. The
 * reply goes out only after the terminal record has been updated.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;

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
        String serviceName = source.getServiceName();
        int code;
        boolean admin;

        code = m.getInteger("CODE");
        // A profile whose units (function) part is 0 is an administrator.
        admin = Util.extractUnits(code)==0;

        // Me aseguro validez del perfil

        if("ACC-LOGINW".equals(serviceName) && admin)
            throw new ContextException("Un administrador no puede operar el sistema");
        // ACC-INIW admits only administrators, mirroring ACC-LOGINW just above, which refuses
        // them. Any other service name skips both checks.
        if("ACC-INIW".equals(serviceName) && !admin)
            throw new ContextException("Sólo un administrador puede ingresar por este medio");

        ProfileRecord profile;

        profile = ProfileRecord.findByCode(source, code);
        if(profile==null)
            throw new ContextException("Perfil " + code + " no está definido");

        // The password is checked before the terminal record is read or changed.
        checkLogin(source, profile, m.getString("PASSWORD"));

        DeviceRecord term;

        term = findTerminal(source, true);

        // Preparo nuevos datos del perfil

        String userCode = term.getUserCode();
        // This takes the three characters after the first one of the padded code. If the padded
        // text is 2034005, instance is "034" and instanceCode is 34.
        String instance = Util.padTo7(code).substring(1, 4);
        String authorizations = "";
        int i;

        // The same three-character instance is repeated 32 times, giving the 96-character text
        // stored as system authorizations and sent as LIS_AUTORI.
        for(i=0; i<32; i+=1)
            authorizations += instance;

        int instanceCode = Integer.parseInt(instance);

        AccountUserData aud;

        // The snapshot starts marked as logged in, with its error code, certificate flag and error
        // count reset. Both the instance code and the authorization take instanceCode.
        aud = new AccountUserData();
        aud.setCode(code);
        aud.setUserCode(userCode);
        aud.markLoggedIn();
        aud.resetErrorCode();
        aud.resetRequiresCert();
        aud.resetErrorCount();
        aud.setInstanceCode(instanceCode);
        aud.setAuthorization(instanceCode);
        aud.setSystemAuthorizations(authorizations);
        aud.setUserName(profile.getName());
        aud.setAccessExpiry(profile.getExpiryDate());
        aud.setFamily(profile.getFamily());
        aud.setCommandPrivileges(profile.getCommandPrivileges());
        aud.setVariableWritePrivileges(profile.getVariableWritePrivileges());
        aud.setVariableQueryPrivileges(profile.getVariableQueryPrivileges());
        aud.setRegisterWritePrivileges(profile.getRegisterWritePrivileges());
        aud.setRegisterQueryPrivileges(profile.getRegisterQueryPrivileges());
        aud.setStartTime(profile.getStartTime());
        aud.setEndTime(profile.getEndTime());
        aud.setProgramInit(profile.getInitialProgram());
        aud.setPdClass(profile.getPdClass());
        aud.setUserType(profile.getUserType());
        aud.setPasswordSwitch(profile.getPasswordChangeMode());

        // Inicio sesión actualizando número de perfil en terminal

        term.setProfileCode(code);
        // The profile code and the serialized user data go into the terminal record in one update.
        term.setData(aud.toText());
        term.updateExistingEntry(source);

        String clientClass = profile.getFamily();
        String originator = source.getOriginatorId();

        // The command has the form :<switch name> ALTER CLIENT "<originator>", CLASS "<family>"
        // and is sent as a NETSWITCH.COMMAND request.
        if(clientClass.length()>0 && originator.charAt(0)=='(') {
            // Comando de cambio de clase del cliente, enviado al switch
            String alterCommand = ":" + app.getNetSwitchName();

            alterCommand += " ALTER CLIENT \"" + originator + "\",";
            alterCommand += " CLASS \"" + clientClass + "\"";
            app.sendRequest("NETSWITCH.COMMAND", alterCommand);
        }

        // Envío respuesta logon

        String privileges = Util.padTo32(profile.getCommandPrivileges())+Util.padTo32(profile.getVariableWritePrivileges())+
                         Util.padTo32(profile.getVariableQueryPrivileges())+Util.padTo32(profile.getRegisterWritePrivileges())+Util.padTo32(profile.getRegisterQueryPrivileges());
        Date now = new Date();
        // PRI_COM receives the five privilege masks, each passed through padTo32 and joined in
        // this order: command, variable write, variable query, register write, register query.
        LayoutMessage r = new LayoutMessage();

        r.setLayout(source.getLayout("ADI-USER"));
        r.initFields();
        r.setInteger("CODIGO", code);
        r.setString("NOMBRE", profile.getName());
        r.setString("TERMINAL", originator);
        r.setString("PROG_INI", profile.getInitialProgram());
        r.setInteger("ACC_CINSTI", instanceCode);
        r.setInteger("ACC_AUTORI", instanceCode);
        // ACC_CALUSU is 'F' for an administrator (function part 0) and 'A' otherwise. The flag
        // fields that follow are always sent as "N".
        r.setString("ACC_CALUSU", admin? "F": "A");
        r.setChar("ACC_TIPUSU", profile.getUserType());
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
        r.setString("LIS_AUTORI", -1, authorizations);
        // Date and time both come from the same Date, so they agree.
        r.setDate("ACC_FECHA", now);
        r.setInteger("ACC_HORA", Util.dateToTimeInt(now));
        r.setString("PRI_COM", -1, privileges);
        source.reply(r);

        // Log de login exitoso

        logAndReturn(source, 51,
                  "Perfil " + code + " ingresó al sistema por estación " + originator);
    }
}
