/*
 * Answers an ACA_USUGET query by loading the user and replying with a new ACA_USU message filled
 * from the stored record, the same layout that creation and modification read. Integer dates are
 * turned back into Date fields, a few values are adjusted only for display, and certificate fields
 * get fixed values. Profile entries are filled up to the number of PERFILES occurrences the layout
 * holds.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;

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
    
    UserRecord rec = UserRecord.findByCode (ctx, id);
    if (rec == null)
      throw new ContextException ("Usuario " + id + " no está definido");

    String rut = rec.getRut();
    // An empty RUT is sent as "0-0", and the institution RUT below is treated the same way; the
    // stored record is not changed.
    if (rut.length() == 0)
      rut = "0-0";
    
    String rutInst = rec.getInstitutionRut();
    if (rutInst.length() == 0)
      rutInst = "0-0";
    
    String estadoPassword = rec.getPasswordStatus();
    // The reply shows "EXP" whenever Util.isPasswordExpired says so, whatever the stored status
    // is; the record itself is not updated.
    if (Util.isPasswordExpired (rec))
      estadoPassword = "EXP";
    
    msg = new LayoutMessage ();
    msg.setLayout (ctx.getLayout ("ACA_USU"));
    msg.initFields();
    msg.setString  ("CODIGO_ADI",    rec.getCode());
    msg.setString  ("APELL_PAT",     rec.getPaternalSurname());
    msg.setString  ("APELL_MAT",     rec.getMaternalSurname()); 
    msg.setString  ("NOMBRES",       rec.getFirstNames());
    msg.setString  ("FAMILIA",       rec.getFamily());
    msg.setChar    ("TIPO_FACT",     rec.getBillingType());
    // Stored dates are ints, and Util.intToDate turns each back into a Date for the layout,
    // including the demo start and registration dates.
    msg.setDate    ("VIG_DESDE",     Util.intToDate (rec.getValidFrom()));
    msg.setDate    ("VIG_HASTA",     Util.intToDate (rec.getValidTo()));
    msg.setInteger ("DEMO_DIAS",     rec.getDemoDays());
    msg.setString  ("DEMO_AUTO",     rec.getDemoAuthorizer());
    msg.setDate    ("DEMO_F_INI",    Util.intToDate (rec.getDemoStartDate()));
    msg.setInteger ("DEMO_VECES",    rec.getDemoCount());
    msg.setInteger ("DEMO_DIAST",    rec.getDemoTotalDays());
    msg.setString  ("F_CRE_USU",     rec.getCreationTimestamp());
    msg.setString  ("F_PRI_LOG",     rec.getFirstLoginTimestamp());
    msg.setString  ("F_ULT_LOG",     rec.getLastLoginTimestamp());
    msg.setString  ("USU_ESTADO",    rec.getUserStatus());
    msg.setString  ("TIPO_PASSW",    rec.getPasswordType());
    msg.setInteger ("DIAS_CAD_P",    rec.getPasswordExpiryDays());
    msg.setString  ("ESTAD_PASS",    estadoPassword);
    // Certificate fields are fixed constants, not read from the record.
    msg.setString  ("ID_CERT",       "");
    msg.setString  ("ESTAD_CERT",    "NT");
    msg.setString  ("SOL_CERT",      "");
    msg.setString  ("RUT",           rut);
    msg.setString  ("RUT_INST",      rutInst);
    msg.setString  ("CARGO",         rec.getPosition());
    msg.setString  ("DIRECCION",     rec.getAddress());
    msg.setString  ("COMUNA",        rec.getCommune());
    msg.setString  ("CIUDAD",        rec.getCity());
    msg.setString  ("ESTADO",        rec.getState());
    msg.setString  ("PAIS",          rec.getCountry());
    msg.setString  ("FONO1",         rec.getPhone1());
    msg.setString  ("FONO2",         rec.getPhone2());
    msg.setString  ("FAX",           rec.getFax());
    msg.setString  ("EMAIL",         rec.getEmail());
    msg.setDate    ("FEC_REG",       Util.intToDate (rec.getRegistrationDate()));
    msg.setString  ("COD_CONTR",     rec.getContractCode());
    msg.setString  ("ANEX_CONTR",    rec.getContractAnnex());
    msg.setString  ("COD_FACTUR",    rec.getBillingCode());
    msg.setString  ("USUARIOIM",     rec.getImUser());

    // no detail items by default
    msg.setNull    ("PERFILES", -1);

    // getOccurs gives the number of PERFILES slots in the layout. The query is capped at that
    // many, and the loop stops at the smaller of that count and the list size, so 3 slots and 5
    // profiles fill slots 0 to 2.
    int maxOccurs = msg.getOccurs ("PERFILES");
    List<ProfileRecord> profiles = ProfileRecord.listByUser (ctx, id, maxOccurs);
    for (int i = 0; i < maxOccurs && i < profiles.size(); ++i)
    {
      ProfileRecord profile = profiles.get(i);
      // Each profile fills slot i of the repeated group, in the order listByUser returns them.
      msg.setString  ("NOMBRE_ECU", i, profile.getName());
      msg.setInteger ("CODIGO_ECU", i, profile.getCode());
    }
    
    ctx.reply (msg);
  }
}
