package cl.pelnorex.anaserver.handler;

import cl.netswitch.lib.layout.LayoutMessage;
import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;
import cl.pelnorex.anaserver.model.ProfileRecord;
import cl.pelnorex.anaserver.model.ServerRecord;
import cl.pelnorex.anaserver.model.ServerRecord2;

import java.io.Serializable;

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

        // ECUNET_MDA only locks or unlocks a profile, and callers of type 'A' are refused.
        if("ECUNET_MDA".equals(layout)) {
            LayoutMessage m = source.getLayoutMessage("ECUNET_MDA");

            if(findAccount(source).getUserSwitch()=='A')
                throw new ContextException("Perfil sin privilegios para ejecutar operación");

            int group = m.getInteger("GRP");
            int office = m.getInteger("OFI");
            int function = m.getInteger("FNC");
            int code = Util.combineCode(group, office, function);

            // Administrator profiles, whose function is 0, cannot be locked this way.
            if(function==0) // Admin
                throw new ContextException("Opción no está permitida para perfil especificado");

            ServerRecord2 r2;

            r2 = ServerRecord2.findByCode(source, code);
            if(r2==null)
                throw new ContextException("Perfil " + code + " no está definido");

            char lock = m.getChar("BLOQUEO");

            // Any value other than 'S' is stored as a blank, which means active.
            if(lock!='S')
                lock = ' ';
            r2.setFlag4(lock); // Bloqueo
            r2.updateFlags(source);
            source.reply((Serializable) logAndReturn(source, 198,
                         "Mesa de ayuda " + (lock=='S'? "bloquea": "activa") + " estado del perfil " + code));
            return;
        }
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
        int instance;

        // checkHierarchy returns a negative value when the caller may not modify the target;
        // otherwise it returns the instance later passed to applyToChildren.
        if((instance=checkHierarchy(aud.getCode(), code))<0)
            throw new ContextException("No posee privilegios para modificar perfil " + code);

        ServerRecord2 r2;

        r2 = ServerRecord2.findByCode(source, code);
        if(r2==null)
            throw new ContextException("Perfil " + code + " no está definido");

        r2.setKind(m.getChar("CLASE_PD")); // Class
        r2.setAmount(m.getNumber("HORA_INIC"));
        r2.setTotal(m.getNumber("HORA_FIN"));
        r2.setStatus(Util.dateToInt(m.getDate("EXP")));
        r2.setFlag4(m.getChar("BLOQUEO")); // Bloqueo

        String name = m.getString("NAME");

        if(name.length()==0)
            throw new ContextException("No se sumunistró un nombre de perfil");
        r2.setRegion(name);

        int i;

        char newpass = m.getChar("NPASSW");
        char changepass = m.getChar("CPASSW");

        // Forcing a password change requires that password changes are allowed.
        if(newpass!='S' && (changepass=='C' || changepass=='S'))
            throw new ContextException("No permite cambio de contraseña pero obliga a cambiarla");

        r2.setFlag1(newpass); // Nuevo
        r2.setFlag3(changepass); // Cambio

        char type = m.getChar("TUSUARIO");

        // Perfiles que no son de grupo heredan el tipo del perfil que modifica
        if(aud.getCode()%1000000!=0)
            switch(aud.getUserSwitch()) {
                case 'R':
                case 'O':
                case 'D':
                case 'A':
                case 'C':
                    type = aud.getUserSwitch();
                    break;
            }
        r2.setFlag2(type); // Tipo
        // An empty password leaves the stored stamp unchanged.
        if((name=m.getString("PASSWORD")).length()>0)
            r2.setStamp(Util.passwordToLong(name)); // Password
        r2.setLimit(m.getInteger("DIAS_PASSW")); // Días
        if(newpass!='S' && r2.getLimit()>0)
            throw new ContextException("No permite cambio de contraseña pero tiene días de vigencia");
        // A forced change stores date 0, so the password counts as expired; otherwise the count
        // starts today.
        r2.setOffset(changepass=='S' || changepass=='C'? 0: Util.today()); // Fecha
        // Administrators (function 0) may omit the initial program and get "NO TIENE".
        if((name=m.getString("PROG_INI")).length()==0)
            if(function!=0)
                throw new ContextException("Debe suministrar nombre del programa inicial");
            else
                name = "NO TIENE";
        r2.setLabel(name); // Inicial
        name = m.getString("FAMILIA");
        if(!ProfileRecord.exists(source, name))
            throw new ContextException("Familia " + name + " no está definida");

        // Un perfil con función no puede cambiar de familia

        if(function!=0 && !name.equals(aud.getFamily()))
            throw new ContextException("No puede cambiar familia de terminales");
        r2.setNote(name); // Familia
        // Terminal pages are cleared and rebuilt densely, and blank entries are skipped so they
        // leave no gaps.
        r2.clearPages();
        int sw;

        sw = 0;
        String term;
        ServerRecord term2;
        int nterm = m.getOccurs("TERMINALES");

        for(i=0; i<nterm; i+=1) {
            term = m.getString("TERM", i); // Terminal
            if(term==null || term.length()==0)
                continue;
            if((term2=ServerRecord.findByIdentifier(source, term))==null)
                throw new ContextException("Terminal " + term + " no está definido");
            // A terminal must belong to the profile's family, or to the shared family "ASI".
            if(!name.equals(term2.getDescription()) && !"ASI".equals(term2.getDescription()))
                throw new ContextException("Terminal " + term + " no pertenece a la familia del perfil");
            r2.setPage(sw, term);
            sw += 1;
        }
        r2.setCount(sw);
        readPrivileges(r2, m);

        // Limito privilegios a los del perfil que modifica

        r2.setName(intersectMasks(r2.getName(), aud.getPrivateMessage()));
        r2.setAddress(intersectMasks(r2.getAddress(), aud.getPrivateVarLow()));
        r2.setPhone(intersectMasks(r2.getPhone(), aud.getPrivateVarMid()));
        r2.setEmail(intersectMasks(r2.getEmail(), aud.getPrivateRegLow()));
        r2.setCity(intersectMasks(r2.getCity(), aud.getPrivateRegMid()));

        // Publico cambios

        r2.update(source);
        applyToChildren(source, r2, instance);
        source.reply((Serializable) logAndReturn(source, 56, "Perfil " + code + " se modificó"));
    }
}
