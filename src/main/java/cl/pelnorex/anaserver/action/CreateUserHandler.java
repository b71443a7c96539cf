/*
 * Creates a user record from an ACA_USU message after checking that the code is new and validating
 * the name parts, terminal family, billing type, validity dates and password settings. The
 * administrator type in TIPO_ADM decides which parts come from the message. Type 'X' supplies its
 * own statuses and profile list, 'S' and 'X' set billing and demo data, and every type except 'S'
 * sets personal and contract details. The record is saved first, then its profile assignments are
 * cleared and, for 'X', rebuilt.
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
    
    boolean exists = UserRecord.exists (ctx, id);  
    if (exists)
      throw new ContextException ("Usuario " + id + " está definido");

    UserRecord rec = new UserRecord ();
    rec.setCode (id);
    // Both login timestamps start at the fixed placeholder value that registerConnection also
    // compares against for its ping field.
    rec.setFirstLoginTimestamp ("0001-01-01:00:00:00.000000");
    rec.setLastLoginTimestamp ("0001-01-01:00:00:00.000000");
    rec.setRegistrationDate (Util.today());
    rec.setCreationTimestamp (Util.now());            
    rec.setImUser (message.getString ("USUARIOIM"));
    
    String firstNames  = message.getString ("NOMBRES");
    String lastName1 = message.getString ("APELL_PAT");
    String lastName2 = message.getString ("APELL_MAT");
    // Surnames must be filled in order: a maternal surname needs a paternal one, and a paternal
    // surname needs first names; all three empty is accepted.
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

    exists = FamilyRecord.exists (ctx, family);
    if (exists == false)
      throw new ContextException ("Familia " + family + " no está definida");
    
    rec.setFamily (family);
    
    // billing type, check for valid combinations or assignments
    char billingType = message.getChar ("TIPO_FACT");
    // Only a space, 'B', 'C' or 'D' is accepted; for example, 'A' gives indexOf -1 and is
    // rejected.
    if (! (" BCD".indexOf (billingType) >= 0))
      throw new ContextException ("Tipo de facturación " + billingType + " desconocida");

    // validity date
    int fromDate = Util.dateToInt (message.getDate ("VIG_DESDE"));
    int toDate = Util.dateToInt (message.getDate ("VIG_HASTA"));
    // Demo billing ('D') skips this check because applyDemo replaces the validity window with the
    // demo period.
    if (billingType != 'D' && fromDate > toDate)
      throw new ContextException ("Fecha vigencia HASTA es anterior a fecha vigencia DESDE"); 

    // password
    String password = message.getString ("PASSWORD");
    // Strength is checked against the user code before hashing, and only the hash is set on the
    // record.
    app.validatePasswordStrength (password, id);
    rec.setPasswordHash (app.encodeCredentials (id, password));
    
    // password configuration
    String passwordType = message.getString ("TIPO_PASSW");
    int passwordDays = message.getInteger ("DIAS_CAD_P");
    // Only type "CAD" keeps an expiry period, and that period must be nonzero; every other type
    // stores 0 days.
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
    rec.setPasswordType (passwordType);
    rec.setPasswordExpiryDays (passwordDays);
    
    // account status
    String userStatus = message.getString ("USU_ESTADO");
    String passwordStatus = message.getString ("ESTAD_PASS"); 
    
    // Types other than 'X' ignore the statuses in the message: the account starts as "NH", and the
    // password starts as "VIG" if fixed ("FIJ") or "EXP" otherwise.
    if (userType != 'X')
    {
      userStatus = "NH";
      passwordStatus = "VIG";
      // a password that is not fixed starts expired
      if ("FIJ".equals (passwordType) == false)
        passwordStatus = "EXP";
    }

    rec.setUserStatus (userStatus);
    rec.setPasswordStatus (passwordStatus);

    // demo & billing
    if (userType == 'S' || userType == 'X')
    {
      // Reached only for types 'S' and 'X'; for other types the new record gets no billing type or
      // validity window from this method.
      rec.setBillingType (billingType);
      if (billingType == 'D')
        applyDemo (ctx, message, rec);
      else 
      {
        // For non-demo billing the window comes straight from the message, and all demo fields are
        // reset to zero or empty.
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
      // Overrides the registration date set to today above with the date from FEC_REG.
      rec.setRegistrationDate (Util.dateToInt (message.getDate ("FEC_REG")));
      rec.setContractCode (message.getString ("COD_CONTR"));
      rec.setContractAnnex (message.getString ("ANEX_CONTR"));
      rec.setBillingCode (message.getString ("COD_FACTUR"));
    }
    
    rec.save (ctx);
    // Clears any profile assignments already stored under this code before new ones are added, so
    // a user created by a type other than 'X' ends with none.
    UserProfileRecord.deleteByUser (ctx, id);
    
    if (userType == 'X')
      assignProfiles (ctx, message, id);    
    
    ctx.reply ("Usuario " + id + " fue creado");
  }
}
