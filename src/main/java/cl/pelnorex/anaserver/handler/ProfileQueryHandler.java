/*
 * Returns the logged-in profile's definition in the ACC-DEFNUE layout. The profile code comes from
 * the session data, not from the request. Start and end times, user type, initial program and
 * expiry are taken from that session data. Password days, family, privileges and terminals are
 * taken from the stored ProfileRecord.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.ProfileRecord;

/** Retorna la definición del perfil en layout ACC-DEFNUE. */
public final class ProfileQueryHandler extends AccessBase {

    /**
     * @param app aplicación
     */
    public ProfileQueryHandler(ServerApp app) {
        super(app);
    }

    @Override
    public final void handle(final RequestContext source) throws Exception {
        AccountUserData aud;
        int code;

        aud = findAccount(source);
        code = aud.getCode();

        ProfileRecord profile;

        profile = ProfileRecord.findByCode(source, code);
        if(profile==null)
            throw new ContextException("Perfil " + code + " no está definido");

        int i;
        LayoutMessage m = new LayoutMessage();

        m.setLayout(source.getLayout("ACC-DEFNUE"));
        m.initFields();

        int office = Util.extractThousands(code);

        m.setInteger("GRP", Util.extractMillions(code));
        m.setInteger("OFI", office);
        m.setInteger("FNC", Util.extractUnits(code));
        // NPASSW, CPASSW and BLOQUEO are always sent as S, S and N, not read from the profile.
        m.setString("NPASSW", "S");
        m.setString("CPASSW", "S");
        m.setString("BLOQUEO", "N");
        m.setNumber("HORA_INIC", aud.getStartTime());
        m.setNumber("HORA_FIN", aud.getEndTime());
        // A profile with office 0 gets zero password days, type 'P', and an empty initial program
        // and family. Other profiles get the stored or session values.
        if(office==0) {
            m.setInteger("DIAS_PASSW", 0);
            m.setChar("TUSUARIO", 'P');
            m.setString("PROG_INI", "");
            m.setString("FAMILIA", "");
        }
        else {
            m.setInteger("DIAS_PASSW", profile.getPasswordExpiryDays());
            m.setChar("TUSUARIO", aud.getUserType());
            m.setString("PROG_INI", aud.getProgramInit());
            m.setString("FAMILIA", profile.getFamily());
        }
        m.setString("IMPFAM", "");
        m.setString("IMPREDET", "");
        m.setDate("EXP", Util.intToDate(aud.getAccessExpiry()));

        // writePrivileges fills the layout's privilege fields from the stored profile.
        writePrivileges(source, m, profile);

        String terminal;
        int nterm = m.getOccurs("TERM");

        // At most 16 terminals are copied, or fewer if the layout holds fewer. Null or empty slots
        // are skipped but keep their index, so layout positions match profile slots.
        for(i=0; i<nterm && i<16; i+=1)
            if((terminal=profile.getTerminal(i))!=null && terminal.length()>0)
                m.setString("TERM", i, terminal);
        source.reply(m);
    }
}
