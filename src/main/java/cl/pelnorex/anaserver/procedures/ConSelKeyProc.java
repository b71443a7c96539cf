/*
 * Reads AccConEntry rows that match tipoReg, eclName and uniqueId through anaserver$con_sel_key,
 * and returns them in a ConSelKeyResult. selectConKey picks the form of the call from the prefix
 * of getUrl's value and binds the same six inputs in every branch. It then passes the result set
 * it obtains to readCons, which maps each row and closes the set.
 */
package cl.pelnorex.anaserver.procedures;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Selects connection entries by their key (tipoReg, eclName, uniqueId). The cursor is out
 * parameter 7 on Oracle and PostgreSQL, and otherwise the rows come back as result sets.
 */
public final class ConSelKeyProc extends ProcedureBase {

  /**
   * accCons is null when no result set was read and an empty list when the set had no rows.
   * Otherwise the rows are kept in the order in which the set returned them.
   */
  public static ConSelKeyResult selectConKey(Connection connection,
                                             String usuarioIn,
                                             Integer codigoEcuIn,
                                             String terminalIn,
                                             String tipoReg,
                                             String eclName,
                                             Long uniqueId) throws SQLException {

    ConSelKeyResult result = new ConSelKeyResult();

    String url = getUrl(connection);
    if (url.startsWith("jdbc:oracle:")) {
      CallableStatement cstmt = prepareCall(connection, "{call anaserver$con_sel_key(?,?,?,?,?,?,?)}");
      try {
        cstmt.setString(1, usuarioIn);
        cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
        cstmt.setString(3, terminalIn);
        cstmt.setString(4, tipoReg);
        cstmt.setString(5, eclName);
        // A null uniqueId is bound as SQL NULL of type BIGINT.
        cstmt.setObject(6, uniqueId, Types.BIGINT);
        // Registering OracleTypes.CURSOR lets getObject(7) be cast to a ResultSet for readCons.
        cstmt.registerOutParameter(7, oracle.jdbc.OracleTypes.CURSOR);
        cstmt.execute();

        result.setAccCons(readCons((ResultSet) cstmt.getObject(7)));

      } finally {
        cstmt.close();
      }

    } else if (url.startsWith("jdbc:postgresql:")) {
      CallableStatement cstmt = prepareCall(connection, "{call anaserver$con_sel_key(?,?,?,?,?,?,?)}");
      try {
        cstmt.setString(1, usuarioIn);
        cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
        cstmt.setString(3, terminalIn);
        cstmt.setString(4, tipoReg);
        cstmt.setString(5, eclName);
        cstmt.setObject(6, uniqueId, Types.BIGINT);
        // For PostgreSQL the refcursor out parameter is registered as Types.OTHER, and getObject
        // then returns a ResultSet.
        cstmt.registerOutParameter(7, Types.OTHER);
        cstmt.execute();

        result.setAccCons(readCons((ResultSet) cstmt.getObject(7)));

      } finally {
        cstmt.close();
      }

    } else {
      // Other databases get only the six inputs, and the rows come back as result sets of the call
      // itself.
      CallableStatement cstmt = prepareCall(connection, "{call anaserver$con_sel_key(?,?,?,?,?,?)}");
      try {
        cstmt.setString(1, usuarioIn);
        cstmt.setObject(2, codigoEcuIn, Types.INTEGER);
        cstmt.setString(3, terminalIn);
        cstmt.setString(4, tipoReg);
        cstmt.setString(5, eclName);
        cstmt.setObject(6, uniqueId, Types.BIGINT);

        boolean isResultSet = cstmt.execute();
        int updateCount = 0;

        // Walks through every result of the call. Result sets go to the else branch, and update
        // counts are read until getUpdateCount returns -1 and getMoreResults returns false.
        while (isResultSet || updateCount != -1) {
          if (!isResultSet) {
            updateCount = cstmt.getUpdateCount();
          } else {
            // Only the first result set is mapped. For example, if the call returns two sets,
            // accCons comes from the first and the second is closed through closeResultSet.
            if (result.getAccCons() == null) {
              result.setAccCons(readCons(cstmt.getResultSet()));
            } else {
              closeResultSet(cstmt.getResultSet());
            }
          }
          isResultSet = cstmt.getMoreResults();
        }

      } finally {
        cstmt.close();
      }
    }

    return result;
  }

  /**
   * Reads nine columns by name. A null rs gives null, and rs is closed in all cases.
   */
  private static List<AccConEntry> readCons(ResultSet rs) throws SQLException {
    if (rs == null) return null;
    try {
      int indexTIPO_REG = rs.findColumn("TIPO_REG");
      int indexECL_NAME = rs.findColumn("ECL_NAME");
      int indexUNIQUE_ID = rs.findColumn("UNIQUE_ID");
      int indexUSUARIO = rs.findColumn("USUARIO");
      int indexCORREL = rs.findColumn("CORREL");
      int indexTERMINAL = rs.findColumn("TERMINAL");
      int indexHORA_CONEX = rs.findColumn("HORA_CONEX");
      int indexECL_ULT_PING = rs.findColumn("ECL_ULT_PING");
      int indexECL_UPTIME = rs.findColumn("ECL_UPTIME");

      List<AccConEntry> list = new ArrayList<>();
      AccConEntry item;

      while (rs.next()) {
        item = new AccConEntry();
        item.setTipoReg(rs.getString(indexTIPO_REG));
        item.setEclName(rs.getString(indexECL_NAME));
        // UNIQUE_ID and ECL_UPTIME go through toLong and CORREL goes through toInteger. All three
        // are read with getObject, not getLong or getInt, which would turn SQL NULL into 0.
        item.setUniqueId(toLong(rs.getObject(indexUNIQUE_ID)));
        item.setUsuario(rs.getString(indexUSUARIO));
        item.setCorrel(toInteger(rs.getObject(indexCORREL)));
        item.setTerminal(rs.getString(indexTERMINAL));
        item.setHoraConex(rs.getString(indexHORA_CONEX));
        item.setEclUltPing(rs.getString(indexECL_ULT_PING));
        item.setEclUptime(toLong(rs.getObject(indexECL_UPTIME)));

        list.add(item);
      }
      return list;
    } finally {
      // This close also runs when a column name is missing and findColumn throws.
      rs.close();
    }
  }

}
