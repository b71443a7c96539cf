/*
 * Updates a stored profile from one of two layouts. ECUNET_MDA only locks or unlocks a profile
 * whose function part is not 0, and it refuses callers of type 'A'. ACC_DEFNUE rewrites the whole
 * definition: it checks the caller's hierarchy level against the target, validates and copies each
 * field, and rebuilds the terminal list. It then clips the five privilege masks to the caller's
 * own, saves the profile, and passes it to applyToChildren with the level from the hierarchy
 * check. Any other layout is rejected, and every rejection is thrown before anything is saved.
 */
package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.FamilyRecord;
import cl.pelnorex.anaserver.model.TerminalRecord;
import cl.pelnorex.anaserver.model.ProfileRecord;


/**
 * Servicio que atiende la modificación de un perfil.
 * Atiende mensajes ACC_DEFNUE y ECUNET_MDA.
 */
public final class ProfileUpdateHandler extends AccessBase {

    /**
     * @param app aplicación
     */
    public ProfileUpdateHandler(ServerApp app) {
        super(app);
    }

    @Override
    public final void handle(final RequestContext source) throws Exception {
        String layout = source.getLayoutName();

        if("ECUNET_MDA".equals(layout)) {
            LayoutMessage m = source.getLayoutMessage("ECUNET_MDA");

            // Callers of type 'A' are refused here. The target's function part must not be 0, so
            // administrator profiles cannot be locked this way.
            if(findAccount(source).getUserType()=='A')
                throw new ContextException("Perfil sin privilegios para ejecutar operación");

            int group = m.getInteger("GRP");
            int office = m.getInteger("OFI");
            int function = m.getInteger("FNC");
            int code = Util.combineCode(group, office, function);

            if(function==0) // Admin
                throw new ContextException("Opción no está permitida para perfil especificado");

            ProfileRecord profile;

            profile = ProfileRecord.findByCode(source, code);
            if(profile==null)
                throw new ContextException("Perfil " + code + " no está definido");

            char lock = m.getChar("BLOQUEO");

            // Any value other than 'S' is stored as a blank, so the flag ends up as 'S' or ' ',
            // and the log text names which.
            if(lock!='S')
                lock = ' ';
            profile.setLockStatus(lock); // Bloqueo
            profile.updateFlags(source);
            source.reply(logAndReturn(source, 198,
                         "Mesa de ayuda " + (lock=='S'? "bloquea": "activa") + " estado del perfil " + code));
            return;
        }
        // Only ACC_DEFNUE continues past this point.
        if(!"ACC_DEFNUE".equals(layout))
            throw new ContextException("Layout inválido: " + layout);

        LayoutMessage m;
        int group;
        int office;
        int function;
        int code;

        m = source.getLayoutMessage("ACC_DEFNUE");
        group = m.getInteger("GRP");
        office = m.getInteger("OFI");
        function = m.getInteger("FNC");
        code = Util.combineCode(group, office, function);
        AccountUserData aud = findAccount(source);
        int level;

        // checkHierarchy returns a negative value when the caller may not modify the target;
        // otherwise it returns the level passed to applyToChildren.
        if((level=checkHierarchy(aud.getCode(), code))<0)
            throw new ContextException("No posee privilegios para modificar perfil " + code);

        ProfileRecord profile;

        profile = ProfileRecord.findByCode(source, code);
        if(profile==null)
            throw new ContextException("Perfil " + code + " no está definido");

        // Fields are changed on the loaded object only. A later exception therefore leaves the
        // stored profile untouched, because nothing is saved until profile.update.
        profile.setPdClass(m.getChar("CLASE_PD")); // Class
        profile.setStartTime(m.getNumber("HORA_INIC"));
        profile.setEndTime(m.getNumber("HORA_FIN"));
        profile.setExpiryDate(Util.dateToInt(m.getDate("EXP")));
        profile.setLockStatus(m.getChar("BLOQUEO")); // Bloqueo

        String name = m.getString("NAME");

        if(name.length()==0)
            throw new ContextException("No se sumunistró un nombre de perfil");
        profile.setName(name);

        int i;

        char newpass = m.getChar("NPASSW");
        char changepass = m.getChar("CPASSW");

        // NPASSW other than 'S' means changes are not allowed, so a CPASSW of 'C' or 'S' would
        // demand an impossible change. The same rule later rejects positive DIAS_PASSW.
        if(newpass!='S' && (changepass=='C' || changepass=='S'))
            throw new ContextException("No permite cambio de contraseña pero obliga a cambiarla");

        profile.setPasswordChangeAllowed(newpass); // Nuevo
        profile.setPasswordChangeMode(changepass); // Cambio

        // The inheritance test is caller code % 1000000 != 0. For example, caller 2000000 keeps
        // the requested type, while caller 2034005 of type 'O' forces 'O'. Caller types other than
        // R, O, D, A and C keep the requested type.
        char type = m.getChar("TUSUARIO");

        // Perfiles que no son de grupo heredan el tipo del perfil que modifica
        if(aud.getCode()%1000000!=0)
            switch(aud.getUserType()) {
                case 'R':
                case 'O':
                case 'D':
                case 'A':
                case 'C':
                    type = aud.getUserType();
                    break;
            }
        profile.setUserType(type); // Tipo
        // The name variable is reused for the password, the initial program and the family. An
        // empty PASSWORD keeps the stored password.
        if((name=m.getString("PASSWORD")).length()>0)
            profile.setPassword(Util.passwordToLong(name)); // Password
        profile.setPasswordExpiryDays(m.getInteger("DIAS_PASSW")); // Días
        if(newpass!='S' && profile.getPasswordExpiryDays()>0)
            throw new ContextException("No permite cambio de contraseña pero tiene días de vigencia");
        // The change date is 0 when a change is required ('C' or 'S') and today otherwise.
        profile.setPasswordChangeDate(changepass=='S' || changepass=='C'? 0: Util.today()); // Fecha
        // An empty PROG_INI is accepted only for administrator profiles (function 0), which get
        // "NO TIENE".
        if((name=m.getString("PROG_INI")).length()==0)
            if(function!=0)
                throw new ContextException("Debe suministrar nombre del programa inicial");
            else
                name = "NO TIENE";
        profile.setInitialProgram(name); // Inicial
        name = m.getString("FAMILIA");
        if(!FamilyRecord.exists(source, name))
            throw new ContextException("Familia " + name + " no está definida");

        // Un perfil con función no puede cambiar de familia

        if(function!=0 && !name.equals(aud.getFamily()))
            throw new ContextException("No puede cambiar familia de terminales");
        // The family must already exist. For a non-administrator target, it must also equal the
        // caller's family.
        profile.setFamily(name); // Familia
        // The terminal list is cleared and refilled compactly, skipping empty entries. For
        // example, entries "T1", "", "T2" land in slots 0 and 1 with a count of 2. Each terminal
        // must exist and belong to the profile's family or to family "ASI".
        profile.clearTerminals();
        int sw;

        sw = 0;
        String term;
        TerminalRecord terminalRecord;
        int nterm = m.getOccurs("TERMINALES");

        for(i=0; i<nterm; i+=1) {
            term = m.getString("TERM", i); // Terminal
            if(term==null || term.length()==0)
                continue;
            if((terminalRecord=TerminalRecord.findByIdentifier(source, term))==null)
                throw new ContextException("Terminal " + term + " no está definido");
            if(!name.equals(terminalRecord.getFamily()) && !"ASI".equals(terminalRecord.getFamily()))
                throw new ContextException("Terminal " + term + " no pertenece a la familia del perfil");
            profile.setTerminal(sw, term);
            sw += 1;
        }
        profile.setTerminalCount(sw);
        // readPrivileges loads the requested masks first. The intersections below must come after
        // it, or the masks would be stored without being clipped to the caller's.
        readPrivileges(profile, m);

        // Limito privilegios a los del perfil que modifica

        profile.setCommandPrivileges(intersectMasks(profile.getCommandPrivileges(), aud.getCommandPrivileges()));
        profile.setVariableWritePrivileges(intersectMasks(profile.getVariableWritePrivileges(), aud.getVariableWritePrivileges()));
        profile.setVariableQueryPrivileges(intersectMasks(profile.getVariableQueryPrivileges(), aud.getVariableQueryPrivileges()));
        profile.setRegisterWritePrivileges(intersectMasks(profile.getRegisterWritePrivileges(), aud.getRegisterWritePrivileges()));
        profile.setRegisterQueryPrivileges(intersectMasks(profile.getRegisterQueryPrivileges(), aud.getRegisterQueryPrivileges()));

        // Publico cambios

        profile.update(source);
        // The profile is saved before changes are applied to child profiles, using the level
        // returned by checkHierarchy.
        applyToChildren(source, profile, level);
        source.reply(logAndReturn(source, 56, "Perfil " + code + " se modificó"));
    }
}
