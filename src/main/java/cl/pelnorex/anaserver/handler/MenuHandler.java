/*
 * Replies to the request with the received message unchanged, together with a code chosen from the
 * office part of the logged-in profile's code.
 */
package cl.pelnorex.anaserver.handler;

import cl.pelnorex.anaserver.ServerApp;
import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.core.Util;
import cl.pelnorex.anaserver.model.AccountUserData;

/** Responde con un código de menú según la oficina del perfil. */
public final class MenuHandler extends AccessBase {

    /**
     * @param app aplicación
     */
    public MenuHandler(ServerApp app) {
        super(app);
    }

    @Override
    public final void handle(final RequestContext source) throws Exception {
        AccountUserData aud = findAccount(source);
        // Dividing the office by 100 keeps its hundreds digit, and the switch maps digit n to code
        // 44 + n. For example, office 345 gives 3 and then code 47. Any value outside 0 to 9 falls
        // to the default, 44.
        int menu = Util.extractThousands(aud.getCode())/100;
        int code;

        switch(menu) {
            case 0:
                code = 44;
                break;
            case 1:
                code = 45;
                break;
            case 2:
                code = 46;
                break;
            case 3:
                code = 47;
                break;
            case 4:
                code = 48;
                break;
            case 5:
                code = 49;
                break;
            case 6:
                code = 50;
                break;
            case 7:
                code = 51;
                break;
            case 8:
                code = 52;
                break;
            case 9:
                code = 53;
                break;
            default:
                code = 44;
        }
        source.reply(source.getMessage(), code);
    }
}
