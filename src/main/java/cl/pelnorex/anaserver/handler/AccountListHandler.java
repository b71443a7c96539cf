/*
 * Handles requests for a list of user profiles: it works out a range of profile codes and a user
 * type, then replies with one page of matching profiles in the ACC-LISUSU layout. When the layout
 * is ACC_LIS, the range is derived from the terminal's own profile code. For any other layout, the
 * range comes from the state read back through findTerminalState. sendUsers fills as many rows as
 * the layout holds. When a profile is left over, it saves that profile's code as the next start in
 * the terminal record, so a later request continues from there.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.DeviceRecord;
import cl.pelnorex.anaserver.model.ReplyState;
import cl.pelnorex.anaserver.model.ProfileRecord;

import java.util.List;

/**
 * Servicio que retorna lista de perfiles de usuario.
 */
public final class AccountListHandler extends AccessBase {

    /**
     * @param app aplicación
     */
    public AccountListHandler(ServerApp app) {
        super(app);
    }

    @Override
    public final void handle(final RequestContext source) throws Exception {
        if(!"ACC_LIS".equals(source.getLayoutName()))
            sendUsers(source, findTerminalState(source, true).toReplyState());
        else {
            // The code is split into group, office and function parts, and these decide both the
            // end of the range and the user type.
            int code = findTerminal(source, true).getProfileCode();
            int group = Util.extractMillions(code);
            int office = Util.extractThousands(code);
            int function = Util.extractUnits(code);
            // By default the range runs from the terminal's own code to function 999 within the
            // same group and office, with type 'A'. For example, group 2, office 34 and function 5
            // give an end of combineCode(2, 34, 999).
            int last = Util.combineCode(group, office, 999);
            char kind = 'A';

            // An office of 0 widens the end to office 999 of the same group, keeping the function,
            // and switches the type to 'I'.
            if(office==0) {
                last = Util.combineCode(group, 999, function);
                kind = 'I';
            }
            // A group of 0 is replaced by 9 and the type becomes 'S'. Because this test runs after
            // the office test, a code with both group and office 0 ends at combineCode(9, 0,
            // function) with type 'S'.
            if(group==0) {
                group = 9;
                last = Util.combineCode(group, office, function);
                kind = 'S';
            }
            ReplyState state = new ReplyState();

            state.setCodeStart(code);
            state.setCodeEnd(last);
            state.setUserType(kind);
            sendUsers(source, state);
        }
    }

    /**
     * Retorna los perfiles del terminal.
     * @param source mensaje de requerimiento
     * @param state estado
     * @throws Exception por cualquier causa
     */
    private static void sendUsers(final RequestContext source, final ReplyState state) throws Exception {
        LayoutMessage r = new LayoutMessage();

        r.setLayout(source.getLayout("ACC-LISUSU"));
        r.initFields();

        int k;
        int limit;

        r.setNull("LIS_USU", -1);
        // The number of LIS_USU occurrences in the layout is both the page size and the maximum
        // passed to the query.
        limit = r.getOccurs("LIS_USU");

        List<ProfileRecord> list;

        list = ProfileRecord.findByCriteriaKind(source, state, limit);
        // The loop stops at the smaller of the page size and the result size, so k ends as the
        // count of rows written.
        for(k=0; k<limit && k<list.size(); k+=1) {
            ProfileRecord profile = list.get(k);

            r.setInteger("CODE", k, profile.getCode());
            r.setString("NAME", k, profile.getName());
            r.setString("TUSUARIO", k, "" + profile.getUserType());
            r.setString("PROG_INI", k, profile.getInitialProgram());
            r.setString("FAMILIA", k, profile.getFamily());
            r.setInteger("NTERM", k, profile.getTerminalCount());
            r.setChar("CLASE_PD", k, profile.getPdClass());
            r.setDate("EXP", k, Util.intToDate(profile.getExpiryDate()));
            r.setNumber("HORA_INIC", k, profile.getStartTime());
            r.setNumber("HORA_FIN", k, profile.getEndTime());
        }
        // If every fetched profile was written, the reply carries code 66 and nothing is saved.
        // Otherwise the profile at index k is the first one that did not fit, and its code becomes
        // the next starting code.
        if(k>=list.size())
            source.reply(r, 66);
        else {
            ProfileRecord profile = list.get(k);

            state.setCodeStart(profile.getCode());

            // The state text is stored in the terminal record before replying, so the next request
            // can resume from the saved code.
            DeviceRecord term = findTerminalState(source, false);

            term.setData(state.toText());
            term.updateEntry(source);
            source.reply(r);
        }
    }
}
