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
 * Processes request to modify details of an existing user. Which details are
 * changed depends on the administrator type of the request.
 */
public final class ModifyUserHandler extends UserRequestHandler 
{
  /*
   *  CONSTRUCTOR
   */
  
  public ModifyUserHandler (ServerApp app)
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

    ClinicalRecord rec = ClinicalRecord.findFirst (ctx, id);
    if (rec == null)
      throw new ContextException ("Usuario " + id + " no está definido");
    
    rec.setAgeYears (Util.today ());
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

    boolean exists = ProfileRecord.exists (ctx, family);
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

    // change status of user first, then handle demo
    String userStatus = message.getString ("USU_ESTADO");
    if ("HA".equals (userStatus) == false && 
        "NH".equals (userStatus) == false)
      throw new ContextException ("Estado de usuario " + userStatus + " es inválido");
    
    if (userType == 'S' || userType == 'X')
    {
      rec.setPhone (passwordType);
      rec.setIdentifier (userStatus);
      rec.setPriority (passwordDays);
    
      // new password, if given
      String password = message.getString ("PASSWORD");
      if (password != null && password.length() > 0)
      {
        rec.setOccupation (app.encodeCredentials (id, password));
        // only flag for change when password isn't fixed
        if ("FIJ".equals (passwordType) == false)
        {
          rec.setCity ("EXP");
          rec.setRank (0);
        }
      }
      
      if ("FIJ".equals (passwordType) == true)
        rec.setCity ("VIG");
    }
    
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
    
    rec.update (ctx);
    
    if (userType == 'X')
    {
      ServerNote.deleteByDescription (ctx, id);
      assignProfiles (ctx, message, id);
    }
    
    ctx.reply ((Serializable) ("Usuario " + id + " se modificó"));
  }
}
