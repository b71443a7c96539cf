/*
 * Changes a user's password. It first checks that a user name was given, that the new password is
 * strong enough, that the user is enabled and within its validity dates, and that the password
 * type is not FIJ. When an old password is sent it must match the stored hash; without one the
 * change proceeds as a forgotten-password reset. The new hash must not already appear in the
 * user's history. The change is saved and then logged as event 3004 (old password given) or 3003
 * (none).
 */
package cl.pelnorex.anaserver.action;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.UserRecord;

public final class PasswordChangeHandler extends UserRequestHandler {

    public PasswordChangeHandler(ServerApp server) {
        super(server);
    }

    @Override
    public final void handle(RequestContext context) throws Exception {
        LayoutMessage inputMessage = context.getLayoutMessage("ACA_NPASSW");
        String userCode = inputMessage.getString("CODIGO_ADI");
        if (userCode == null || userCode.length() == 0) {
            throw new ContextException("No se suministró nombre del usuario");
        }

        String newCleartextPassword = inputMessage.getString("NPASSWORD");
        // Strength is checked before the user lookup, so a weak password is refused even for an
        // unknown user; the user code is passed along with the password.
        app.validatePasswordStrength(newCleartextPassword, userCode);

        UserRecord user = UserRecord.findByCode(context, userCode);
        if (user == null) {
            throw new ContextException("Usuario "+userCode+" o contraseña son inválidos");
        }
        if (!"HA".equals(user.getUserStatus())) {
            throw new ContextException("Usuario "+userCode+" está deshabilitado");
        }
        int today = Util.today();
        if (today < user.getValidFrom() || today > user.getValidTo()) {
            throw new ContextException("Usuario "+userCode+" no está autorizado en esta fecha");
        }
        if ("FIJ".equals(user.getPasswordType())) {
            throw new ContextException("Contraseña del usuario "+userCode+" está bloqueada");
        }

        String oldCleartextPassword = inputMessage.getString("OPASSWORD");
        // A null OPASSWORD skips this verification, which is what separates the forgot flow (event
        // 3003) from the login flow (event 3004).
        if (oldCleartextPassword != null) {
            // Change password requires correct old password to be sent
            if (!app.encodeCredentials(userCode, oldCleartextPassword).equals(user.getPasswordHash())) {
                throw new ContextException("Usuario "+userCode+" o contraseña son inválidos");
            }
        }

        String newPasswordCipher = app.encodeCredentials(userCode, newCleartextPassword);
        // The history is compared by hash and checked before it is shifted.
        if (user.containsHistory(newPasswordCipher)) {
            throw new ContextException("Contraseña del usuario "+userCode+" ya se usó antes");
        }

        // shiftHistory runs while the old hash is still set; the new hash, today's change date and
        // status VIG are then set, and updatePasswords writes the record.
        user.shiftHistory();
        user.setPasswordHash(newPasswordCipher);
        user.setPasswordChangeDate(Util.today());
        user.setPasswordStatus("VIG");
        user.updatePasswords(context);

        String msg;
        if (oldCleartextPassword != null) {
            msg = "Usuario "+userCode+" modificó su contraseña (login)";
            logAndReturn(context, 3004, msg);
        } else {
            msg = "Usuario "+userCode+" modificó su contraseña (forgot)";
            logAndReturn(context, 3003, msg);
        }
        context.reply("Contraseña del usuario "+userCode+" se modificó");
    }
}
