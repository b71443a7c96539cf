// Stand-in for an LDAP directory: a JNDI factory whose "directory" is a properties file of principal=password.
package ldapstub;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.DirContext;
import javax.naming.spi.InitialContextFactory;

/**
 * Used when anaserver.ldap.context.factory=ldapstub.PropertiesLdapContextFactory. A simple bind
 * succeeds when the properties file that Context.PROVIDER_URL names (a file: URL or a path) has an
 * entry SECURITY_PRINCIPAL=SECURITY_CREDENTIALS; otherwise it fails with AuthenticationException.
 * The context returned supports only close() and getEnvironment().
 */
public class PropertiesLdapContextFactory implements InitialContextFactory {

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Object url = environment.get(Context.PROVIDER_URL);
        // Without a provider URL this stub throws, whereas the JDK's LDAP provider falls back to a
        // default server.
        if (url == null) {
            throw new NamingException("falta " + Context.PROVIDER_URL);
        }
        Properties entries = new Properties();
        try (Reader reader = Files.newBufferedReader(path(url.toString()), StandardCharsets.UTF_8)) {
            entries.load(reader);
        } catch (IOException | IllegalArgumentException e) {
            NamingException ne = new NamingException("no se puede leer el directorio " + url + ": " + e);
            ne.setRootCause(e);
            throw ne;
        }
        Object principal = environment.get(Context.SECURITY_PRINCIPAL);
        String password = credentials(environment.get(Context.SECURITY_CREDENTIALS));
        String expected = principal == null ? null : entries.getProperty(principal.toString());
        // Without a principal the bind fails here, whereas the JDK's LDAP provider, given neither
        // a principal nor credentials, binds anonymously.
        if (expected == null || password == null || !expected.equals(password)) {
            throw new AuthenticationException("[LDAP: error code 49 - Invalid Credentials] " + principal);
        }
        Hashtable<Object, Object> env = new Hashtable<>(environment);
        return (DirContext) Proxy.newProxyInstance(PropertiesLdapContextFactory.class.getClassLoader(),
                new Class<?>[] {DirContext.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "close": return null;
                        case "getEnvironment": return env;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "DirContext(" + url + ", " + principal + ")";
                        default: throw new OperationNotSupportedException(method.getName());
                    }
                });
    }

    private static Path path(String url) {
        if (!url.startsWith("file:")) {
            return Path.of(url);
        }
        URI uri = URI.create(url);
        String p = uri.getPath() != null ? uri.getPath() : uri.getSchemeSpecificPart();
        return Path.of(p.startsWith("/./") || p.startsWith("/../") ? p.substring(1) : p);
    }

    private static String credentials(Object value) {
        if (value instanceof char[]) {
            return new String((char[]) value);
        }
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        return value == null ? null : value.toString();
    }
}
