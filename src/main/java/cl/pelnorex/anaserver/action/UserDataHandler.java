package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ClinicalRecord;

public final class UserDataHandler extends UserRequestHandler {

    public UserDataHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        context.getLayoutMessage("ACA_CAP");
        String userCode = findTerminal(context, true).getParent();

        ClinicalRecord user = ClinicalRecord.findFirst(context, userCode);
        if (user == null) {
            throw new ContextException("Usuario "+userCode+" no está definido");
        }

        String rut = user.getMaternalSurname();
        if (rut.length() == 0) {
            rut = "0-0";
        }
        String rutInst = user.getCountry();
        if (rutInst.length() == 0) {
            rutInst = "0-0";
        }

        LayoutMessage outputMessage = new LayoutMessage();
        outputMessage.setLayout(context.getLayout("ACA-USU-DC"));
        outputMessage.initFields();
        outputMessage.setString ("CODIGO_ADI", user.getAlias());
        outputMessage.setString ("APELL_PAT",  user.getGivenName());
        outputMessage.setString ("APELL_MAT",  user.getMiddleName());
        outputMessage.setString ("NOMBRES",    user.getPaternalSurname());
        outputMessage.setChar   ("TIPO_FACT",  user.getGender());
        outputMessage.setDate   ("VIG_DESDE",  Util.intToDate(user.getVisitCount()));
        outputMessage.setDate   ("VIG_HASTA",  Util.intToDate(user.getStayDays()));
        outputMessage.setInteger("DEMO_DIAS",  user.getSeverity());
        outputMessage.setString ("DEMO_AUTO",  user.getObservation());
        outputMessage.setDate   ("DEMO_F_INI", Util.intToDate(user.getStartHour()));
        outputMessage.setInteger("DEMO_VECES", user.getEndHour());
        outputMessage.setInteger("DEMO_DIAST", user.getCost());
        outputMessage.setString ("RUT",        rut);
        outputMessage.setString ("RUT_INST",   rutInst);
        outputMessage.setString ("CARGO",      user.getStatus());
        outputMessage.setString ("DIRECCION",  user.getReference());
        outputMessage.setString ("COMUNA",     user.getDepartment());
        outputMessage.setString ("CIUDAD",     user.getSection());
        outputMessage.setString ("ESTADO",     user.getWard());
        outputMessage.setString ("PAIS",       user.getBed());
        outputMessage.setString ("FONO1",      user.getRoom());
        outputMessage.setString ("FONO2",      user.getFloor());
        outputMessage.setString ("FAX",        user.getUnit());
        outputMessage.setString ("EMAIL",      user.getService());
        outputMessage.setDate   ("FEC_REG",    Util.intToDate(user.getAgeYears()));
        outputMessage.setString ("COD_CONTR",  user.getDoctorName());
        outputMessage.setString ("ANEX_CONTR", user.getDoctorCode());
        outputMessage.setString ("COD_FACTUR", user.getProcedureText());

        context.reply(outputMessage);
    }
}
