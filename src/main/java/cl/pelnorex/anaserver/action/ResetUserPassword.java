/*
 * Reads the user code and the new password, then validates and encodes the password and refuses
 * one already in the user's history. It stores the password with a zero change date and a status
 * chosen by the password type, then logs the event and replies.
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.model.UserRecord;

/**
 * An administrator sets a user's password, without the old one. Unless the password is fixed,
 * the user must change it at the next logon.
 */
public final class ResetUserPassword extends UserRequestHandler {

    public ResetUserPassword(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_NPASSW");
        String userCode = inputMessage.getString("CODIGO_ADI");
        String newCleartextPassword = inputMessage.getString("NPASSWORD");
        // Runs before the user is looked up, on the text and user code alone.
        app.validatePasswordStrength(newCleartextPassword, userCode);

        UserRecord user = UserRecord.findByCode(context, userCode);
        if (user == null) {
            throw new ContextException("Usuario "+userCode+" no está definido");
        }
        String newPasswordCipher = app.encodeCredentials(userCode, newCleartextPassword);
        // The encoded form is compared, so the history is matched on encodeCredentials output, not
        // on cleartext.
        if (user.containsHistory(newPasswordCipher)) {
            throw new ContextException("Contraseña del usuario "+userCode+" ya se usó antes");
        }

        // Shifted while the old hash is still set on the user, before the new one replaces it.
        user.shiftHistory();
        user.setPasswordHash(newPasswordCipher);
        // A change date of 0, like status EXP, makes isPasswordExpired true for any type but FIJ,
        // so a non-fixed password must be changed. A FIJ password gets VIG and is never treated as
        // expired there.
        user.setPasswordChangeDate(0);
        user.setPasswordStatus("FIJ".equals(user.getPasswordType()) ? "VIG" : "EXP");
        user.updatePasswords(context);

        context.reply(logAndReturn(context, 3005, "Contraseña del usuario "+userCode+" fue asignada por el administrador"));
    }
}
