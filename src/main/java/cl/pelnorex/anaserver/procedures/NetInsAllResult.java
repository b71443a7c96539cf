/*
 * Returned empty by NetInsAllProcedure.insertAll, which registers no OUT parameter and so sets no
 * fields here.
 */
package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

/**
 * Resultado del procedimiento almacenado: anaserver$NET_INS_ALL.
 */
@XmlType(name = "NetInsAllResult")
public final class NetInsAllResult extends ProcedureResult {

	private static final long serialVersionUID = 1L;

}
