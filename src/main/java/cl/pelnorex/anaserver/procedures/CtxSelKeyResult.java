/*
 * Carries the AccCtx list filled by CtxSelKeyCall, bound to XML as CtxSelKeyResult; the list stays
 * null when no result set was read.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name="CtxSelKeyResult")
public final class CtxSelKeyResult extends ProcedureResult
{
	private static final long serialVersionUID = 1L;
	private List<AccCtx> accCtxs;
	public final List<AccCtx> getAccCtxs() {
		return this.accCtxs;
	}
	public final void setAccCtxs(List<AccCtx> accCtxs) {
		this.accCtxs = accCtxs;
	}
}
