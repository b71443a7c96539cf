package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccessPrivilege;
import cl.pelnorex.anaserver.procedures.PrvSelTypeProc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class ServerLabel extends MessageBase {
    private int sequence;
    private String label;
    private String detail;
    private String extra;

    public ServerLabel() {
        sequence = 0;
        setLabel("");
        setDetail("");
        setExtra("");
    }

    /**
     * Builds a label from one query row. A null text column becomes "" through its setter.
     */
    private ServerLabel(AccessPrivilege row) {
        // The result of firstChar is thrown away, so the type column does not affect the label.
        firstChar(row.getTipo());
        this.sequence = row.getNumero();
        setLabel(row.getNombre());
        setDetail(row.getConstante());
        setExtra(row.getSyslog());
    }

    public int getSequence() {
        return sequence;
    }

    public String getLabel() {
        return label;
    }

    private void setLabel(String nombre) {
        this.label = orEmpty(nombre);
    }

    private void setDetail(String constante) {
        this.detail = orEmpty(constante);
    }

    private void setExtra(String syslog) {
        this.extra = orEmpty(syslog);
    }

    public static List<ServerLabel> findByLabel(RequestContext ctx, String label) throws SQLException {
        Connection connection = ctx.getConnection();
        // 999 is passed as a fixed argument together with the label.
        List<cl.pelnorex.anaserver.procedures.AccessPrivilege> history = new PrvSelTypeProc().selectPrvType(connection, "ANASERVER", 9999999, "(ANASERVER)", label,
                999).getAccPrvs();
        // A null row list gives null rather than an empty list.
        if (history == null) return null;
        List<ServerLabel> labels = new ArrayList<ServerLabel>(history.size());
        for (AccessPrivilege row : history) {
            labels.add(new ServerLabel(row));
        }
        return labels;
    }
}
