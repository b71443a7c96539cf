package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.ClinicalRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.model.ServerNote;

import java.io.Serializable;

/**
 * Processes request to create a new user.
 */
public final class CreateUserHandler extends UserRequestHandler 
{
  /*
   *  CONSTRUCTOR
   */

  public CreateUserHandler (ServerApp app)
  {
    super (app);
  }

  /* 
   *  PUBLIC METHODS (request handling)
   */
  
  @Override  
  public final void handle (RequestContext ctx) throws Exception
  {
    LayoutMessage message = ctx.getLayoutMessage ("ACA_USU");
    char userType = message.getChar ("TIPO_ADM");
    String id = message.getString ("CODIGO_ADI");
    if (id == null || id.length() == 0)
      throw new ContextException ("No se suministró nombre del usuario");
    
    boolean exists = ClinicalRecord.exists (ctx, id);  
    if (exists)
      throw new ContextException ("Usuario " + id + " está definido");

    ClinicalRecord rec = new ClinicalRecord ();
    rec.setAlias (id);
    rec.setDiagnosisText ("0001-01-01:00:00:00.000000");
    rec.setProcedureCode ("0001-01-01:00:00:00.000000");
    rec.setAgeYears (Util.today());
    rec.setDiagnosisCode (Util.now());            
    rec.setComment (message.getString ("USUARIOIM"));
    
    String userName  = message.getString ("NOMBRES");
    String lastName1 = message.getString ("APELL_PAT");
    String lastName2 = message.getString ("APELL_MAT");
    if (lastName2.length() > 0 && lastName1.length() == 0)
      throw new ContextException ("No se suministró apellido paterno");
    if (lastName1.length() > 0 && userName.length() == 0)
      throw new ContextException ("No se suministró nombre del usuario");
    rec.setPaternalSurname (userName);
    rec.setGivenName (lastName1);
    rec.setMiddleName (lastName2);
    
    // permitted family, verify that it exists
    String family = message.getString ("FAMILIA");
    if (family == null || family.length() == 0)
      throw new ContextException ("No se suministró familia de terminales");

    exists = ProfileRecord.exists (ctx, family);
    if (exists == false)
      throw new ContextException ("Familia " + family + " no está definida");
    
    rec.setNotes (family);
    
    // billing type, check for valid combinations or assignments
    char billingType = message.getChar ("TIPO_FACT");
    if (! (" BCD".indexOf (billingType) >= 0))
      throw new ContextException ("Tipo de facturación " + billingType + " desconocida");

    // validity date
    int fromDate = Util.dateToInt (message.getDate ("VIG_DESDE"));
    int toDate = Util.dateToInt (message.getDate ("VIG_HASTA"));
    if (billingType != 'D' && fromDate > toDate)
      throw new ContextException ("Fecha vigencia HASTA es anterior a fecha vigencia DESDE"); 

    // password
    String password = message.getString ("PASSWORD");
    app.validatePasswordStrength (password, id);
    rec.setOccupation (app.encodeCredentials (id, password));
    
    // password configuration
    String passwordType = message.getString ("TIPO_PASSW");
    int passwordDays = message.getInteger ("DIAS_CAD_P");
    if ("CAD".equals (passwordType) == false)
    {
      passwordDays = 0;
    }
    else
    {
      // check that configured period is valid
      if (passwordDays == 0)
        throw new ContextException ("Contraseña caduca pero no se entrega periodo de caducidad");
    }
    rec.setPhone (passwordType);
    rec.setPriority (passwordDays);
    
    // account status
    String userStatus = message.getString ("USU_ESTADO");
    String passwordStatus = message.getString ("ESTAD_PASS"); 
    
    if (userType != 'X')
    {
      userStatus = "NH";
      passwordStatus = "VIG";
      // a password that is not fixed starts expired
      if ("FIJ".equals (passwordType) == false)
        passwordStatus = "EXP";
    }

    rec.setIdentifier (userStatus);
    rec.setCity (passwordStatus);

    // demo & billing
    if (userType == 'S' || userType == 'X')
    {
      rec.setGender (billingType);
      if (billingType == 'D')
        applyDemo (ctx, message, rec);
      else 
      {
        rec.setVisitCount (fromDate);
        rec.setStayDays (toDate);
        rec.setSeverity (0);
        rec.setObservation ("");
        rec.setStartHour (0);
        rec.setEndHour (0);
        rec.setCost (0);
      }
    }
        
    if (userType != 'S')
    {
      rec.setMaternalSurname (message.getString ("RUT"));
      rec.setCountry (message.getString ("RUT_INST"));
      rec.setStatus (message.getString ("CARGO"));
      rec.setReference (message.getString ("DIRECCION"));
      rec.setDepartment (message.getString ("COMUNA"));
      rec.setSection (message.getString ("CIUDAD"));
      rec.setWard (message.getString ("ESTADO"));
      rec.setBed (message.getString ("PAIS"));
      rec.setRoom (message.getString ("FONO1"));
      rec.setFloor (message.getString ("FONO2"));
      rec.setUnit (message.getString ("FAX"));
      rec.setService (message.getString ("EMAIL"));
      rec.setAgeYears (Util.dateToInt (message.getDate ("FEC_REG")));
      rec.setDoctorName (message.getString ("COD_CONTR"));
      rec.setDoctorCode (message.getString ("ANEX_CONTR"));
      rec.setProcedureText (message.getString ("COD_FACTUR"));
    }
    
    rec.save (ctx);
    ServerNote.deleteByDescription (ctx, id);
    
    if (userType == 'X')
      assignProfiles (ctx, message, id);    
    
    ctx.reply ((Serializable) ("Usuario " + id + " fue creado"));
  }
}
