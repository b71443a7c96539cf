/*
 * Returns the full data sheet of the user bound to the calling terminal. The user code comes from
 * the terminal record that LogonHandler saved, not from the request. The user is loaded, and its
 * fields are copied one by one into an ACA-USU-DC reply.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserRecord;

public final class UserDataHandler extends UserRequestHandler {

    public UserDataHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        context.getLayoutMessage("ACA_CAP");
        // Reading the user code from the terminal means the reply always describes whoever logged
        // on at this terminal.
        String userCode = findTerminal(context, true).getUserCode();

        UserRecord user = UserRecord.findByCode(context, userCode);
        if (user == null) {
            // A terminal bound to a user code that no longer exists ends the request here.
            throw new ContextException("Usuario "+userCode+" no está definido");
        }

        // An empty RUT is sent as "0-0" so the field is never blank; the institution RUT below
        // gets the same default.
        String rut = user.getRut();
        if (rut.length() == 0) {
            rut = "0-0";
        }
        String rutInst = user.getInstitutionRut();
        if (rutInst.length() == 0) {
            rutInst = "0-0";
        }

        // A fresh message is initialized with the layout's field defaults before any value is set,
        // so every field has a value in the reply.
        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-USU-DC"));
        outputMessage.initFields();
        outputMessage.setString ("CODIGO_ADI", user.getCode());
        outputMessage.setString ("APELL_PAT",  user.getPaternalSurname());
        outputMessage.setString ("APELL_MAT",  user.getMaternalSurname());
        outputMessage.setString ("NOMBRES",    user.getFirstNames());
        outputMessage.setChar   ("TIPO_FACT",  user.getBillingType());
        // Dates are held as ints on the record and converted with Util.intToDate for each date
        // field, including demo start and registration dates.
        outputMessage.setDate   ("VIG_DESDE",  Util.intToDate(user.getValidFrom()));
        outputMessage.setDate   ("VIG_HASTA",  Util.intToDate(user.getValidTo()));
        outputMessage.setInteger("DEMO_DIAS",  user.getDemoDays());
        outputMessage.setString ("DEMO_AUTO",  user.getDemoAuthorizer());
        outputMessage.setDate   ("DEMO_F_INI", Util.intToDate(user.getDemoStartDate()));
        outputMessage.setInteger("DEMO_VECES", user.getDemoCount());
        outputMessage.setInteger("DEMO_DIAST", user.getDemoTotalDays());
        outputMessage.setString ("RUT",        rut);
        outputMessage.setString ("RUT_INST",   rutInst);
        outputMessage.setString ("CARGO",      user.getPosition());
        outputMessage.setString ("DIRECCION",  user.getAddress());
        outputMessage.setString ("COMUNA",     user.getCommune());
        outputMessage.setString ("CIUDAD",     user.getCity());
        outputMessage.setString ("ESTADO",     user.getState());
        outputMessage.setString ("PAIS",       user.getCountry());
        outputMessage.setString ("FONO1",      user.getPhone1());
        outputMessage.setString ("FONO2",      user.getPhone2());
        outputMessage.setString ("FAX",        user.getFax());
        outputMessage.setString ("EMAIL",      user.getEmail());
        outputMessage.setDate   ("FEC_REG",    Util.intToDate(user.getRegistrationDate()));
        outputMessage.setString ("COD_CONTR",  user.getContractCode());
        outputMessage.setString ("ANEX_CONTR", user.getContractAnnex());
        outputMessage.setString ("COD_FACTUR", user.getBillingCode());

        context.reply(outputMessage);
    }
}
