package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ClinicalRecord;
import cl.pelnorex.anaserver.model.ServerRecord2;

import java.util.List;

/**
 * Processes request to query details of an existing user. 
 */
public final class UserDetailsHandler extends UserRequestHandler 
{
  /*
   *  CONSTRUCTOR
   */

  public UserDetailsHandler (ServerApp app)
  {
    super (app);
  }

  /* 
   *  PUBLIC METHODS (request handling)
   */
  
  @Override  
  public final void handle (RequestContext ctx) throws Exception
  {
    LayoutMessage msg = ctx.getLayoutMessage ("ACA_USUGET"); 
    String id = msg.getString ("CODIGO_ADI");
    if (id == null || id.length() == 0)
      throw new ContextException ("No se suministró nombre del usuario");
    
    ClinicalRecord rec = ClinicalRecord.findFirst (ctx, id);
    if (rec == null)
      throw new ContextException ("Usuario " + id + " no está definido");

    String rut = rec.getMaternalSurname();
    if (rut.length() == 0)
      rut = "0-0";
    
    String rutInst = rec.getCountry();
    if (rutInst.length() == 0)
      rutInst = "0-0";
    
    String estadoPassword = rec.getCity();
    if (Util.isPasswordExpired (rec))
      estadoPassword = "EXP";
    
    msg = new LayoutMessage ();
    msg.setLayout (ctx.getLayout ("ACA_USU"));
    msg.initFields();
    msg.setString  ("CODIGO_ADI",    rec.getAlias());
    msg.setString  ("APELL_PAT",     rec.getGivenName());
    msg.setString  ("APELL_MAT",     rec.getMiddleName()); 
    msg.setString  ("NOMBRES",       rec.getPaternalSurname());
    msg.setString  ("FAMILIA",       rec.getNotes());
    msg.setChar    ("TIPO_FACT",     rec.getGender());
    msg.setDate    ("VIG_DESDE",     Util.intToDate (rec.getVisitCount()));
    msg.setDate    ("VIG_HASTA",     Util.intToDate (rec.getStayDays()));
    msg.setInteger ("DEMO_DIAS",     rec.getSeverity());
    msg.setString  ("DEMO_AUTO",     rec.getObservation());
    msg.setDate    ("DEMO_F_INI",    Util.intToDate (rec.getStartHour()));
    msg.setInteger ("DEMO_VECES",    rec.getEndHour());
    msg.setInteger ("DEMO_DIAST",    rec.getCost());
    msg.setString  ("F_CRE_USU",     rec.getDiagnosisCode());
    msg.setString  ("F_PRI_LOG",     rec.getDiagnosisText());
    msg.setString  ("F_ULT_LOG",     rec.getProcedureCode());
    msg.setString  ("USU_ESTADO",    rec.getIdentifier());
    msg.setString  ("TIPO_PASSW",    rec.getPhone());
    msg.setInteger ("DIAS_CAD_P",    rec.getPriority());
    msg.setString  ("ESTAD_PASS",    estadoPassword);
    msg.setString  ("ID_CERT",       "");
    msg.setString  ("ESTAD_CERT",    "NT");
    msg.setString  ("SOL_CERT",      "");
    msg.setString  ("RUT",           rut);
    msg.setString  ("RUT_INST",      rutInst);
    msg.setString  ("CARGO",         rec.getStatus());
    msg.setString  ("DIRECCION",     rec.getReference());
    msg.setString  ("COMUNA",        rec.getDepartment());
    msg.setString  ("CIUDAD",        rec.getSection());
    msg.setString  ("ESTADO",        rec.getWard());
    msg.setString  ("PAIS",          rec.getBed());
    msg.setString  ("FONO1",         rec.getRoom());
    msg.setString  ("FONO2",         rec.getFloor());
    msg.setString  ("FAX",           rec.getUnit());
    msg.setString  ("EMAIL",         rec.getService());
    msg.setDate    ("FEC_REG",       Util.intToDate (rec.getAgeYears()));
    msg.setString  ("COD_CONTR",     rec.getDoctorName());
    msg.setString  ("ANEX_CONTR",    rec.getDoctorCode());
    msg.setString  ("COD_FACTUR",    rec.getProcedureText());
    msg.setString  ("USUARIOIM",     rec.getComment());

    // no detail items by default
    msg.setNull    ("PERFILES", -1);

    int maxOccurs = msg.getOccurs ("PERFILES");
    List perfiles = ServerRecord2.findByName (ctx, id, maxOccurs);
    for (int i = 0; i < maxOccurs && i < perfiles.size(); ++i)
    {
      ServerRecord2 p = (ServerRecord2) perfiles.get(i);
      msg.setString  ("NOMBRE_ECU", i, p.getRegion());
      msg.setInteger ("CODIGO_ECU", i, p.getGroupCode());
    }
    
    ctx.reply (msg);
  }
}
