/*
 * Updates an existing user from an ACA_USU message. It repeats the name, family, billing, date and
 * password-period checks of user creation and also requires the account status to be "HA" or "NH".
 * TIPO_ADM decides what is written: 'S' and 'X' change password settings, status, billing and demo
 * data, every type except 'S' changes personal and contract details, and only 'X' replaces the
 * profile assignments. The loaded record is updated in place, so fields a type does not touch keep
 * their stored values.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.FamilyRecord;
import cl.pelnorex.anaserver.model.UserProfileRecord;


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

    UserRecord rec = UserRecord.findByCode (ctx, id);
    if (rec == null)
      throw new ContextException ("Usuario " + id + " no está definido");
    
    // The registration date becomes today here; types other than 'S' overwrite it again from
    // FEC_REG below.
    rec.setRegistrationDate (Util.today ());
    rec.setImUser (message.getString ("USUARIOIM"));
    
    String firstNames  = message.getString ("NOMBRES");
    String lastName1 = message.getString ("APELL_PAT");
    String lastName2 = message.getString ("APELL_MAT");
    if (lastName2.length() > 0 && lastName1.length() == 0)
      throw new ContextException ("No se suministró apellido paterno");
    if (lastName1.length() > 0 && firstNames.length() == 0)
      throw new ContextException ("No se suministró nombre del usuario");
    rec.setFirstNames (firstNames);
    rec.setPaternalSurname (lastName1);
    rec.setMaternalSurname (lastName2);
    
    // permitted family, verify that it exists
    String family = message.getString ("FAMILIA");
    if (family == null || family.length() == 0)
      throw new ContextException ("No se suministró familia de terminales");

    boolean exists = FamilyRecord.exists (ctx, family);
    if (exists == false)
      throw new ContextException ("Familia " + family + " no está definida");

    rec.setFamily (family);

    // billing type, check for valid combinations or assignments
    char billingType = message.getChar ("TIPO_FACT");
    if (! (" BCD".indexOf (billingType) >= 0))
      throw new ContextException ("Tipo de facturación " + billingType + " desconocida");
    
    // validity date
    int fromDate = Util.dateToInt (message.getDate ("VIG_DESDE"));
    int toDate = Util.dateToInt (message.getDate ("VIG_HASTA"));
    // Skipped for demo billing, where applyDemo derives the window from the demo start date and
    // length.
    if (billingType != 'D' && fromDate > toDate)
      throw new ContextException ("Fecha vigencia HASTA es anterior a fecha vigencia DESDE");
    
    // password configuration
    String passwordType = message.getString ("TIPO_PASSW");
    int passwordDays = message.getInteger ("DIAS_CAD_P");
    // As at creation, only "CAD" keeps a nonzero expiry period; every other type forces 0.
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
    // Validated for every type, although only 'S' and 'X' store it.
    if ("HA".equals (userStatus) == false && 
        "NH".equals (userStatus) == false)
      throw new ContextException ("Estado de usuario " + userStatus + " es inválido");
    
    if (userType == 'S' || userType == 'X')
    {
      rec.setPasswordType (passwordType);
      rec.setUserStatus (userStatus);
      rec.setPasswordExpiryDays (passwordDays);
    
      // new password, if given
      String password = message.getString ("PASSWORD");
      // An empty or missing password leaves the stored hash unchanged.
      if (password != null && password.length() > 0)
      {
        // A new non-fixed password is marked expired and its change date reset to 0; a new fixed
        // one gets the status set just below.
        rec.setPasswordHash (app.encodeCredentials (id, password));
        // only flag for change when password isn't fixed
        if ("FIJ".equals (passwordType) == false)
        {
          rec.setPasswordStatus ("EXP");
          rec.setPasswordChangeDate (0);
        }
      }
      
      // Any fixed-type password ends as "VIG", whether or not a new one was given; for other types
      // without a new password the stored status stays.
      if ("FIJ".equals (passwordType) == true)
        rec.setPasswordStatus ("VIG");
    }
    
    if (userType == 'S' || userType == 'X')
    {
      rec.setBillingType (billingType);
      
      // applyDemo compares the request with the demo start date and days already on the loaded
      // record, so resending the same values changes nothing.
      if (billingType == 'D')
        applyDemo (ctx, message, rec);
      else
      {
        rec.setValidFrom (fromDate);
        rec.setValidTo (toDate);
      
        rec.setDemoDays (0);
        rec.setDemoAuthorizer ("");
        
        rec.setDemoStartDate (0);
        rec.setDemoCount (0);
        rec.setDemoTotalDays (0);
      }
    }
    
    if (userType != 'S')
    {
      rec.setRut (message.getString ("RUT"));
      rec.setInstitutionRut (message.getString ("RUT_INST"));
      rec.setPosition (message.getString ("CARGO"));
      rec.setAddress (message.getString ("DIRECCION"));
      rec.setCommune (message.getString ("COMUNA"));
      rec.setCity (message.getString ("CIUDAD"));
      rec.setState (message.getString ("ESTADO"));
      rec.setCountry (message.getString ("PAIS"));
      rec.setPhone1 (message.getString ("FONO1"));
      rec.setPhone2 (message.getString ("FONO2"));
      rec.setFax (message.getString ("FAX"));
      rec.setEmail (message.getString ("EMAIL"));
      // Replaces the date set to today at the top of the method.
      rec.setRegistrationDate (Util.dateToInt (message.getDate ("FEC_REG")));
      rec.setContractCode (message.getString ("COD_CONTR"));
      rec.setContractAnnex (message.getString ("ANEX_CONTR"));
      rec.setBillingCode (message.getString ("COD_FACTUR"));
    }
    
    rec.update (ctx);
    
    if (userType == 'X')
    {
      // Only 'X' replaces assignments, and it does so after the user row is updated; other types
      // keep the existing ones.
      UserProfileRecord.deleteByUser (ctx, id);
      assignProfiles (ctx, message, id);
    }
    
    ctx.reply ("Usuario " + id + " se modificó");
  }
}
