/*
 * Holds the deleted-row count that CtxDelNetCall reads from its OUT parameter, bound to XML as the
 * type CtxDelNetResult.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="CtxDelNetResult")
public final class CtxDelNetResult extends ProcedureResult
{
    private static final long serialVersionUID = 1L;
    private Integer deletedRows;
    public final Integer getDeletedRows() {
        return this.deletedRows;
    }
    public final void setDeletedRows(Integer deletedRows) {
        this.deletedRows = deletedRows;
    }
}
