/*
 * Configures and runs a message server that acts as one of three roles: ACASER, ACCSER or NETSER.
 * handleInitialize reads properties into private fields, then registers request handlers for the
 * chosen role. The role comes from the channel name, or from the first startup argument if that
 * argument names a role. Each handler is built with this instance and can read the shared settings
 * through the public methods. Those methods also give handlers SQL execution on the configured
 * pool, layout lookup, credential encoding, password strength checks and LDAP authentication. Call
 * these methods only after initialization, because they depend on fields set there.
 */
package cl.pelnorex.anaserver;

import cl.netswitch.lib.layout.Layout;
import cl.netswitch.lib.layout.LayoutLoader;
import cl.netswitch.lib.server.SQLExecutor;
import cl.netswitch.lib.server.ServerChannel;
import cl.pelnorex.anaserver.action.AssignProfile;
import cl.pelnorex.anaserver.action.CheckPasswordHandler;
import cl.pelnorex.anaserver.action.ConnectionRemoveHandler;
import cl.pelnorex.anaserver.action.CreateCapability;
import cl.pelnorex.anaserver.action.CreateUserHandler;
import cl.pelnorex.anaserver.action.DeleteCapability;
import cl.pelnorex.anaserver.action.DeleteUserHandler;
import cl.pelnorex.anaserver.action.ForwardLoginHandler;
import cl.pelnorex.anaserver.action.GetCapability;
import cl.pelnorex.anaserver.action.GetUserTerminal;
import cl.pelnorex.anaserver.action.ListCapabilities;
import cl.pelnorex.anaserver.action.ListEcuCapabilities;
import cl.pelnorex.anaserver.action.ListProfilesWithPasswords;
import cl.pelnorex.anaserver.action.ListProfilesWithoutPasswords;
import cl.pelnorex.anaserver.action.ListUserCapabilities;
import cl.pelnorex.anaserver.action.ListUserProfiles;
import cl.pelnorex.anaserver.action.LogonHandler;
import cl.pelnorex.anaserver.action.LoginProfileHandler;
import cl.pelnorex.anaserver.action.ModifyCapability;
import cl.pelnorex.anaserver.action.ModifyUserHandler;
import cl.pelnorex.anaserver.action.PasswordChangeHandler;
import cl.pelnorex.anaserver.action.RenameUserHandler;
import cl.pelnorex.anaserver.action.ResetUserPassword;
import cl.pelnorex.anaserver.action.ServerTimeHandler;
import cl.pelnorex.anaserver.action.TerminalResetHandler;
import cl.pelnorex.anaserver.action.UnassignProfile;
import cl.pelnorex.anaserver.action.UpdateEcuCapabilities;
import cl.pelnorex.anaserver.action.UpdateTerminalConnection;
import cl.pelnorex.anaserver.action.UpdateUserCapabilities;
import cl.pelnorex.anaserver.action.UserDataHandler;
import cl.pelnorex.anaserver.action.UserDetailsHandler;
import cl.pelnorex.anaserver.action.UserListHandler;
import cl.pelnorex.anaserver.action.UserListNextHandler;
import cl.pelnorex.anaserver.core.ContextException;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.ecunet.DeleteHandler;
import cl.pelnorex.anaserver.ecunet.EcunetHandler;
import cl.pelnorex.anaserver.ecunet.FamilyCreateHandler;
import cl.pelnorex.anaserver.ecunet.FamilyListFilteredHandler;
import cl.pelnorex.anaserver.ecunet.FamilyListHandler;
import cl.pelnorex.anaserver.ecunet.FamilyQueryHandler;
import cl.pelnorex.anaserver.ecunet.HelloHandler;
import cl.pelnorex.anaserver.ecunet.LogQueryHandler;
import cl.pelnorex.anaserver.ecunet.NetDisableHandler;
import cl.pelnorex.anaserver.ecunet.NetEnableHandler;
import cl.pelnorex.anaserver.ecunet.TerminalCreateHandler;
import cl.pelnorex.anaserver.ecunet.TerminalQueryHandler;
import cl.pelnorex.anaserver.handler.AccountListHandler;
import cl.pelnorex.anaserver.handler.AccountLoginHandler;
import cl.pelnorex.anaserver.handler.CreateProfile;
import cl.pelnorex.anaserver.handler.DateTimeHandler;
import cl.pelnorex.anaserver.handler.DeleteProfile;
import cl.pelnorex.anaserver.handler.LogoutHandler;
import cl.pelnorex.anaserver.handler.MenuHandler;
import cl.pelnorex.anaserver.handler.PasswordLoginHandler;
import cl.pelnorex.anaserver.handler.ProfileQueryHandler;
import cl.pelnorex.anaserver.handler.ProfileUpdateHandler;
import cl.pelnorex.anaserver.handler.QueryProfile;
import cl.pelnorex.anaserver.handler.ResetSession;
import cl.pelnorex.anaserver.handler.SearchUsers;
import cl.pelnorex.anaserver.handler.TerminalInfoHandler;
import cl.pelnorex.anaserver.handler.TerminalStateHandler;

import java.net.URI;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * Server channel whose configuration is fixed once in handleInitialize; the getters below return
 * those values and perform no further validation.
 */
public final class ServerApp extends ServerChannel {

    /**
     * Holds the upper-cased anaserver.eculink.name property, or the netswitch name unchanged when
     * that property is absent.
     */
    public final String getEcuLinkName() {
        return ecuLinkName;
    }

    public final boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * Always positive after initialization: a missing or non-positive property gives 5.
     */
    public final int getMaxLoginAttempts() {
        return maxLoginAttempts;
    }

    /**
     * Always positive after initialization, defaulting to 5; the unit is up to the callers.
     */
    public final int getBlockLoginTime() {
        return blockLoginTime;
    }

    /**
     * Delegates to the loader built from anaserver.layouts.url, so this throws
     * NullPointerException if called before handleInitialize.
     */
    public final Layout getLayout(String layoutName) throws Exception {
        return loader.getLayout(layoutName);
    }

    /**
     * Runs the executor on the JDBC pool named during initialization, which is "default" when the
     * property is missing or blank.
     */
    public final <T> T execute(SQLExecutor<T> executor) throws SQLException, Exception {
        return executeSQL(jdbcPoolName, executor);
    }

    /**
     * credentialsType is only 0 or 1 after initialization. Type 1 hashes the user name together
     * with the password, and type 0 packs only the password. The same pair can therefore encode
     * differently under each setting, so stored values depend on this property.
     */
    public final String encodeCredentials(String user, String password) {
        if (credentialsType == 1) {
            return Util.hashPassword(user, password);
        } else {
            return Util.packPassword(password);
        }
    }

    /**
     * Throws ContextException with a user-facing Spanish message on the first failed rule, and
     * otherwise returns without a result. A null password fails the length rule.
     */
    public final void validatePasswordStrength(String password, String userName) {
        if (password == null || password.length() < minPasswordLength) {
            throw new ContextException("Contraseña debe tener un largo mínimo de " + minPasswordLength + " caracteres");
        }
        // Compares the upper-cased password with userName exactly as given. It matches only when
        // userName is already in upper case, as with password "admin" and user "ADMIN".
        if (password.toUpperCase().equals(userName)) {
            throw new ContextException("Contraseña no puede ser igual al nombre del usuario");
        }
        // Strength 0, the default, skips the character class check entirely.
        if (minPasswordStrength > 0) {
            int uppercase = 0, lowercase = 0, digits = 0, special = 0;
            // Each character counts toward at most one class. Characters outside the ASCII
            // letters, digits and punctuation listed below, such as spaces, count toward none.
            for (char ch : password.toCharArray()) {
                if (Character.isUpperCase(ch)) {
                    uppercase++;
                } else if (Character.isLowerCase(ch)) {
                    lowercase++;
                } else if (Character.isDigit(ch)) {
                    digits++;
                } else if ("!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~".indexOf(ch) >= 0) {
                    special++;
                }
            }
            // Strength is the number of distinct classes present, from 0 to 4, not a count of
            // characters. For example, "Abc1" has upper, lower and digit, giving 3, which fails
            // when the configured minimum is 4.
            int strength = 0;
            if (uppercase > 0) {
                strength++;
            }
            if (lowercase > 0) {
                strength++;
            }
            if (digits > 0) {
                strength++;
            }
            if (special > 0) {
                strength++;
            }
            if (strength < minPasswordStrength) {
                throw new ContextException("Contraseña debe combinar mayúsculas, minúsculas, números y caracteres especiales");
            }
        }
    }

    public final boolean isLdapEnabled() {
        return ldapEnabled;
    }

    /**
     * Returns true only when a simple bind to the configured provider succeeds with these
     * credentials. Any failure, whether wrong credentials or an unreachable server, is logged and
     * reported as false, so callers cannot tell the two apart.
     */
    public final boolean ldapAuthenticate(String user, String password) {
        if (!isLdapEnabled()) {
            return false;
        }
        // Empty credentials are rejected before binding, since an LDAP simple bind with an empty
        // password can succeed as an unauthenticated bind.
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            return false;
        }
        if (ldapDomainName != null) {
            user = ldapDomainName + '\\' + user;
        }
        // Builds a new environment on each call, so changes to the per-call principal and password
        // never leak between requests.
        Hashtable environment = new Hashtable();
        environment.put(Context.INITIAL_CONTEXT_FACTORY, ldapContextFactory);
        environment.put(Context.PROVIDER_URL, ldapProviderUrl);
        environment.put(Context.SECURITY_AUTHENTICATION, "simple");
        environment.put(Context.SECURITY_PRINCIPAL, user);
        environment.put(Context.SECURITY_CREDENTIALS, password);
        try {
            // Creating the context performs the bind. It is closed at once because only the bind
            // outcome is needed.
            new InitialDirContext(environment).close();
            return true;
        } catch (NamingException ex) {
            warning("LDAP server error: " + ex.getMessage());
            return false;
        } catch (Throwable ex) {
            severe(ex, "Unexpected LDAP error");
            return false;
        }
    }

    @Override
    protected final void handleInitialize() throws Exception {
        // Cargar parametros y propiedades.
        String eculinkProperty = getProperty("anaserver.eculink.name");
        // Upper-casing applies only to the property value, not to the netswitch name fallback.
        ecuLinkName = eculinkProperty != null ? eculinkProperty.toUpperCase() : getNetSwitchName();
        jdbcPoolName = getProperty("anaserver.jdbc.pool.name", "default");
        // Guards against the property being present but blank, which would otherwise override the
        // default.
        if (jdbcPoolName == null || jdbcPoolName.isEmpty()) {
            jdbcPoolName = "default";
        }
        loggingEnabled = "true".equalsIgnoreCase(getProperty("anaserver.logging", "false"));
        String layoutsUrl = getProperty("anaserver.layouts.url", "file:///./layouts/*.asp");
        // A malformed URL makes the URI constructor throw, which aborts initialization.
        loader = new LayoutLoader(new URI(layoutsUrl));
        // Each numeric property is parsed with its default as fallback, and non-positive results
        // are then replaced by that default.
        int minLength = Util.parseIntOr(getProperty("anaserver.min.password.length", "3"), 3);
        minPasswordLength = minLength > 0 ? minLength : 3;
        // Clamped to the range 0 to 4, matching the four character classes. For example, a
        // property of 7 becomes 4 and -2 becomes 0.
        minPasswordStrength = Math.min(Math.max(Util.parseIntOr(getProperty("anaserver.min.password.strength", "0"), 0), 0), 4);
        int maxAttempts = Util.parseIntOr(getProperty("anaserver.max.login.attempts", "5"), 5);
        maxLoginAttempts = maxAttempts > 0 ? maxAttempts : 5;
        int blockTime = Util.parseIntOr(getProperty("anaserver.block.login.time", "5"), 5);
        blockLoginTime = blockTime > 0 ? blockTime : 5;
        ldapContextFactory = getProperty("anaserver.ldap.context.factory", "com.sun.jndi.ldap.LdapCtxFactory");
        ldapProviderUrl = getProperty("anaserver.ldap.provider.url");
        ldapDomainName = getProperty("anaserver.ldap.domain.name");
        // LDAP is switched on only by a non-empty provider URL. The domain name is optional.
        ldapEnabled = ldapProviderUrl != null && !ldapProviderUrl.isEmpty();
        if (ldapEnabled) {
            info("Authenticating with LDAP: " + ldapProviderUrl);
        }
        int credType = Util.parseIntOr(getProperty("anaserver.credentials.type", "0"), 0);
        // Values outside 0 and 1 fall back to 0, the packed form.
        credentialsType = credType >= 0 && credType <= 1 ? credType : 0;
        // Seleccionar manejadores de mensajes.
        String serverName = getName();
        String[] arguments = getArguments();
        // Only the three recognised role names in the first argument override the channel name.
        // Any other argument leaves the name from getName in place.
        if (arguments != null && arguments.length > 0) {
            switch (arguments[0]) {
                case "ACASER":
                    serverName = arguments[0];
                    break;
                case "NETSER":
                    serverName = arguments[0];
                    break;
                case "ACCSER":
                    serverName = arguments[0];
                    break;
            }
        }
        if ("ACASER".equals(serverName)) {
            // Keys must match the incoming message codes exactly. Some codes share a handler
            // class, but each registration gets its own instance.
            addRequestListener("ACA-C2P-LIS", new ListEcuCapabilities(this));
            addRequestListener("ACA-C2P-UPD", new UpdateEcuCapabilities(this));
            addRequestListener("ACA-C2U-LIS", new ListUserCapabilities(this));
            addRequestListener("ACA-C2U-UPD", new UpdateUserCapabilities(this));
            addRequestListener("ACA-CAP-DEL", new DeleteCapability(this));
            addRequestListener("ACA-CAP-GET", new GetCapability(this));
            addRequestListener("ACA-CAP-INS", new CreateCapability(this));
            addRequestListener("ACA-CAP-LIS", new ListCapabilities(this));
            addRequestListener("ACA-CAP-UPD", new ModifyCapability(this));
            addRequestListener("ACA-CMBPSW", new ResetUserPassword(this));
            addRequestListener("ACA-CON-G", new GetUserTerminal(this));
            addRequestListener("ACA-CONNEC", new UpdateTerminalConnection(this));
            addRequestListener("ACA-D-COM", new UserDataHandler(this));
            addRequestListener("ACA-DISCON", new ConnectionRemoveHandler(this));
            addRequestListener("ACA-DISC-T", new TerminalResetHandler(this));
            addRequestListener("ACA-LOGON", new LogonHandler(this));
            addRequestListener("ACA-LOGPR2", new LoginProfileHandler(this));
            addRequestListener("ACA-LOGPRO", new ForwardLoginHandler(this));
            addRequestListener("ACA-LUS-F", new UserListHandler(this));
            addRequestListener("ACA-LUS-N", new UserListHandler(this));
            addRequestListener("ACA-L-USUA", new UserListNextHandler(this));
            addRequestListener("ACA-NPASSW", new PasswordChangeHandler(this));
            addRequestListener("ACA-PRO-LK", new AssignProfile(this));
            addRequestListener("ACA-PRO-LN", new ListProfilesWithPasswords(this));
            addRequestListener("ACA-PRO-LP", new ListProfilesWithoutPasswords(this));
            addRequestListener("ACA-PRO-UF", new ListUserProfiles(this));
            addRequestListener("ACA-PRO-UL", new UnassignProfile(this));
            addRequestListener("ACA-PRO-UN", new UnassignProfile(this));
            addRequestListener("ACA-TIME", new ServerTimeHandler(this));
            addRequestListener("ACA-USU-D", new DeleteUserHandler(this));
            addRequestListener("ACA-USU-G", new UserDetailsHandler(this));
            addRequestListener("ACA-USU-I", new CreateUserHandler(this));
            addRequestListener("ACA-USU-RN", new RenameUserHandler(this));
            addRequestListener("ACA-USU-U", new ModifyUserHandler(this));
            addRequestListener("ACA-VPASSW", new CheckPasswordHandler(this));
        } else if ("ACCSER".equals(serverName)) {
            addRequestListener("ACC-DEL", new DeleteProfile(this));
            addRequestListener("ACC-GET", new QueryProfile(this));
            addRequestListener("ACC-HAYWIN", new ResetSession(this));
            addRequestListener("ACC-INGR", new CreateProfile(this));
            addRequestListener("ACC-INIW", new AccountLoginHandler(this));
            addRequestListener("ACC-LISSEL", new SearchUsers(this));
            addRequestListener("ACC-LISSNX", new SearchUsers(this));
            addRequestListener("ACC-LIST", new AccountListHandler(this));
            addRequestListener("ACC-LOGINW", new AccountLoginHandler(this));
            addRequestListener("ACC-LOGOPR", new PasswordLoginHandler(this));
            addRequestListener("ACC-LOGOUT", new LogoutHandler(this));
            addRequestListener("ACC-MODIF", new ProfileUpdateHandler(this));
            // Uses the handler package's PasswordChangeHandler, not the action package class
            // imported under that simple name for ACA-NPASSW, so it is written fully qualified.
            addRequestListener("ACC-NPASSW", new cl.pelnorex.anaserver.handler.PasswordChangeHandler(this));
            addRequestListener("ACC-PERFIL", new ProfileQueryHandler(this));
            addRequestListener("ACC-SEL2", new MenuHandler(this));
            addRequestListener("ACC-SELF", new TerminalStateHandler(this));
            addRequestListener("ACC-TERM", new TerminalInfoHandler(this));
            addRequestListener("ACC-TIME", new DateTimeHandler(this));
        } else if ("NETSER".equals(serverName)) {
            addRequestListener("NET-BUSFAM", new FamilyQueryHandler(this));
            addRequestListener("NET-BUSTER", new TerminalQueryHandler(this));
            addRequestListener("NET-DESHAB", new NetDisableHandler(this));
            addRequestListener("NET-ELIM", new DeleteHandler(this));
            addRequestListener("NET-FAMI", new FamilyListHandler(this));
            addRequestListener("NET-FAMI-N", new FamilyListHandler(this));
            addRequestListener("NET-HABRED", new NetEnableHandler(this));
            addRequestListener("NET-HELLO", new HelloHandler(this));
            addRequestListener("NET-INGFAM", new FamilyCreateHandler(this));
            addRequestListener("NET-INGTER", new TerminalCreateHandler(this));
            addRequestListener("NET-LFAM", new FamilyListFilteredHandler(this));
            addRequestListener("NET-LFAM-N", new FamilyListFilteredHandler(this));
            addRequestListener("NET-LLOG", new LogQueryHandler(this));
            addRequestListener("NET-MODIF", new EcunetHandler(this));
        } else {
            // An unrecognised role fails startup instead of running a server with no handlers.
            throw new IllegalArgumentException("Invalid server type: " + serverName);
        }
    }

    /**
     * Set only in handleInitialize; getLayout relies on it being non-null.
     */
    private LayoutLoader loader;
    private boolean loggingEnabled;
    /**
     * Pool name used by execute; never blank after initialization.
     */
    private String jdbcPoolName;
    private String ecuLinkName;
    /**
     * Minimum password length, always at least 1 and defaulting to 3.
     */
    private int minPasswordLength;
    /**
     * Required number of character classes, from 0 to 4.
     */
    private int minPasswordStrength;
    private int maxLoginAttempts;
    /**
     * Selects the credential encoding and is always 0 or 1.
     */
    private int credentialsType;
    private int blockLoginTime;
    /**
     * JNDI factory class name for LDAP contexts, defaulting to the JDK's LDAP provider.
     */
    private String ldapContextFactory;
    private String ldapProviderUrl;
    /**
     * Optional prefix added to user names before binding; null means no prefix.
     */
    private String ldapDomainName;
    /**
     * True only when the provider URL property is non-empty.
     */
    private boolean ldapEnabled;
}
