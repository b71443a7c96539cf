package cl.pelnorex.anaserver.model;

import cl.pelnorex.anaserver.core.RequestContext;
import cl.pelnorex.anaserver.procedures.AccessPrivilege;
import cl.pelnorex.anaserver.procedures.PrvSelTypeProc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Privilege row built only by findByType; its fields are set only in the constructors, and the
 * three text fields are never null.
 */
public final class PrivilegeRecord extends MessageBase {
    private int number;
    private String label;
    private String constant;
    private String syslog;

    public PrivilegeRecord() {
        // No setter exists for number, so a new record keeps 0.
        number = 0;
        setLabel("");
        setConstant("");
        setSyslog("");
    }

    /**
     * Builds a privilege from one query row. A null text column becomes "" through its setter.
     */
    private PrivilegeRecord(AccessPrivilege row) {
        // The result of firstChar is thrown away, so the type column does not affect the privilege.
        firstChar(row.getTipo());
        this.number = row.getNumero();
        setLabel(row.getNombre());
        setConstant(row.getConstante());
        setSyslog(row.getSyslog());
    }

    public int getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }

    private void setLabel(String nombre) {
        this.label = orEmpty(nombre);
    }

    private void setConstant(String constante) {
        this.constant = orEmpty(constante);
    }

    private void setSyslog(String syslog) {
        this.syslog = orEmpty(syslog);
    }

    public static List<PrivilegeRecord> findByType(RequestContext ctx, String type) throws SQLException {
        // 999 is passed as a fixed argument together with the type.
        List<AccessPrivilege> rows = PrvSelTypeProc.selectPrvType(ctx.getConnection(), "ANASERVER", 9999999, "(ANASERVER)", type,
                999).getAccPrvs();
        // A null row list gives null rather than an empty list.
        if (rows == null) return null;
        // One record per row, in the order the procedure returned them.
        List<PrivilegeRecord> privileges = new ArrayList<PrivilegeRecord>(rows.size());
        for (AccessPrivilege row : rows) {
            privileges.add(new PrivilegeRecord(row));
        }
        return privileges;
    }
}
