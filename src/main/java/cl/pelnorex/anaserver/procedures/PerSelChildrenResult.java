package cl.pelnorex.anaserver.procedures;

import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Result returned by the <code>ANASERVER$PER_SEL_CHILDREN</code> 
 * procedure.
 */
@XmlType(name="PerSelChildrenResult")
public final class PerSelChildrenResult extends ProcedureResult
{ 
	private static final long serialVersionUID = 1L;

	/**
	 * The rows returned by the procedure, or null if no result set was returned.
	 */
	private List<AccessPermission> m_accPers;
	
	/**
	 * Returns the rows returned by the procedure, or null if no result set
	 * was returned.
	 * 
	 * @return  rows returned by the procedure
	 */
	public final List<AccessPermission> getAccPers() 
	{
		return (m_accPers);
	}
	
	/**
	 * Sets the rows returned by the procedure.
	 * 
	 * @param p_accPers  rows returned by the procedure
	 */
	public final void setAccPers(List<AccessPermission> p_accPers) 
	{
		m_accPers = p_accPers;
	}
}
